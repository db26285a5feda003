/*
 * Tells a signed-in user that the webinar needs registration.
 */
package com.belrozo.videobox.dialog.conf;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class WebinarRegisterDialog extends SimpleMessageDialog {
    public WebinarRegisterDialog() {
        withText(this, R.string.zm_title_webinar_register, R.string.zm_msg_webinar_register);
    }
}
