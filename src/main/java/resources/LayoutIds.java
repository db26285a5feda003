/*
 * Layout ids of the push SDK's notification views, by the names its handlers use.
 */
package resources;

import app.resources.R;

public final class LayoutIds {
    public static final int simple = R.layout.push_simple;
    public static final int bigImage = R.layout.push_big_image;
    public static final int bigImageAlternate = R.layout.push_big_image_alternate;
    public static final int audioNotification = R.layout.push_audio;
    public static final int carouselLandscape = R.layout.push_carousel_landscape;
    public static final int carouselPortrait = R.layout.push_carousel_portrait;
}
