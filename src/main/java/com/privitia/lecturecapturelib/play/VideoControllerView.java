/*
 * The playback controller under the video: a seek bar between the elapsed time and the duration,
 * and the speed spinner (VideoPlaybackView fills it), all in controllerAnchor. While attached it
 * refreshes every second from its VideoControl: seek bar, times, the play/pause button, and the
 * position to its ControllerProgressListener (the activities follow the slides with it). It
 * pauses playback that passes the end position, if one is set. Dragging the seek bar seeks when
 * released. Shown, it hides itself after three seconds of playback if it can hide; showing and
 * hiding are told to the progress listener and to the VideoControl.
 */
package com.privitia.lecturecapturelib.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privitia.lecturecapturelib.models.EditingCoord;

import java.util.ArrayList;
import java.util.Locale;

import app.resources.R;
import control.VideoControl;

/**
 * Drives its views from one self-rescheduling refresh. Attaching to a window starts it, each run
 * posts the next one a second later only while the view is still attached, and detaching or
 * release() cancels every pending task. Until setVideoControl is called, refresh returns at once
 * and the loop stops until something calls refresh again. The dragging flag, set by the seek bar's
 * touch callbacks, keeps refresh from moving the bar or the elapsed time under the user's finger.
 * show, hide and scheduleHide share one hideTask, so each show or drag restarts the three-second
 * countdown.
 */
public class VideoControllerView extends LinearLayout {

    private static final int REFRESH_INTERVAL_MS = 1000;
    private static final int HIDE_DELAY_MS = 3000;

    public interface ControllerViewListener {
        void onNextRequested();
    }

    public interface ControllerProgressListener {
        void onProgressChanged(int position);

        void onControlsShown();

        void onControlsHidden();
    }

    /** Where playback starts, in ms: the start position last set. */
    int playbackPosition;
    private VideoControl videoControl;
    private boolean canHide;
    private ControllerViewListener controllerViewListener;
    private ControllerProgressListener progressListener;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView endTimeText;
    private boolean dragging;
    private int endPosition;
    private int toggleViews;
    private float rating;
    private ArrayList<EditingCoord> editingCoords;

    /**
     * Both tasks are kept as fields so removeCallbacks can find the same Runnable instances that
     * were posted; a new lambda on each call could never be cancelled.
     */
    private final Runnable refreshTask = this::refresh;
    /**
     * Hides only while playing, so a paused video keeps its controls up after the delay runs out.
     */
    private final Runnable hideTask = () -> {
        if (videoControl != null && videoControl.isPlaying()) {
            hide();
        }
    };

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seekBar = findViewById(R.id.seekBar);
        currentTimeText = findViewById(R.id.currentTime);
        endTimeText = findViewById(R.id.endTime);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags write the elapsed text here; when refresh sets the progress, it
                // writes the text itself.
                if (fromUser) {
                    currentTimeText.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While the thumb is held, refresh leaves the bar alone, and the pending hide is
                // cancelled so the controls stay up.
                dragging = true;
                removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (videoControl != null) {
                    // Seeks once, on release; the progress is in ms because refresh sets the bar's
                    // max to the duration in ms.
                    videoControl.seekTo(bar.getProgress());
                }
                // Refreshes at once so the new position shows without waiting up to a second, then
                // restarts the hide countdown.
                refresh();
                scheduleHide();
            }
        });
    }

    public void setVideoControl(VideoControl videoControl) {
        this.videoControl = videoControl;
    }

    public void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    public void setOnControlViewListener(ControllerViewListener listener) {
        controllerViewListener = listener;
    }

    public void setOnProgressChangedListener(ControllerProgressListener listener) {
        progressListener = listener;
    }

    public void refresh() {
        // Dropping the pending run first keeps a single loop going, however many callers call
        // refresh.
        removeCallbacks(refreshTask);
        if (videoControl == null) {
            return;
        }
        int position = videoControl.getCurrentPosition();
        int duration = Math.max(0, videoControl.getDuration());
        // An endPosition of 0 or less means no end. Past the end, playback is paused once, because
        // isPlaying is false on the following runs.
        if (endPosition > 0 && position >= endPosition && videoControl.isPlaying()) {
            videoControl.pause();
        }
        if (!dragging) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            // The buffered span is in ms, and the duration is divided by 100 first. For example,
            // 90,000 ms at 40% gives 900 * 40 = 36,000; the integer division drops up to 99 ms.
            seekBar.setSecondaryProgress(duration / 100 * videoControl.getBufferPercentage());
            currentTimeText.setText(format(position));
        }
        // The duration text is updated even while the user is dragging.
        endTimeText.setText(format(duration));
        videoControl.updatePlayPauseButton();
        if (progressListener != null) {
            progressListener.onProgressChanged(position);
        }
        // Reschedules only while attached; once the view is detached, the loop ends until
        // onAttachedToWindow starts it again.
        if (isAttachedToWindow()) {
            postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    }

    public void toggleControls() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (progressListener != null) {
            progressListener.onControlsShown();
        }
        if (videoControl != null) {
            videoControl.onControlsVisibilityChanged(VISIBLE);
        }
        refresh();
        scheduleHide();
    }

    public void hide() {
        // With hiding off, the controls stay up and the listeners are not told anything.
        if (!canHide) {
            return;
        }
        removeCallbacks(hideTask);
        setVisibility(GONE);
        if (progressListener != null) {
            progressListener.onControlsHidden();
        }
        if (videoControl != null) {
            videoControl.onControlsVisibilityChanged(GONE);
        }
    }

    /** Called after the host changed this view's layout params. */
    public void refreshLayout() {
        requestLayout();
        refresh();
    }

    public void release() {
        removeCallbacks(refreshTask);
        removeCallbacks(hideTask);
    }

    public void setEdit(ArrayList<EditingCoord> editingCoords) {
        this.editingCoords = editingCoords;
    }

    public void setEndPosition(int position) {
        endPosition = position;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setStartPosition(int position) {
        playbackPosition = position;
    }

    public void setToggleViews(int toggleViews) {
        this.toggleViews = toggleViews;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the refresh loop each time the view is attached.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending tasks are cancelled before detaching, so none of them runs on a view that has
        // left its window.
        release();
        super.onDetachedFromWindow();
    }

    private void scheduleHide() {
        removeCallbacks(hideTask);
        // The earlier countdown is removed even when hiding is off; a new one is posted only when
        // hiding is on.
        if (canHide) {
            postDelayed(hideTask, HIDE_DELAY_MS);
        }
    }

    /**
     * Drops the leftover milliseconds. For example, 3,725,000 ms is 3725 s, which is 1 hour and
     * prints 1:02:05, while 125,000 ms prints 02:05.
     */
    private static String format(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
