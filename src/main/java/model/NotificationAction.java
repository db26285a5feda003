/*
 * One action button of a push notification: its type (NotificationActionType value), label, deep link
 * and the settings of its type (copy text, open-app flag, snooze interval, reply message). Built by
 * ActionBuilder from the payload's actionButton entries; travels in the button's intent as a Parcel.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outside the model package, an action comes only from ActionBuilder or from a Parcel, because the
 * no-argument constructor is package-private.
 */
public class NotificationAction implements Parcelable {

    private int type;
    private String name;
    private String deeplink;
    private String copyText;
    /**
     * openApp and snoozeInterval are boxed so that null can mean the payload did not set them. The
     * builder's int setters autobox their values, and the Parcel code keeps null intact.
     */
    private Integer openApp;
    private Integer snoozeInterval;
    private String replyResponse;

    NotificationAction() {
    }

    public int getActionType() { return type; }
    public String getName() { return name; }
    public String getDeeplink() { return deeplink; }
    public String getCopyText() { return copyText; }
    /**
     * Returns the open-app flag under the name the launch code uses. It can be null when the
     * builder never set it.
     */
    public Integer getLaunchType() { return openApp; }
    public Integer getSnoozeInterval() { return snoozeInterval; }
    public String getReplyMessage() { return replyResponse; }

    public static class ActionBuilder {
        /**
         * The builder fills a single instance, and build returns that same object. So setters
         * called after build still change the built action, and calling build twice gives one
         * shared instance.
         */
        private final NotificationAction action = new NotificationAction();

        public ActionBuilder setType(int value) { action.type = value; return this; }
        public ActionBuilder setName(String value) { action.name = value; return this; }
        public ActionBuilder setDeepLink(String value) { action.deeplink = value; return this; }
        public ActionBuilder setCopyText(String value) { action.copyText = value; return this; }
        public ActionBuilder setOpenApp(int value) { action.openApp = value; return this; }
        public ActionBuilder setSnoozeInterval(int value) { action.snoozeInterval = value; return this; }
        public ActionBuilder setReplyResponse(String value) { action.replyResponse = value; return this; }

        public NotificationAction build() {
            return action;
        }
    }

    protected NotificationAction(Parcel in) {
        // These reads follow writeToParcel's order: type, name, deep link, copy text, open-app,
        // snooze interval, reply.
        type = in.readInt();
        name = in.readString();
        deeplink = in.readString();
        copyText = in.readString();
        // readValue reads the type tag that writeValue wrote, so an unset Integer comes back as
        // null rather than 0.
        openApp = (Integer) in.readValue(Integer.class.getClassLoader());
        snoozeInterval = (Integer) in.readValue(Integer.class.getClassLoader());
        replyResponse = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(deeplink);
        dest.writeString(copyText);
        // writeValue is used in place of writeInt because it can also write null for an unset
        // Integer.
        dest.writeValue(openApp);
        dest.writeValue(snoozeInterval);
        dest.writeString(replyResponse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationAction> CREATOR = new Creator<NotificationAction>() {
        @Override
        public NotificationAction createFromParcel(Parcel in) {
            return new NotificationAction(in);
        }

        @Override
        public NotificationAction[] newArray(int size) {
            return new NotificationAction[size];
        }
    };
}
