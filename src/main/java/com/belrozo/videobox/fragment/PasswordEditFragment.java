/*
 * The screen for changing the password, shown by PasswordEditDialogFragment: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class PasswordEditFragment extends TabletSettingsBaseFragment {
}
