/*
 * The local copy of a lecture: its video and topic-track ids, the download's id, whether it is
 * complete (1) or still running (0), the path of the local playlist and the tap-and-toggle
 * division count it plays with.
 */
package com.privitia.lecturecapturelib.models;

public class VideoDownloadInfo {

    private long videoid;
    private int ttid;
    private long downloadId;
    private int isDownloaded;
    private String filepathLocal;
    private int views;

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public void setTtid(int ttid) {
        this.ttid = ttid;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int isDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getFilepathLocal() {
        return filepathLocal;
    }

    public void setFilepathLocal(String filepathLocal) {
        this.filepathLocal = filepathLocal;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
