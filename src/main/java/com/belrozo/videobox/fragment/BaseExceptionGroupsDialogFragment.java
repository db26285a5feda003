/*
 * The screen for notification exception groups, shown by
 * MMNotificationExceptionGroupsSettingsDialogFragment: a plain settings screen (its content is not
 * in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseExceptionGroupsDialogFragment extends TabletSettingsBaseFragment {
}
