/*
 * Displays the keyword-entry screen of BaseAddKeyWordsDialogFragment as a tablet dialog. The
 * caller's request code is passed in through arguments. The static show method commits the fragment
 * under TAG. onCreateDialog returns a window built by DialogFactory. onViewCreated adds bottom
 * padding and, for a ResizableDialog in dialog mode, passes the view to bindContent and resizes
 * through adjustDialogSize after each layout change.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ResizableDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.BaseAddKeyWordsDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class MMNotificationsAddKeyWordsDialogFragment extends BaseAddKeyWordsDialogFragment {
    /**
     * Used as the lookup key for shouldShow and as the tag passed to showNow.
     */
    public static final String TAG = "MMNotificationsAddKeyWordsDialogFragment";

    public MMNotificationsAddKeyWordsDialogFragment() {
    }

    /**
     * The request code is the only argument, kept under "route_request_code".
     */
    public static void showMMNotificationsAddKeyWordsDialog(@NonNull FragmentManager fragmentManager, int requestCode) {
        // Creation, arguments and showing all happen only when shouldShow returns true for TAG.
        if (FragmentShowHelper.shouldShow(fragmentManager, TAG, null)) {
            MMNotificationsAddKeyWordsDialogFragment fragment = new MMNotificationsAddKeyWordsDialogFragment();
            Bundle args = new Bundle();
            args.putInt("route_request_code", requestCode);
            fragment.setArguments(args);
            // showNow adds the fragment synchronously instead of queueing the transaction.
            fragment.showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = VideoBoxApplication.getNonNullInstance().getResources();
        int smallPaddingSize = resources.getDimensionPixelSize(R.dimen.zm_padding_small_size);
        // Left, top and right padding are reset to zero by this call; only the bottom keeps a
        // value.
        view.setPadding(0, 0, 0, smallPaddingSize);

        Dialog dialog = getDialog();
        // This check also covers the null case, because instanceof is false for a null dialog.
        if (dialog instanceof ResizableDialog) {
            // Keep the dialog sized to the content as its layout changes
            if (getShowsDialog()) {
                ResizableDialog resizableDialog = (ResizableDialog)dialog;
                resizableDialog.bindContent(view);
                view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener reuses the dialog reference read at view creation every
                        // time the root view is laid out again.
                        adjustDialogSize(dialog);
                    }
                });
            }
        }
    }
}
