/*
 * One user's video in a gallery: a tile that runs the user's video on a rendering unit and shows
 * the user's name and state from the conference engine (the renderer draws no picture here).
 */
package us.zoom.proguard;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;

import us.zoom.videomeetings.R;

public class VideoUnit extends AppCompatTextView {
    protected final RenderingUnit renderingUnit = new RenderingUnit();
    private final UserVideoKey userKey;

    public VideoUnit(Context context, UserVideoKey userKey) {
        super(context);
        this.userKey = userKey;
        setGravity(Gravity.CENTER);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        renderingUnit.start(userKey.getConfInstType(), userKey.getUserId());
        render();
    }

    public UserVideoKey getUserKey() {
        return userKey;
    }

    public RenderingUnit getRenderingUnit() {
        return renderingUnit;
    }

    /** Shows the user's name, then whether their video is off, they are muted, or they are speaking. */
    public void render() {
        ConfInst conf = ConfInstManager.getInstance().getDefaultConfInst();
        CmmUser user = conf.getUserById(userKey.getUserId());
        if (user == null) {
            setText("");
            return;
        }
        StringBuilder text = new StringBuilder(user.getScreenName());
        if (!user.isVideoOn()) {
            text.append(" · ").append(getContext().getString(R.string.zm_lbl_unit_video_off));
        }
        if (user.isAudioMuted()) {
            text.append(" · ").append(getContext().getString(R.string.zm_lbl_unit_muted));
        }
        if (conf.getActiveVideoUserId() == userKey.getUserId()) {
            text.append(" · ").append(getContext().getString(R.string.zm_lbl_unit_active));
        }
        setText(text);
    }
}
