/*
 * Builds the renderers for an HLS playlist: it first loads the playlist, from the network or, for
 * a downloaded lecture (local), from its file, off the main thread. A playlist that loads and
 * starts with #EXTM3U gets its renderers; otherwise the failure goes to the player: an HTTP answer
 * that is not a success as InvalidResponseCodeException (with its code), no connection as
 * HttpDataSourceException ("Unable to connect to ..."), a missing file as FileDataSourceException.
 */
package player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.upstream.FileDataSource;
import com.google.android.exoplayer.upstream.HttpDataSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HlsRendererBuilder extends UriRendererBuilder {

    private static final int TIMEOUT_MS = 10000;

    private final boolean local;
    private volatile boolean canceled;

    public HlsRendererBuilder(Context context, String userAgent, String url, float speed, boolean local) {
        super(context, userAgent, Uri.parse(url), speed);
        this.local = local;
    }

    @Override
    public void buildRenderers(final PlaybackEventsHolder player) {
        canceled = false;
        new Thread(() -> {
            Exception failure = null;
            try {
                String playlist = local ? readFile() : fetch();
                if (!playlist.startsWith("#EXTM3U")) {
                    throw new IOException("Not an HLS playlist: " + uri);
                }
            } catch (IOException e) {
                failure = e;
            }
            final Exception error = failure;
            player.getMainHandler().post(() -> {
                if (canceled) {
                    return;
                }
                if (error == null) {
                    HlsRendererBuilder.super.buildRenderers(player);
                } else {
                    player.onRenderersError(error);
                }
            });
        }, "HlsRendererBuilder").start();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    private String readFile() throws IOException {
        InputStream in;
        try {
            in = new FileInputStream(uri.getPath());
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        }
        return read(in);
    }

    private String fetch() throws IOException {
        String url = uri.toString();
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            code = connection.getResponseCode();
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + url, e);
        }
        try {
            if (code < 200 || code > 299) {
                throw new HttpDataSource.InvalidResponseCodeException(code, url);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
        }
        return text.toString().trim();
    }
}
