/*
 * Checks the settings list screen by screen. Each of its 41 rows, tapped twice, must add exactly
 * one showing dialog fragment whose class is named after the row, except two rows that start an
 * activity for result under the default screen size. It also covers showing diagnostics with -1 as
 * the feature argument, and a country pick whose result closes its dialog and appears in the
 * page's result text.
 */
package com.belrozo.videobox.fragment.tablet;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.tablet.settings.DiagnosticsDialogFragment;
import com.belrozo.videobox.fragment.tablet.settings.SelectCountryCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import us.zoom.videomeetings.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZmSettingsFragmentTest {

    /** Every row opens its own screen as a dialog, once even when tapped twice (phone: the two call-forward screens start an activity). */
    @Test
    public void opensEachScreenOnceAsItsOwnDialog() {
        SettingsPage page = new SettingsPage();
        ListView list = page.activity.findViewById(R.id.listSettings);
        // The count pins the list contents, so adding or removing a screen means changing this
        // number.
        assertEquals(41, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            String screen = (String) list.getItemAtPosition(i);
            // Counted before both taps, so the comparison below catches a second tap that adds a
            // duplicate dialog.
            int before = page.fragments.getFragments().size();
            page.open(screen);
            page.open(screen);
            // These two rows start an activity under the default qualifiers, so only that launch
            // is checked and the fragment count is skipped.
            if (screen.equals("TimeLimitDialogFragment") || screen.equals("PhoneSettingCallForwardToNumberFragment")) {
                assertNotNull(screen, shadowOf(page.activity).getNextStartedActivityForResult());
                continue;
            }
            List<Fragment> shown = page.fragments.getFragments();
            assertEquals(screen, before + 1, shown.size());
            Fragment dialog = shown.get(shown.size() - 1);
            assertEquals(screen, dialog.getClass().getSimpleName());
            assertTrue(screen, ((DialogFragment) dialog).getDialog().isShowing());
        }
    }

    @Test
    public void diagnosticsWithoutAFeatureIsShown() {
        SettingsPage page = new SettingsPage();
        DiagnosticsDialogFragment.showDiagnostics(page.fragments, -1);
        assertNotNull(page.fragments.findFragmentByTag(DiagnosticsDialogFragment.DIAGNOSTICS_DIALOG_TAG));
    }

    @Test
    public void routedResultClosesItsDialogAndShowsOnThePage() {
        SettingsPage page = new SettingsPage();
        page.open("SelectCountryCodeDialog");
        SelectCountryCodeDialog picker = (SelectCountryCodeDialog) page.fragments.findFragmentByTag(SelectCountryCodeDialog.dialogTag);
        SettingsPage.pickCountry((ListView) picker.requireView(), "GB");
        assertNull(page.fragments.findFragmentByTag(SelectCountryCodeDialog.dialogTag));
        // Picking GB yields +44 after the screen name; only this prefix is compared, and whatever
        // follows the space is left unchecked.
        assertTrue(page.result(), page.result().startsWith("SelectCountryCodeDialog: countryCode=+44 "));
    }
}
