/*
 * The screen for general settings, shown by SettingGeneralDialog: a plain settings screen (its
 * content is not in this project; see TabletSettingsBaseFragment).
 */
package us.zoom.proguard;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseSettingDialogFragment extends TabletSettingsBaseFragment {
}
