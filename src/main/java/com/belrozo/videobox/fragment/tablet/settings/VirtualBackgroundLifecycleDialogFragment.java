/*
 * Virtual background settings shown as a tablet dialog. The static method stores only the route
 * request code in the arguments and shows the fragment synchronously when shouldShow allows it for
 * its tag. The dialog is made by DialogFactory. After view creation the content gets bottom
 * padding; in dialog mode it is also bound to the dialog, which the base class resizes after each
 * layout.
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

import us.zoom.proguard.BaseVirtualBackgroundDialogFragment;
import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class VirtualBackgroundLifecycleDialogFragment extends BaseVirtualBackgroundDialogFragment {
    public static final String VIRTUAL_BACKGROUND_LIFECYCLE_DIALOG_TAG = "VirtualBackgroundLifecycleDialogFragment";

    public static void showVirtualBackgroundLifecycle(FragmentManager fragmentManager, int requestCode) {
        // When shouldShow is false nothing is created; otherwise, for example, requestCode 9 gives
        // arguments {route_request_code=9}.
        if (FragmentShowHelper.shouldShow(fragmentManager, VIRTUAL_BACKGROUND_LIFECYCLE_DIALOG_TAG, null)) {
            VirtualBackgroundLifecycleDialogFragment virtualBackgroundLifecycleDialogFragment = new VirtualBackgroundLifecycleDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("route_request_code", requestCode);
            virtualBackgroundLifecycleDialogFragment.setArguments(bundle);
            virtualBackgroundLifecycleDialogFragment.showNow(fragmentManager, VIRTUAL_BACKGROUND_LIFECYCLE_DIALOG_TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        VideoBoxApplication nonNullInstance = VideoBoxApplication.getNonNullInstance();
        // The padding size is read from the application resources rather than from the fragment
        // context; the other three sides become zero.
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        // A null dialog or embedded use skips binding and resizing.
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    VirtualBackgroundLifecycleDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
