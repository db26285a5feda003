/*
 * View ids inside the push SDK's notification layouts, by the names its handlers use.
 */
package resources;

import app.resources.R;

/**
 * Aliases twenty-one R.id fields one-to-one, each under the same name as its R field, so renaming
 * an id in a layout must be repeated here or this class stops compiling. The prefixes group them:
 * four simple ids, six bigImage ids and five carousel ids, then six unprefixed ones (playPause,
 * close, largeIcon, smallIcon, title, message) that name no particular layout.
 */
public final class ViewIds {
    public static final int simpleTitle = R.id.simpleTitle;
    public static final int simpleMessage = R.id.simpleMessage;
    public static final int simpleStickyAction = R.id.simpleStickyAction;
    public static final int simpleIcon = R.id.simpleIcon;
    public static final int bigImageTitle = R.id.bigImageTitle;
    public static final int bigImageCaption = R.id.bigImageCaption;
    public static final int bigImageMessage = R.id.bigImageMessage;
    public static final int bigImageIcon = R.id.bigImageIcon;
    public static final int bigImageStickyAction = R.id.bigImageStickyAction;
    public static final int bigImagePicture = R.id.bigImagePicture;
    public static final int carouselTitle = R.id.carouselTitle;
    public static final int carouselMessage = R.id.carouselMessage;
    public static final int carouselImage = R.id.carouselImage;
    public static final int carouselPrevious = R.id.carouselPrevious;
    public static final int carouselNext = R.id.carouselNext;
    public static final int playPause = R.id.playPause;
    public static final int close = R.id.close;
    public static final int largeIcon = R.id.largeIcon;
    public static final int smallIcon = R.id.smallIcon;
    public static final int title = R.id.title;
    public static final int message = R.id.message;
}
