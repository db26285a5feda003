/*
 * The screen for the notification setting of one group, shown by
 * MMNotificationGroupSettingsDialogFragment: a plain settings screen (its content is not in this
 * project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseGroupSettingsDialogFragment extends TabletSettingsBaseFragment {
}
