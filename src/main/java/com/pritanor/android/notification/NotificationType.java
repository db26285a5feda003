/*
 * The notification styles the SDK can show. Each value's string is the payload's "type" (lower case),
 * and the same string is put under "type" in the handlers' intents.
 */
package com.pritanor.android.notification;

public enum NotificationType {
    SIMPLE("simple"),
    AUDIO("audio"),
    GIF("gif"),
    BIG_IMAGE("image"),
    CAROUSEL_PORTRAIT("carousel_portrait"),
    CAROUSEL_LANDSCAPE("carousel_landscape"),
    INTERACTIVE("interactive");

    private final String value;

    NotificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return value;
    }
}
