/*
 * The screen for subscription settings, shown by SubscriptionSettingDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.billing;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseSubscriptionDialogFragment extends TabletSettingsBaseFragment {
}
