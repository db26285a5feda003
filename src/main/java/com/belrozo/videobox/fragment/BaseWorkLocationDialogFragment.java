/*
 * The screen for setting the work location, shown by WorkLocationDialogFragment: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseWorkLocationDialogFragment extends TabletSettingsBaseFragment {
}
