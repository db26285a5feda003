/*
 * The screen for changing the Personal Meeting ID, shown by PmiModifyIdDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class PmiModifyIdFragment extends TabletSettingsBaseFragment {
}
