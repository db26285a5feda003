/*
 * Offers to test the speaker and microphone before joining the meeting's audio.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.SimpleMessageDialog;

import us.zoom.videomeetings.R;

public class DeviceTestActionSheet extends SimpleMessageDialog {
    public static void show(FragmentManager fm) {
        showOnce(fm, DeviceTestActionSheet.class.getName(),
                withText(new DeviceTestActionSheet(), R.string.zm_title_device_test, R.string.zm_msg_device_test));
    }
}
