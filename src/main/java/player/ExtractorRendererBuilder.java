/*
 * Builds the renderers for a progressive media file (MP4 and the like), which MediaPlayer reads
 * itself. The bandwidth meter is taken as the caller passes it.
 */
package player;

import android.content.Context;
import android.net.Uri;

public class ExtractorRendererBuilder extends UriRendererBuilder {

    public ExtractorRendererBuilder(Context context, String userAgent, String url, BandwidthMeter bandwidthMeter) {
        super(context, userAgent, Uri.parse(url), 1f);
    }
}
