/*
 * Stand-in for the device's media framework under Robolectric, whose MediaPlayer (ShadowMediaPlayer)
 * plays only media it has been told about. This tells it about each media as MediaPlayer opens it,
 * by reading the media as a device would: an HLS playlist lasts as long as its segments (#EXTINF)
 * add up to, and a master playlist as long as its first variant. Media that can't be read or isn't
 * a playlist is unknown, and MediaPlayer.setDataSource fails for it.
 */
package stubs.player;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class MediaPlayerStandIn {
    private MediaPlayerStandIn() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return new ShadowMediaPlayer.MediaInfo(durationMs(ReflectionHelpers.getField(source, "dataSource")), 0);
            } catch (IOException | RuntimeException unreadable) {
                return null;
            }
        });
    }

    private static int durationMs(String url) throws IOException {
        double seconds = 0;
        String variant = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(url), StandardCharsets.UTF_8))) {
            if (!"#EXTM3U".equals(reader.readLine())) {
                throw new IOException("not a playlist: " + url);
            }
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                } else if (variant == null && !line.isEmpty() && !line.startsWith("#")) {
                    variant = URI.create(url).resolve(line.trim()).toString();
                }
            }
        }
        return seconds > 0 || variant == null ? (int) Math.round(seconds * 1000) : durationMs(variant);
    }

    private static InputStream open(String url) throws IOException {
        if (!url.startsWith("http")) {
            return new FileInputStream(url.startsWith("file:") ? URI.create(url).getPath() : url);
        }
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
        }
        return connection.getInputStream();
    }
}
