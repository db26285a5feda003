/*
 * Supplies wall-clock milliseconds from System.currentTimeMillis through one shared instance,
 * created on the first getInstance call.
 */
package app.time;

public class SystemTimeSource implements TimeSource {

    private static SystemTimeSource instance;

    private SystemTimeSource() {
    }

    public static SystemTimeSource getInstance() {
        if (instance == null) {
            instance = new SystemTimeSource();
        }
        return instance;
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
