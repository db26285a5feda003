/*
 * Stand-in for ExoPlayer 1's SampleSource. ExoPlayer 1 read and demuxed the media itself; here
 * MediaPlayer does, so a SampleSource only names the media: its URI and the User-Agent to send.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.net.Uri;

public class SampleSource {

    final Context context;
    final Uri uri;
    final String userAgent;

    public SampleSource(Context context, Uri uri, String userAgent) {
        this.context = context;
        this.uri = uri;
        this.userAgent = userAgent;
    }
}
