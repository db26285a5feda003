/*
 * The "calling the room device" progress of an invitation; closed when the call fails.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

public class CallingRoomDialog extends SimpleMessageDialog {
    public static void dismiss(FragmentManager fm) {
        dismissTag(fm, CallingRoomDialog.class.getName());
    }
}
