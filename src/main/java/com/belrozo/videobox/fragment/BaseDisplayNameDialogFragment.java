/*
 * The screen for editing the display name, shown by DisplayNameDialogFragment: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseDisplayNameDialogFragment extends TabletSettingsBaseFragment {
}
