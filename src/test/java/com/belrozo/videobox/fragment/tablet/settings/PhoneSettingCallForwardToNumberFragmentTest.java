/*
 * Tests the call-forward number screen in both layouts. On a phone-sized screen the settings row
 * starts an activity for result; the tests build that activity from the captured intent, type into
 * it, hand a country picker's result back to it, and read its result intent. On a tablet-sized
 * screen the same screen is the first page of the host fragment, its picker is a dialog in the
 * same fragment manager, and the result lands in the page's text. Both paths must produce the
 * formatted number, the bare number and the country code.
 */
package com.belrozo.videobox.fragment.tablet.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.tablet.SettingsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import us.zoom.videomeetings.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneSettingCallForwardToNumberFragmentTest {

    /**
     * Builds the captured intent into an activity through create, start and resume, so the screen
     * can be driven as if the system had launched it.
     */
    private static SimpleActivity start(Intent request) {
        return Robolectric.buildActivity(SimpleActivity.class, request).setup().get();
    }

    @Test
    public void phoneSavesOnlyAPlausibleNumberWithThePickedCountryCode() {
        SettingsPage page = new SettingsPage();
        page.open("PhoneSettingCallForwardToNumberFragment");
        // getNextStartedActivityForResult consumes the recorded launch, so it is read once here
        // and its intent reused.
        SimpleActivity screen = start(shadowOf(page.activity).getNextStartedActivityForResult().intent);
        EditText number = screen.findViewById(R.id.editNumber);
        View save = screen.findViewById(R.id.btnSave);
        number.setText("123");
        // Three digits keep Save disabled and ten digits enable it, so validation runs on each
        // text change, not only on Save.
        assertFalse(save.isEnabled());
        number.setText("2025550123");
        assertTrue(save.isEnabled());

        screen.findViewById(R.id.btnSelectCountryCode).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SimpleActivity picker = start(pick);
        Fragment countries = picker.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SettingsPage.pickCountry((ListView) countries.requireView(), "GB");
        // Results are not passed between separately built activities, so the picker's result code
        // and intent are given to the screen by hand, with the same pick intent as the request.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(((TextView) screen.findViewById(R.id.txtCountryCode)).getText().toString().startsWith("+44 "));

        save.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // With GB picked, the formatted number is +44 followed by the digits as typed, while the
        // bare digits and 44 come back as separate extras.
        assertEquals("+442025550123", result.getStringExtra(PhoneSettingCallForwardToNumberFragment.RESULT_FORMATTED_NUMBER));
        assertEquals("2025550123", result.getStringExtra(PhoneSettingCallForwardToNumberFragment.RESULT_PHONE_NUMBER));
        assertEquals("44", result.getStringExtra(PhoneSettingCallForwardToNumberFragment.RESULT_COUNTRY_CODE));
    }

    /** A number typed with '+' brings its own country code, whatever country is selected. */
    @Test
    public void phoneTakesTheCountryCodeOfAnInternationalNumber() {
        SettingsPage page = new SettingsPage();
        page.open("PhoneSettingCallForwardToNumberFragment");
        SimpleActivity screen = start(shadowOf(page.activity).getNextStartedActivityForResult().intent);
        ((EditText) screen.findViewById(R.id.editNumber)).setText("+49 30 1234567");
        screen.findViewById(R.id.btnSave).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("+49301234567", result.getStringExtra(PhoneSettingCallForwardToNumberFragment.RESULT_FORMATTED_NUMBER));
        assertEquals("301234567", result.getStringExtra(PhoneSettingCallForwardToNumberFragment.RESULT_PHONE_NUMBER));
    }

    /** Tablet: the country picked in the picker dialog only changes the country; Save returns the number. */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void tabletCountryPickKeepsTheScreenOpen() {
        SettingsPage page = new SettingsPage();
        page.open("PhoneSettingCallForwardToNumberFragment");
        Fragment screen = page.hostedPage();
        screen.requireView().findViewById(R.id.btnSelectCountryCode).performClick();
        SettingsPage.idle();
        // The picker is looked up in the screen's parent manager, which is the host's child
        // manager, not in the activity's manager.
        Fragment picker = screen.getParentFragmentManager().findFragmentByTag(SelectCountryCodeDialog.dialogTag);
        SettingsPage.pickCountry((ListView) picker.requireView(), "GB");
        assertNull(screen.getParentFragmentManager().findFragmentByTag(SelectCountryCodeDialog.dialogTag));
        // Picking a country closes only the picker; the hosted screen stays added.
        assertTrue(screen.isAdded());
        assertTrue(((TextView) screen.requireView().findViewById(R.id.txtCountryCode)).getText().toString().startsWith("+44 "));

        ((EditText) screen.requireView().findViewById(R.id.editNumber)).setText("2079460000");
        screen.requireView().findViewById(R.id.btnSave).performClick();
        SettingsPage.idle();
        // On a tablet the result reaches the page as key=value pairs in this order, with the key
        // spelled result_formated_number.
        assertEquals("PhoneSettingCallForwardToNumberFragment: result_country_code=44"
                + " result_formated_number=+442079460000 result_phone_number=2079460000", page.result());
    }
}
