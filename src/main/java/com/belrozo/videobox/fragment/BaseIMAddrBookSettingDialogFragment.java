/*
 * The screen for the IM address-book setting, shown by ImAddrBookSettingDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseIMAddrBookSettingDialogFragment extends TabletSettingsBaseFragment {
}
