/*
 * The screen for the time window of a personal note, shown by
 * ZMPersonalNoteTimePickerDialogFragment: a plain settings screen (its content is not in this
 * project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseTimePickerDialogFragment extends TabletSettingsBaseFragment {
}
