/*
 * STAND-IN for a message from the meeting to the main app process (see ZmPtBroadCastReceiver):
 * its type (2: place a call out) and payload.
 */
package us.zoom.proguard;

public class PtBroadcastMessage {
    private final int type;
    private final Object payload;

    public PtBroadcastMessage(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
