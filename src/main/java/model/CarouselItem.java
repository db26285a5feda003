/*
 * One slide of a carousel notification: its one-based position in the payload's carousel array, title,
 * message, image URL, deep link and the local path of its downloaded image.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A carousel slide that can travel inside a Parcel, usually within NotificationData's carousel
 * list, which rebuilds it through CREATOR. Every field except the local image path is fixed at
 * construction.
 */
public class CarouselItem implements Parcelable {

    private final int position;
    private final String imgTitle;
    private final String imgMsg;
    private final String imgUrl;
    private final String imgDeeplink;
    /**
     * This field is not final because setMediaLocalPath can replace it after construction.
     * getMediaLocalPath and getPath both return it.
     */
    private String mediaLocalPath;

    public CarouselItem(int position, String imgTitle, String imgMsg, String imgUrl, String imgDeeplink,
                        String mediaLocalPath) {
        this.position = position;
        this.imgTitle = imgTitle;
        this.imgMsg = imgMsg;
        this.imgUrl = imgUrl;
        this.imgDeeplink = imgDeeplink;
        this.mediaLocalPath = mediaLocalPath;
    }

    public int getPosition() { return position; }
    public String getImgTitle() { return imgTitle; }
    public String getImgMsg() { return imgMsg; }
    public String getImgUrl() { return imgUrl; }
    public String getImgDeeplink() { return imgDeeplink; }
    public String getMediaLocalPath() { return mediaLocalPath; }
    public void setMediaLocalPath(String mediaLocalPath) { this.mediaLocalPath = mediaLocalPath; }
    public String getPath() { return mediaLocalPath; }

    protected CarouselItem(Parcel in) {
        // Java evaluates arguments left to right, so the reads fill the parameters in order: one
        // int for position, then five strings. This order must match writeToParcel exactly.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire contract with the Parcel constructor. Put a new field at the
        // same position in both places, or every later field will read shifted values.
        dest.writeInt(position);
        dest.writeString(imgTitle);
        dest.writeString(imgMsg);
        dest.writeString(imgUrl);
        dest.writeString(imgDeeplink);
        dest.writeString(mediaLocalPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.createTypedArrayList uses this creator to rebuild each slide. NotificationData passes
     * it when it reads its carousel list.
     */
    public static final Creator<CarouselItem> CREATOR = new Creator<CarouselItem>() {
        @Override
        public CarouselItem createFromParcel(Parcel in) {
            return new CarouselItem(in);
        }

        @Override
        public CarouselItem[] newArray(int size) {
            return new CarouselItem[size];
        }
    };
}
