/*
 * Resource ids by the names the lecture code reads: VideoActivity's download button, by the download's state.
 */
package app.resources;

public final class DrawableIds {
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_downloaded = R.drawable.ic_downloaded;
    public static final int ic_downloading = R.drawable.ic_downloading;
}
