/*
 * Tells the participants that the meeting is recorded to the cloud.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

/**
 * Builds the dialog with its fixed title and message strings and passes it to showOnce under the
 * class name as tag, so every call uses the same tag; it returns what showOnce returns.
 */
public class RecordControlDialog extends SimpleMessageDialog {
    public static FragmentShowHelper show(FragmentManager fm) {
        return showOnce(fm, RecordControlDialog.class.getName(),
                withText(new RecordControlDialog(), R.string.zm_title_record_control, R.string.zm_msg_record_control));
    }
}
