/*
 * The screen for choosing the call-out number, shown by SelectCallOutNumberDialog: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package us.zoom.proguard;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseResultDialogFragment extends TabletSettingsBaseFragment {
}
