/*
 * Follows a lecture's download while its screen is shown: every second it hands the download's
 * progress (percent) to the screen, until the download is complete, gone or the task is cancelled;
 * then the screen updates its download button.
 */
package app.task;

import android.os.AsyncTask;

import com.privitia.lecturecapturelib.models.VideoDownloadInfo;

import app.data.PageDataSource;
import app.lecture.video.VideoActivity;
import app.service.DownloadService;

public class VideoDownloadTask extends AsyncTask<Void, Integer, Void> {

    private final PageDataSource dataStore;
    private final VideoActivity activity;
    private final long videoId;

    public VideoDownloadTask(PageDataSource dataStore, VideoActivity activity, long videoId) {
        this.dataStore = dataStore;
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        while (!isCancelled()) {
            VideoDownloadInfo info;
            synchronized (dataStore) {
                if (!dataStore.isOpen()) {
                    return null;
                }
                info = dataStore.getDownloadInfo(videoId);
            }
            if (info == null || info.isDownloaded() == 1) {
                return null;
            }
            publishProgress(DownloadService.progress(videoId));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        activity.updateProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        activity.updateDownloadButton();
    }
}
