/*
 * Builds the settings activity through Robolectric and drives it for tests. open clicks a list row
 * found by its string item, result reads the text a finished screen wrote back to the page,
 * hostedPage reaches the first page inside the host fragment's child manager, and pickCountry
 * clicks a country row by its ISO code. Every click is followed by idle, so posted main-looper
 * work such as fragment transactions has run before the caller asserts.
 */
package com.belrozo.videobox.fragment.tablet;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.CountryCodeItem;
import com.belrozo.videobox.ZmSettingsActivity;

import org.robolectric.Robolectric;

import us.zoom.videomeetings.R;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the conference settings page as its launcher starts it, and taps on its lists. */
public final class SettingsPage {
    /**
     * setup() runs create, start and resume, so the list and fragment manager are usable as soon
     * as the field is built; each SettingsPage gets its own activity.
     */
    public final ZmSettingsActivity activity = Robolectric.buildActivity(ZmSettingsActivity.class).setup().get();
    public final FragmentManager fragments = activity.getSupportFragmentManager();

    /**
     * Rows are matched by equals against the item object, so only String items equal to screen can
     * match; a missing row fails the test rather than doing nothing.
     */
    public void open(String screen) {
        ListView list = activity.findViewById(R.id.listSettings);
        for (int i = 0; i < list.getCount(); i++) {
            if (screen.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + screen);
    }

    public String result() {
        return ((TextView) activity.findViewById(R.id.txtSettingsResult)).getText().toString();
    }

    /** The first page of the TabletFragmentHost the page opened. */
    public Fragment hostedPage() {
        // The host is not null-checked, so calling this before a host was added fails with a
        // NullPointerException on the next call.
        TabletFragmentHost host = (TabletFragmentHost) fragments.findFragmentByTag(TabletFragmentHost.TAG);
        return host.getChildFragmentManager().findFragmentById(R.id.panelFragmentHost);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the country of the given region in a country picker's list. */
    public static void pickCountry(ListView countries, String region) {
        for (int i = 0; i < countries.getCount(); i++) {
            if (region.equals(((CountryCodeItem) countries.getItemAtPosition(i)).isoCountryCode)) {
                countries.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no country " + region);
    }
}
