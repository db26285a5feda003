/*
 * Listeners of the lecture screens' seeking: OnSeekListener hears that a list (the notes and
 * bookmarks tab) asked the player to jump to a time, in seconds.
 */
package adapter;

public final class SeekBarListeners {

    private SeekBarListeners() {
    }

    public interface OnSeekListener {
        void onSeek(Float seconds);
    }
}
