/*
 * Supplies the current time in milliseconds.
 */
package app.time;

public interface TimeSource {

    long currentTime();
}
