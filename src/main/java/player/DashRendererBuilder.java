/*
 * Builds the renderers for a DASH manifest URL, handed on to MediaPlayer as it is: a device whose
 * MediaPlayer cannot read DASH reports a playback error.
 */
package player;

import android.content.Context;
import android.net.Uri;

public class DashRendererBuilder extends UriRendererBuilder {

    public DashRendererBuilder(Context context, String userAgent, String url, UserAgentProvider drmCallback) {
        super(context, userAgent, Uri.parse(url), 1f);
    }
}
