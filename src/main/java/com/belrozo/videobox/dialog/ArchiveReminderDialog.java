/*
 * Reminds the participants that the meeting is archived, and where; null when one is up already.
 */
package com.belrozo.videobox.dialog;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class ArchiveReminderDialog extends SimpleMessageDialog {
    @Nullable
    public static FragmentShowHelper show(ZMActivity activity, String archiveName) {
        return showOnce(activity.getSupportFragmentManager(), ArchiveReminderDialog.class.getName(),
                withText(new ArchiveReminderDialog(), R.string.zm_title_archive_reminder, R.string.zm_msg_archive_reminder, archiveName));
    }
}
