/*
 * The screen for the chat do-not-disturb schedule, shown by
 * MMNotificationDndSettingsDialogFragment: a plain settings screen (its content is not in this
 * project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseDndSettingsDialogFragment extends TabletSettingsBaseFragment {
}
