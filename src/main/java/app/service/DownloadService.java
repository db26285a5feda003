/*
 * Downloads a lecture for offline playing, in the foreground. VideoActivity hands it files: the
 * URLs to fetch (the video's segments, then its slide images) and the video's playlist. It saves
 * each segment in the video's folder and each slide in the slides folder, writes the playlist with
 * the saved segments in place of their URLs where the local store expects the video, marks the
 * download complete there and tells the lecture API. The cancel action stops a lecture's download.
 * progress() gives how far a download is, in percent.
 */
package app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.privitia.lecturecapturelib.models.VideoDownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.PageDataSource;
import app.lecture.video.VideoActivity;
import app.resources.R;
import app.util.ApiClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service {

    private static final String CHANNEL = "downloads";
    /**
     * The map is static, so progress() works without binding to the service. A key is present only
     * while a download is running; the cancel action removes it, and the loop then stops before
     * fetching its next file.
     */
    private static final Map<Long, Integer> PROGRESS = new ConcurrentHashMap<>();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Counts the download threads that are running; the last one to finish stops the service.
     */
    private final AtomicInteger running = new AtomicInteger();

    /**
     * Returns 0 both for a video that is not downloading and for one that has just started.
     */
    public static int progress(long videoId) {
        Integer progress = PROGRESS.get(videoId);
        return progress == null ? 0 : progress;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a "videoId" extra, the download runs under id 0.
        long videoId = intent.getLongExtra("videoId", 0);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.video_downloads),
                NotificationManager.IMPORTANCE_LOW));
        // Every command calls startForeground with id 1, so all downloads share one notification,
        // titled with the topic of the latest command.
        startForeground(1, new Notification.Builder(this, CHANNEL).setSmallIcon(R.drawable.ic_downloading)
                .setContentTitle(getString(R.string.video_downloading, intent.hasExtra("topic") ? intent.getStringExtra("topic") : ""))
                .build());
        if (VideoActivity.cancelAction.equals(intent.getAction())) {
            PROGRESS.remove(videoId);
            // The service stops only when no thread is running; otherwise the thread notices the
            // cancel on its next iteration and stops the service when it ends.
            if (running.get() == 0) {
                stopSelf();
            }
        } else {
            // Progress is set to 0 before the thread starts, so the loop's first check passes and
            // progress() reports the download at once.
            PROGRESS.put(videoId, 0);
            running.incrementAndGet();
            new Thread(() -> {
                download(intent, videoId);
                // This runs once download returns, whether the download completed, was cancelled
                // or failed on an IOException.
                if (running.decrementAndGet() == 0) {
                    stopSelf();
                }
            }, "DownloadService").start();
        }
        return START_NOT_STICKY;
    }

    private void download(Intent intent, long videoId) {
        try {
            List<String> urls = Files.readAllLines(new File(intent.getStringExtra("urls")).toPath());
            List<String> playlist = new ArrayList<>(Files.readAllLines(new File(intent.getStringExtra("m3u8Content")).toPath()));
            // Keeps only the lines that start with http, dropping blank lines and any others, and
            // keeps their order.
            urls.removeIf(url -> !url.startsWith("http"));
            String slidePath = getString(R.string.url_slide_path);
            for (int i = 0; i < urls.size(); i++) {
                if (!PROGRESS.containsKey(videoId)) {
                    return;
                }
                String url = urls.get(i);
                // A URL that is also a playlist line is a segment; any other URL is a slide. A
                // segment's file name comes from its index among the URLs, so the third URL is
                // saved as seg2.ts.
                int segment = playlist.indexOf(url);
                File file = segment >= 0 ? new File(intent.getStringExtra("videoPath"), "seg" + i + ".ts")
                        : new File(intent.getStringExtra("slidesPath"),
                        url.substring(url.indexOf(slidePath) + slidePath.length()).replace('/', '_'));
                fetch(url, file);
                if (segment >= 0) {
                    // indexOf finds only the first line equal to the URL, so only that line is
                    // replaced with the local file name.
                    playlist.set(segment, file.getName());
                }
                // Integer percent, rounded down: after 3 of 8 files it is 300 / 8 = 37, and after
                // the last file it is 100.
                PROGRESS.put(videoId, (i + 1) * 100 / urls.size());
            }
            PageDataSource store = new PageDataSource();
            store.open();
            VideoDownloadInfo info = store.getDownloadInfo(videoId);
            // With no stored download record, the playlist is not written, the download is not
            // marked complete and the API is not told, but the fetched files stay on disk.
            if (info != null) {
                Files.write(new File(info.getFilepathLocal()).toPath(), playlist, StandardCharsets.UTF_8);
                info.setIsDownloaded(1);
                info.setViews(intent.getIntExtra("nViews", 1));
                store.saveDownloadInfo(info);
                ApiClient.getInstance().updateDownloadStatus(videoId, "complete", videoId);
            }
            store.close();
        } catch (IOException e) {
            Log.e("DownloadService", "Download of " + videoId + " failed: " + e.getMessage());
        } finally {
            // Removing the key in every case, whether the download completed, failed or was
            // cancelled, makes progress() return 0 afterwards.
            PROGRESS.remove(videoId);
        }
    }

    private void fetch(String url, File file) throws IOException {
        // The response is closed by try-with-resources. A status outside the 2xx range throws,
        // which ends the whole download in download's catch. REPLACE_EXISTING overwrites a file
        // left by an earlier attempt.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }
}
