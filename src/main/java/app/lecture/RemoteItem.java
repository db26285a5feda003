/*
 * Data for one row of the remote video list: the track to render, the display name, mirroring, the
 * stream id and a unique item id.
 */
package app.lecture;

import org.webrtc.VideoTrack;

public class RemoteItem {
    public VideoTrack videoTrack;
    public String name;
    /**
     * Set by the adapter when this item is bound to a row.
     */
    public RemoteViewAdapter.RemoteViewHolder holder;
    public Boolean mirror = false;
    public String streamId;
    // Unique ID for each item
    public long itemId;
    public boolean bound = false;

    public RemoteItem(VideoTrack videoTrack, String name, Boolean mirror, String streamId, long itemId) {
        this.videoTrack = videoTrack;
        this.name = name;
        this.mirror = mirror;
        this.streamId = streamId;
        this.itemId = itemId;
    }}
