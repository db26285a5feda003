/*
 * The screen for the auto-connect audio setting, shown by AutoConnectAudioDialog: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseAudioDialogFragment extends TabletSettingsBaseFragment {
}
