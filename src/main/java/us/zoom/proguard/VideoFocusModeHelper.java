/*
 * Tells the participants that the meeting's focus mode changed, with the engine's state code.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public final class VideoFocusModeHelper extends SimpleMessageDialog {
    public static void show(FragmentManager fm, int state) {
        showOnce(fm, VideoFocusModeHelper.class.getName(),
                withText(new VideoFocusModeHelper(), R.string.zm_title_video_focus_mode, R.string.zm_msg_video_focus_mode, state));
    }
}
