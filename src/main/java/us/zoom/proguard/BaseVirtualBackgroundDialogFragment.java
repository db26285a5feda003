/*
 * The screen for the virtual background, shown by VirtualBackgroundLifecycleDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package us.zoom.proguard;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseVirtualBackgroundDialogFragment extends TabletSettingsBaseFragment {
}
