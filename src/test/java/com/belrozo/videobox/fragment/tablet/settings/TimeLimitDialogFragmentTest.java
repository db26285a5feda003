/*
 * Checks the time-limit picker in both layouts: it opens with the 30-minute option checked, and
 * tapping 1 hour returns a duration and display text to the settings page. On a phone-sized screen
 * this goes through a started activity whose result the test hands back; on a tablet the hosted
 * page delivers the result itself and the host fragment is removed.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.tablet.SettingsPage;
import com.belrozo.videobox.fragment.tablet.TabletFragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import us.zoom.videomeetings.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page's current limit starts at 30 minutes. */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitDialogFragmentTest {

    @Test
    public void phonePreselectsTheCurrentLimitAndReturnsTheTappedOne() {
        SettingsPage page = new SettingsPage();
        page.open("TimeLimitDialogFragment");
        Intent request = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        SimpleActivity screen = Robolectric.buildActivity(SimpleActivity.class, request).setup().get();
        assertEquals(R.id.radioTimeLimit30Min, ((RadioGroup) screen.findViewById(R.id.radioGroupTimeLimit)).getCheckedRadioButtonId());

        screen.findViewById(R.id.radioTimeLimit1Hour).performClick();
        // A tap on an option alone finishes the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // -1 is the fallback if the extra is missing, so a missing duration fails the comparison.
        assertEquals(TimeLimitDialogFragment.DURATION_1_HOUR, result.getLongExtra(TimeLimitDialogFragment.RESULT_DURATION, -1));
        assertEquals("1 hour", result.getStringExtra(TimeLimitDialogFragment.RESULT_DISPLAY_TIME));
        // The page gets the result only when it is delivered with the same request intent; it then
        // prints result_duration in milliseconds, 3600000 for one hour.
        shadowOf(page.activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("TimeLimitDialogFragment: result_display_time=1 hour result_duration=3600000", page.result());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void tabletPreselectsTheCurrentLimitAndReturnsTheTappedOne() {
        SettingsPage page = new SettingsPage();
        page.open("TimeLimitDialogFragment");
        View screen = page.hostedPage().requireView();
        assertEquals(R.id.radioTimeLimit30Min, ((RadioGroup) screen.findViewById(R.id.radioGroupTimeLimit)).getCheckedRadioButtonId());

        screen.findViewById(R.id.radioTimeLimit1Hour).performClick();
        SettingsPage.idle();
        assertEquals("TimeLimitDialogFragment: result_display_time=1 hour result_duration=3600000", page.result());
        // After the pick the whole host fragment is gone, not just its page.
        assertNull(page.fragments.findFragmentByTag(TabletFragmentHost.TAG));
    }
}
