/*
 * The country picker: a list of the countries with their calling codes, from the
 * "supportCountryCodes" argument or else libphonenumber's table of regions. A tap returns the
 * picked CountryCodeItem under "countryCode": shown as a dialog (SelectCountryCodeDialog, tablets)
 * it goes to onFragmentResult together with the arguments it was opened with; full screen
 * (showForResult, phones) it becomes the activity's RESULT_OK Intent.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.CountryCodeItem;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.tablet.TabletSettingsBaseFragment;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectCountryCodeFragment extends TabletSettingsBaseFragment {
    /**
     * Opens with empty arguments, so countries() builds the list from the full region table, and
     * requestCode identifies the pick when it comes back.
     */
    public static void showForResult(@Nullable Fragment fragment, int requestCode) {
        SimpleActivity.showFragmentForResult(fragment, SelectCountryCodeFragment.class.getName(), new Bundle(), requestCode, 2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One list feeds both the adapter and the click listener, so a row's position indexes the
        // same item the row shows.
        List<CountryCodeItem> countries = countries();
        ListView list = new ListView(inflater.getContext());
        // ArrayAdapter writes each item's toString() into the row's text view.
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, row, position, id) -> onCountryPicked(countries.get(position)));
        return list;
    }

    @SuppressWarnings("unchecked")
    private List<CountryCodeItem> countries() {
        Bundle arguments = getArguments();
        // With no arguments or no "supportCountryCodes" entry the full table is built; a given
        // list, even an empty one, is shown as it is and not sorted.
        Object given = arguments == null ? null : arguments.getSerializable("supportCountryCodes");
        if (given != null) {
            return (List<CountryCodeItem>) given;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<CountryCodeItem> countries = new ArrayList<>();
        for (String region : util.getSupportedRegions()) {
            // For region "FR" this makes an item with code "33", region "FR" and the default
            // locale's name for it, such as "France" in English.
            countries.add(new CountryCodeItem(String.valueOf(util.getCountryCodeForRegion(region)), region,
                    new Locale("", region).getDisplayCountry()));
        }
        // String order compares by character code, so a name starting with an accented letter such
        // as "Å" sorts after every plain capital.
        countries.sort(Comparator.comparing(item -> item.countryName));
        return countries;
    }

    private void onCountryPicked(CountryCodeItem country) {
        if (getShowsDialog()) {
            // Copying the opening arguments sends them back with the pick, so the receiver can
            // tell which request this answers, and leaves the fragment's own arguments unchanged.
            Bundle result = getArguments() == null ? new Bundle() : new Bundle(getArguments());
            result.putSerializable("countryCode", country);
            onFragmentResult(result);
        } else {
            // Full screen, the fragment is the activity's content, so the pick ends the activity
            // and the Intent carries the item back.
            Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("countryCode", country));
            activity.finish();
        }
    }
}
