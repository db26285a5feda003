/*
 * Offers the meeting's language interpretation channels.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * A simple message dialog about the meeting's language interpretation channels.
 */
public final class InterpretationDialogHelper extends SimpleMessageDialog {
    public static void show(ZMActivity activity) {
        // The class name is the tag passed to showOnce, and withText fills a new instance with the
        // interpretation title and message strings.
        showOnce(activity.getSupportFragmentManager(), InterpretationDialogHelper.class.getName(),
                withText(new InterpretationDialogHelper(), R.string.zm_title_interpretation, R.string.zm_msg_interpretation));
    }
}
