/*
 * The screen for PBX call-control settings, shown by PhoneSettingCallControlDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class PhoneSettingCallControlFragment extends TabletSettingsBaseFragment {
}
