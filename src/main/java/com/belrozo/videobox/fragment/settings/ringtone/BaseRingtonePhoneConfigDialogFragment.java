/*
 * The screen for the phone ringtone configuration, shown by
 * SettingRingtonePhoneConfigDialogFragment: a plain settings screen (its content is not in this
 * project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment.settings.ringtone;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseRingtonePhoneConfigDialogFragment extends TabletSettingsBaseFragment {
}
