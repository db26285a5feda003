/*
 * The push transports a token can come from, with the code the backend knows each by (gwSource).
 */
package app.util;

public enum PushSource {
    FCM(1),
    XIAOMI(2);

    private final int code;

    PushSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
