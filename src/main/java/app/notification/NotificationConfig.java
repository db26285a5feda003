/*
 * Mutable holder for a notification's color, channel, deep link, image URL, title and body, read
 * and written only through its getters and setters.
 */
package app.notification;

import android.content.Context;

public final class NotificationConfig {

    private String color;
    private String channelId;
    private String deepLink;
    private String imageUrl;
    private String title;
    private String body;

    /**
     * The context is unused; color starts as white "#FFFFFF", while every other field stays null
     * until its setter runs.
     */
    public NotificationConfig(Context context) {
        this.color = "#FFFFFF";
    }

    public final String getDeepLink() {
        return this.deepLink;
    }

    public final String getTitle() {
        return this.title;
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

    public final void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public final void setTitle(String string) {
        this.title = string;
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
