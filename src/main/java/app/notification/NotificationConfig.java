/*
 * Mutable holder for a notification's color, channel, large and small icon names, image URL and
 * body, read and written only through its getters and setters.
 */
package app.notification;

import android.content.Context;

public final class NotificationConfig {

    private String color;
    private String channelId;
    private String largeIcon;
    private String imageUrl;
    private String smallIcon;
    private String body;

    /**
     * The context is unused; color starts as white "#FFFFFF", while every other field stays null
     * until its setter runs.
     */
    public NotificationConfig(Context context) {
        this.color = "#FFFFFF";
    }

    public final String getLargeIcon() {
        return this.largeIcon;
    }

    public final String getSmallIcon() {
        return this.smallIcon;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getColor() {
        return this.color;
    }

    public final void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public final void setSmallIcon(String string) {
        this.smallIcon = string;
    }

    public final void setImageUrl(String string) {
        this.imageUrl = string;
    }

    public final void setChannelId(String string) {
        this.channelId = string;
    }

    public final void setBody(String string) {
        this.body = string;
    }

    public final void setColor(String string) {
        // Any string is stored as given, with no format check, so an invalid color reaches whoever
        // reads it.
        this.color = string;
    }
}
