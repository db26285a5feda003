/*
 * Builds the renderers for one media URI: a video renderer and the app's SpeedAudioRenderer,
 * which starts at the given speed, both reading the same SampleSource. The other builders open
 * their media differently and build the same renderers.
 */
package player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.privitia.lecturecapturelib.play.SpeedAudioRenderer;

public class UriRendererBuilder implements PlaybackEventsHolder.RendererBuilder {

    protected final Context context;
    protected final String userAgent;
    protected final Uri uri;
    private final float speed;

    public UriRendererBuilder(Context context, String userAgent, Uri uri, float speed) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
        this.speed = speed;
    }

    @Override
    public void buildRenderers(PlaybackEventsHolder player) {
        SampleSource source = new SampleSource(context, uri, userAgent);
        TrackRenderer[] renderers = new TrackRenderer[PlaybackEventsHolder.RENDERER_COUNT];
        renderers[PlaybackEventsHolder.TYPE_VIDEO] = new MediaCodecVideoTrackRenderer(source,
                player.getMainHandler(), player);
        renderers[PlaybackEventsHolder.TYPE_AUDIO] = new SpeedAudioRenderer(source, null, true,
                player.getMainHandler(), player, null, speed);
        player.onRenderers(renderers);
    }

    @Override
    public void cancel() {
    }
}
