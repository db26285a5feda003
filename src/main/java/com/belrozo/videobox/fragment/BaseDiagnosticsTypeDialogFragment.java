/*
 * The screen for picking a diagnostics type, shown by DiagnosticsTypeDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseDiagnosticsTypeDialogFragment extends TabletSettingsBaseFragment {
}
