/*
 * The screen for editing the vanity URL, shown by VanityUrlModifyDialogFragment with the current
 * URL under ARG_VANITY_URL: a plain settings screen (its content is not in this project; see
 * TabletSettingsBaseFragment).
 */
package com.belrozo.videobox.fragment;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseVanityUrlDialogFragment extends TabletSettingsBaseFragment {
    public static final String ARG_VANITY_URL = "vanity_url";
}
