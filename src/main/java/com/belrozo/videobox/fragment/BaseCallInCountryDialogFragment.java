/*
 * The screen for choosing call-in countries, shown by ChangeCallInCountryDialog: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseCallInCountryDialogFragment extends TabletSettingsBaseFragment {
}
