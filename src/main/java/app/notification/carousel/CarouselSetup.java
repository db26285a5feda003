/*
 * A carousel notification on the screen: its notification and the position (one-based) of the slide it
 * shows. Travels in the carousel's intents as a Parcel, under "com.pritanor.android.CAROUSEL_SET_UP_KEY"
 * and as the delete intent's notification parcel.
 */
package app.notification.carousel;

import android.os.Parcel;
import android.os.Parcelable;

import model.NotificationData;

/**
 * Each getter reads the wrapped NotificationData when it is called, so it reflects any change made
 * to that object afterwards; a new slide is shown by building a new CarouselSetup around the same
 * notification rather than by changing this one.
 */
public class CarouselSetup implements Parcelable {

    private final NotificationData notification;
    /**
     * One-based: 1 is the first slide, and the generators read the slide at index position - 1, so
     * position 0 or one past the list finds no slide.
     */
    private final int position;

    public CarouselSetup(NotificationData notification, int position) {
        this.notification = notification;
        this.position = position;
    }

    public NotificationData getNotification() { return notification; }
    public int getPosition() { return position; }
    public String getNotificationType() { return notification.getNotificationType(); }
    public Integer getNotificationId() { return notification.getNotificationId(); }
    /**
     * Returns the same id as getNotificationId, which is the id the generator posts the
     * notification under, so cancelling by it removes that notification.
     */
    public Integer getCancelId() { return notification.getNotificationId(); }
    public String getChannelId() { return notification.getChannelId(); }
    public Boolean getSoundEnabled() { return notification.getSoundEnabled(); }
    public String getSoundFile() { return notification.getSoundFile(); }
    public boolean isSticky() { return notification.isSticky(); }
    public int getDisplayStatus() { return notification.getDisplayStatus(); }
    public String getTransactionId() { return notification.getTransactionId(); }
    public String getNotificationTag() { return notification.getNotificationTag(); }

    /**
     * Reads the fields in the order writeToParcel writes them, the notification first and then the
     * position; changing one order without the other breaks unparcelling. The notification is read
     * with NotificationData's class loader so that the nested Parcelable can be rebuilt from an
     * intent's extras.
     */
    protected CarouselSetup(Parcel in) {
        notification = in.readParcelable(NotificationData.class.getClassLoader());
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notification, flags);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this CREATOR to rebuild the setup from intent extras, as handleExtras does
     * when it reads the notification parcel.
     */
    public static final Creator<CarouselSetup> CREATOR = new Creator<CarouselSetup>() {
        @Override
        public CarouselSetup createFromParcel(Parcel in) {
            return new CarouselSetup(in);
        }

        @Override
        public CarouselSetup[] newArray(int size) {
            return new CarouselSetup[size];
        }
    };
}
