/*
 * Emoji reaction skin tone choice in a tablet dialog. The static entry point passes only a route
 * request code as an argument and shows the fragment synchronously when shouldShow permits its
 * tag. The view callback pads the bottom. In dialog mode it also attaches the view to the dialog
 * and lets the base class resize it after every layout.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.proguard.BaseEmojiReactionDialogFragment;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class EmojiReactionSkinToneDialogFragment extends BaseEmojiReactionDialogFragment {
    public static final String EMOJI_REACTION_SKIN_TONE_DIALOG_TAG = "EmojiReactionSkinToneDialogFragment";

    /**
     * Only route_request_code is set, with no target class; for example, requestCode 3 yields
     * arguments {route_request_code=3}.
     */
    public static void showEmojiReactionSkinTone(FragmentManager fragmentManager, int requestCode) {
        if (FragmentShowHelper.shouldShow(fragmentManager, EMOJI_REACTION_SKIN_TONE_DIALOG_TAG, null)) {
            EmojiReactionSkinToneDialogFragment emojiReactionSkinToneDialogFragment = new EmojiReactionSkinToneDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("route_request_code", requestCode);
            emojiReactionSkinToneDialogFragment.setArguments(bundle);
            emojiReactionSkinToneDialogFragment.showNow(fragmentManager, EMOJI_REACTION_SKIN_TONE_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        // super runs first so the base view setup is done before the padding and the dialog
        // hookup.
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // If getShowsDialog is false or the dialog is null, the view is neither bound nor resized.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    EmojiReactionSkinToneDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
