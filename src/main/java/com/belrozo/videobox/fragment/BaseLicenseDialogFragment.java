/*
 * The screen for the licence terms, shown by LicenseDialogFragment: a plain settings screen (its
 * content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseLicenseDialogFragment extends TabletSettingsBaseFragment {
}
