/*
 * The webinar registration form, filled in with the user's name and email.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.uicommon.fragment.FragmentShowHelper;
import us.zoom.videomeetings.R;

/**
 * Carries the name and email in its arguments, so a recreated dialog fills the fields from them
 * again.
 */
public class WebinarRegisterInfoFragment extends FragmentShowHelper {
    private static final String ARG_NAME = "name";
    private static final String ARG_EMAIL = "email";

    public static void show(FragmentManager fm, String name, String email) {
        String tag = WebinarRegisterInfoFragment.class.getName();
        // Same guard as showOnce: showNow commits at once, and committing after the manager saved
        // its state would throw IllegalStateException, so the form is skipped instead.
        if (!shouldShow(fm, tag, null) || fm.isStateSaved()) {
            return;
        }
        WebinarRegisterInfoFragment form = new WebinarRegisterInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_EMAIL, email);
        form.setArguments(args);
        form.showNow(fm, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout fields = new LinearLayout(requireContext());
        fields.setOrientation(LinearLayout.VERTICAL);
        // Fixed ids let the EditTexts save and restore typed text across recreation; a null name
        // or email leaves its field empty with the hint showing.
        fields.addView(field(android.R.id.text1, R.string.zm_hint_name, requireArguments().getString(ARG_NAME)));
        fields.addView(field(android.R.id.text2, R.string.zm_hint_email, requireArguments().getString(ARG_EMAIL)));
        // With a null click listener each AlertDialog button still closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_webinar_register_info)
                .setView(fields)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }

    private EditText field(int id, int hint, String value) {
        EditText field = new EditText(requireContext());
        field.setId(id);
        field.setHint(hint);
        field.setText(value);
        return field;
    }
}
