/*
 * Tells a user that they can reclaim the host role (named by the engine's user id).
 */
package com.belrozo.videobox.conference.helper;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstManager;
import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public final class ReclaimHostHelper extends SimpleMessageDialog {
    public static void showReclaimHost(long userId, FragmentManager fm) {
        CmmUser user = ConfInstManager.getInstance().getDefaultConfInst().getUserById(userId);
        showOnce(fm, ReclaimHostHelper.class.getName(), withText(new ReclaimHostHelper(), R.string.zm_title_reclaim_host,
                R.string.zm_msg_reclaim_host, user == null ? "" : user.getScreenName()));
    }
}
