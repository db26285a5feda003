/*
 * Video aspect ratio picker as a tablet dialog. Its entry point stores the route request code as
 * the only argument and shows the fragment synchronously, once per tag. After the base view setup,
 * the content is padded at the bottom. In dialog mode it is also bound to the dialog, which the
 * base class resizes after each layout pass.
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

import us.zoom.proguard.BaseVideoAspectRatioDialogFragment;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class VideoAspectRatioDialogFragment extends BaseVideoAspectRatioDialogFragment {
    public static final String VIDEO_ASPECT_RATIO_DIALOG_TAG = "VideoAspectRatioDialogFragment";

    /**
     * A call made while shouldShow returns false for the tag creates nothing. For example,
     * requestCode 7 gives arguments {route_request_code=7}.
     */
    public static void showVideoAspectRatio(FragmentManager fragmentManager, int requestCode) {
        if (FragmentShowHelper.shouldShow(fragmentManager, VIDEO_ASPECT_RATIO_DIALOG_TAG, null)) {
            VideoAspectRatioDialogFragment videoAspectRatioDialogFragment = new VideoAspectRatioDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("route_request_code", requestCode);
            videoAspectRatioDialogFragment.setArguments(bundle);
            videoAspectRatioDialogFragment.showNow(fragmentManager, VIDEO_ASPECT_RATIO_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        // Returns the dialog from DialogFactory built on the fragment context; requireContext
        // throws if the fragment is not attached.
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // Dialog mode only; embedded use gets the padding but no resizing.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    VideoAspectRatioDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
