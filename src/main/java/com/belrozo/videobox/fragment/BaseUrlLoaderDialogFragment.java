/*
 * The screen for an "About" page, shown by SettingAboutUrlLoaderDialog: a plain settings screen
 * (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseUrlLoaderDialogFragment extends TabletSettingsBaseFragment {
}
