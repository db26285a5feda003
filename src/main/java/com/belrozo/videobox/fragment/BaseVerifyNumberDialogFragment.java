/*
 * The screen for verifying that phone number with a code, shown by AddrBookVerifyNumberDialog: a
 * plain settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseVerifyNumberDialogFragment extends TabletSettingsBaseFragment {
}
