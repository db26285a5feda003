/*
 * The screen for the ringtone configuration, shown by SettingRingtoneConfigDialog: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment.settings.ringtone;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class SettingRingtoneConfigFragment extends TabletSettingsBaseFragment {
}
