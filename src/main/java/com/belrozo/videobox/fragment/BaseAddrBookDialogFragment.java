/*
 * The screen for setting my phone number for contact matching, shown by AddrBookSetNumberDialog: a
 * plain settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseAddrBookDialogFragment extends TabletSettingsBaseFragment {
}
