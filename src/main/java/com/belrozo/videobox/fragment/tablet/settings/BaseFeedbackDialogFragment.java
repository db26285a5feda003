/*
 * The screen for sending feedback, shown by FeedbackDialogFragment: a plain settings screen (its
 * content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment.tablet.settings;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseFeedbackDialogFragment extends TabletSettingsBaseFragment {
}
