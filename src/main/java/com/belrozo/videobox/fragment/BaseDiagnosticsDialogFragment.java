/*
 * The screen for diagnostics (reporting a problem), shown by DiagnosticsDialogFragment: a plain
 * settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseDiagnosticsDialogFragment extends TabletSettingsBaseFragment {
}
