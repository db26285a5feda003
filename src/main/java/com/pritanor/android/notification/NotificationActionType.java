/*
 * The kinds of action button; each value's number is the payload's "aTyp" of the button.
 */
package com.pritanor.android.notification;

public enum NotificationActionType {
    NORMAL(1),
    DISMISS(2),
    COPY(3),
    SNOOZE(4),
    REPLY(5);

    private final int value;

    NotificationActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
