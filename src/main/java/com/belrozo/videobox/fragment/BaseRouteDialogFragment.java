/*
 * The screen for a routed settings page, shown by SettingRouteDialogFragment: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseRouteDialogFragment extends TabletSettingsBaseFragment {
}
