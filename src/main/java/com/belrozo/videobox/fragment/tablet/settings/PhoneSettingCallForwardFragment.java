/*
 * The screen for PBX call-forward settings, shown by PhoneSettingCallControlTabletFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment.tablet.settings;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class PhoneSettingCallForwardFragment extends TabletSettingsBaseFragment {
}
