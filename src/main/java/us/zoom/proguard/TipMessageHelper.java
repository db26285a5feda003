/*
 * Shows and closes the in-meeting tips by their id: a tip replaces one of the same id, and a
 * toast tip is a tip (under TIP_TOAST) that closes itself after its duration, shown at the top of
 * a special scene and at the bottom otherwise. Nothing is shown once the screen's state is saved.
 */
package us.zoom.proguard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalMessageTip;

import us.zoom.uicommon.fragment.BaseTipFragment;

public final class TipMessageHelper {
    /** How long a toast tip stays when it is given no duration. */
    private static final long TOAST_DURATION_MS = 3000L;

    private TipMessageHelper() {
    }

    public static void showTip(FragmentManager fm, String id, NormalMessageTip tip) {
        show(fm, BaseTipFragment.newInstance(id, tip.getTitle(), tip.getMessage(), false, 0L, false), id);
    }

    public static void showToastTip(FragmentManager fm, boolean inSpecialScene, String message, boolean announce,
            long durationMs) {
        String id = TipMessageType.TIP_TOAST.name();
        show(fm, BaseTipFragment.newInstance(id, null, message, inSpecialScene,
                durationMs > 0 ? durationMs : TOAST_DURATION_MS, announce), id);
    }

    public static void dismissTip(FragmentManager fm, String id) {
        Fragment tip = fm.findFragmentByTag(id);
        if (tip instanceof BaseTipFragment) {
            ((BaseTipFragment) tip).dismissAllowingStateLoss();
        }
    }

    private static void show(FragmentManager fm, BaseTipFragment tip, String id) {
        if (fm.isStateSaved()) {
            return;
        }
        Fragment old = fm.findFragmentByTag(id);
        if (old instanceof BaseTipFragment) {
            ((BaseTipFragment) old).dismissNow();
        }
        tip.showNow(fm, id);
    }
}
