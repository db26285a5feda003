/*
 * The conference part's launcher: the settings page. It hosts ZmSettingsFragment, which lists the
 * settings screens and opens them.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.tablet.ZmSettingsFragment;

import us.zoom.uicommon.activity.ZMActivity;

public class ZmSettingsActivity extends ZMActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ZmSettingsFragment page = new ZmSettingsFragment();
            page.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }
    }
}
