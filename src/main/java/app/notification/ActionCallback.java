/*
 * Callback told an event's name and numeric id once it is recorded.
 */
package app.notification;

public interface ActionCallback {
    
    void onEventRecorded(String eventName, int eventId);
}
