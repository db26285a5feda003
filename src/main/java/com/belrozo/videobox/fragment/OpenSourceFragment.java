/*
 * The screen for open-source notices, shown by OpenSourceDialogFragment: a plain settings screen
 * (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class OpenSourceFragment extends TabletSettingsBaseFragment {
}
