/*
 * The screen for the privacy policy, shown by PrivacyPolicyDialogFragment: a plain settings screen
 * (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class PrivacyBaseDialogFragment extends TabletSettingsBaseFragment {
}
