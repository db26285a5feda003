/*
 * The screen for the video aspect ratio, shown by VideoAspectRatioDialogFragment: a plain settings
 * screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package us.zoom.proguard;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseVideoAspectRatioDialogFragment extends TabletSettingsBaseFragment {
}
