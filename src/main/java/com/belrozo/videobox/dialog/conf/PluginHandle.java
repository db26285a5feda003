/*
 * Asks a user who is not signed in to sign in before registering for a webinar.
 */
package com.belrozo.videobox.dialog.conf;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class PluginHandle extends SimpleMessageDialog {
    public static void show(ZMActivity activity) {
        showOnce(activity.getSupportFragmentManager(), PluginHandle.class.getName(),
                withText(new PluginHandle(), R.string.zm_title_plugin_sign_in, R.string.zm_msg_plugin_sign_in));
    }
}
