/*
 * The tip that the meeting's security code changed: shown on a change, hidden when forceHide
 * (the conference just became ready).
 */
package com.belrozo.videobox.view;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.viewmodel.model.ui.NormalMessageTip;

import us.zoom.proguard.TipMessageHelper;
import us.zoom.videomeetings.R;

public final class VerifyCodeTipHelper {
    private VerifyCodeTipHelper() {
    }

    public static void update(FragmentManager fm, boolean forceHide) {
        String id = TipMessageType.TIP_VERIFY_CODE.name();
        if (forceHide) {
            TipMessageHelper.dismissTip(fm, id);
        } else {
            TipMessageHelper.showTip(fm, id, new NormalMessageTip.Builder(id)
                    .setMessage(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_tip_verify_code_changed)).build());
        }
    }
}
