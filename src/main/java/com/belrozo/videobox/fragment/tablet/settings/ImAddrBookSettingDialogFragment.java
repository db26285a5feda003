/*
 * Address book setting shown as a tablet dialog. The entry point sets the route request code and
 * target class name as arguments and shows the fragment synchronously if shouldShow allows it for
 * its tag. onCreateDialog builds the dialog through DialogFactory. onViewCreated pads the bottom
 * of the content and, when shown as the expected dialog class, binds the content to it and keeps
 * it resized through the base class.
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
import com.belrozo.videobox.fragment.BaseIMAddrBookSettingDialogFragment;
import com.belrozo.videobox.util.DialogFactory;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

public class ImAddrBookSettingDialogFragment extends BaseIMAddrBookSettingDialogFragment {
    /**
     * The tag spells IMAddrBook while the class is ImAddrBook, so use this constant, not the class
     * name, when looking the fragment up.
     */
    public static final String IM_ADDR_BOOK_SETTING_DIALOG_TAG = "IMAddrBookSettingDialogFragment";

    public static void showImAddrBookSetting(FragmentManager fragmentManager, int requestCode, String targetClassName) {
        if (FragmentShowHelper.shouldShow(fragmentManager, IM_ADDR_BOOK_SETTING_DIALOG_TAG, null)) {
            ImAddrBookSettingDialogFragment imAddrBookSettingDialogFragment = new ImAddrBookSettingDialogFragment();
            // For example, requestCode 4 and a target name produce {route_request_code=4,
            // route_target_classname=name}; a null name is stored as null.
            Bundle bundle = new Bundle();
            bundle.putInt("route_request_code", requestCode);
            bundle.putString("route_target_classname", targetClassName);
            imAddrBookSettingDialogFragment.setArguments(bundle);
            imAddrBookSettingDialogFragment.showNow(fragmentManager, IM_ADDR_BOOK_SETTING_DIALOG_TAG);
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
        view.setPadding(0, 0, 0, nonNullInstance.getResources().getDimensionPixelSize(R.dimen.zm_padding_small_size));
        final Dialog dialog = getDialog();
        if ((dialog instanceof ResizableDialog) && getShowsDialog()) {
            ((ResizableDialog) dialog).bindContent(view);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Called after each layout pass with the dialog captured in onViewCreated.
                    ImAddrBookSettingDialogFragment.this.adjustDialogSize(dialog);
                }
            });
        }
    }
}
