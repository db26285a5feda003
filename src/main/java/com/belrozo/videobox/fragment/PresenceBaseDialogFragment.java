/*
 * The screen for setting presence, shown by PresenceDialogFragment: a plain settings screen (its
 * content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class PresenceBaseDialogFragment extends TabletSettingsBaseFragment {
}
