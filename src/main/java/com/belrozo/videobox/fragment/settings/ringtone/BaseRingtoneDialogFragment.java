/*
 * The ringtone picker, shown by SettingRingtoneDialogFragment and SelectContactRingtoneDialog: a
 * plain settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment.settings.ringtone;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseRingtoneDialogFragment extends TabletSettingsBaseFragment {
    /** Stops what the picker started before it closes; the plain screen plays no ringtone. */
    public void cleanUpBeforeDismiss() {
    }
}
