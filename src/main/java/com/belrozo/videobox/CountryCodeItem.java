/*
 * One row of the country table: a calling code ("44"), its region ("GB") and the region's name. It
 * travels in Bundles and Intents as a Serializable and shows as "+44 United Kingdom".
 */
package com.belrozo.videobox;

import java.io.Serializable;

public class CountryCodeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String countryCode;
    public final String isoCountryCode;
    public final String countryName;

    public CountryCodeItem(String countryCode, String isoCountryCode, String countryName) {
        this.countryCode = countryCode;
        this.isoCountryCode = isoCountryCode;
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        return "+" + countryCode + " " + countryName;
    }
}
