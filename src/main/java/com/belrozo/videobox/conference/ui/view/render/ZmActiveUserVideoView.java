/*
 * The active speaker's video: runs one user's video on a rendering unit and shows who it is (the
 * user's name from the conference engine; the renderer draws no picture here) over the meeting's
 * backsplash.
 */
package com.belrozo.videobox.conference.ui.view.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.proguard.RenderingUnit;
import us.zoom.proguard.WatermarkListener;
import us.zoom.videomeetings.R;

/**
 * As a watermark listener, a watermark change only rereads and redraws the name label.
 */
public class ZmActiveUserVideoView extends FrameLayout implements WatermarkListener {
    private final TextView label;
    /**
     * Null until the first startRunning; created then and reused by every later start, so getters
     * return 0 and getRenderingUnit null before that.
     */
    private RenderingUnit renderingUnit;

    public ZmActiveUserVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        // A fixed id lets the label be found by id inside this view.
        label.setId(android.R.id.text1);
        label.setTextSize(20);
        label.setTextColor(ContextCompat.getColor(context, R.color.zm_conf_video_text));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startRunning(int confInstType, long userId) {
        // The unit is made only once; a later call restarts that same unit for the new user.
        if (renderingUnit == null) {
            renderingUnit = new RenderingUnit();
        }
        renderingUnit.start(confInstType, userId);
        // The label is refreshed after starting, so it shows the user the unit now runs.
        showUser();
    }

    public void stopRunning() {
        // Stopping before any start leaves the renderer untouched, and showUser then blanks the
        // label since there is no unit.
        if (renderingUnit != null) {
            renderingUnit.stop();
        }
        showUser();
    }

    public int getConfInstType() {
        return renderingUnit == null ? 0 : renderingUnit.getConfInstType();
    }

    public long getUserId() {
        return renderingUnit == null ? 0 : renderingUnit.getUserId();
    }

    @Nullable
    public RenderingUnit getRenderingUnit() {
        return renderingUnit;
    }

    /** Lays the video out again for the space it has now. */
    public void updateLayout() {
        requestLayout();
    }

    public void setBacksplash(@Nullable Drawable backsplash) {
        setBackground(backsplash);
    }

    @Override
    public void onWatermarkStatusChanged() {
        showUser();
    }

    private void showUser() {
        // No name is shown when there is no unit, the unit is not running, or the engine has no
        // such user; for example the label turns empty right after stopRunning.
        CmmUser user = renderingUnit == null || !renderingUnit.isRunning() ? null
                : ConfInstManager.getInstance().getDefaultConfInst().getUserById(renderingUnit.getUserId());
        label.setText(user == null ? "" : user.getScreenName());
    }
}
