/*
 * The screen for the emoji-reaction skin tone, shown by EmojiReactionSkinToneDialogFragment: a
 * plain settings screen (its content is not in this project; see TabletSettingsBaseFragment).
 */
package us.zoom.proguard;

import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;

public class BaseEmojiReactionDialogFragment extends TabletSettingsBaseFragment {
}
