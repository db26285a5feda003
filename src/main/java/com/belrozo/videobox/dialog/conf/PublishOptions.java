/*
 * Tells the participants that an admin manages the meeting: key "admin" for a remote admin, any
 * other key for an assistant admin; one per key.
 */
package com.belrozo.videobox.dialog.conf;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class PublishOptions extends SimpleMessageDialog {
    private static String tag(String key) {
        return PublishOptions.class.getName() + ":" + key;
    }

    public static void showDialog(FragmentManager fm, String key) {
        showOnce(fm, tag(key), withText(new PublishOptions(), R.string.zm_title_publish_options,
                "admin".equals(key) ? R.string.zm_msg_publish_admin : R.string.zm_msg_publish_assistant));
    }

    public static void dismiss(FragmentManager fm, String key) {
        dismissTag(fm, tag(key));
    }
}
