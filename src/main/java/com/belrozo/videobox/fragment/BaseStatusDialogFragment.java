/*
 * The screen for setting a custom status, shown by CustomStatusDialog: a plain settings screen (its
 * content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseStatusDialogFragment extends TabletSettingsBaseFragment {
}
