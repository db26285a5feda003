/*
 * Hosts one screen full-screen by its fragment class name, for a result: on phones the call-forward
 * screens and the country picker run here, set the activity's result and finish it.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;

public class SimpleActivity extends ZMActivity {
    private static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
    private static final String EXTRA_FRAGMENT_ARGUMENTS = "fragment_arguments";

    /**
     * Starts the screen className with its arguments for a result that comes back to fragment's
     * onActivityResult under requestCode. animType names the caller's transition style; this host
     * opens without transitions.
     */
    public static void showFragmentForResult(@Nullable Fragment fragment, String className, Bundle arguments,
            int requestCode, int animType) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireContext(), SimpleActivity.class)
                .putExtra(EXTRA_FRAGMENT_CLASS, className)
                .putExtra(EXTRA_FRAGMENT_ARGUMENTS, arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (className == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
