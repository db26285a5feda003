/*
 * Country codes for the call-forward screens, over libphonenumber's table: the region (ISO 3166
 * code) of a calling code, the calling code of a region, and this device's region.
 */
package us.zoom.libtools.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public final class CountryCodeUtils {
    private CountryCodeUtils() {
    }

    /** The main region of a calling code such as "44" or "+44"; null when it names none. */
    @Nullable
    public static String getIsoCountryCode(@Nullable String callingCode) {
        if (callingCode == null || callingCode.isEmpty()) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            String region = util.getRegionCodeForCountryCode(Integer.parseInt(callingCode.replace("+", "")));
            return util.getSupportedRegions().contains(region) ? region : null;
        } catch (NumberFormatException notACode) {
            return null;
        }
    }

    /** The network's, else the SIM's, else the locale's region. */
    @Nullable
    public static String getDefaultIsoCountryCode(@Nullable Context context) {
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony == null ? null : telephony.getNetworkCountryIso();
        if (telephony != null && ZmStringUtils.isEmptyOrNull(iso)) {
            iso = telephony.getSimCountryIso();
        }
        if (ZmStringUtils.isEmptyOrNull(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return ZmStringUtils.isEmptyOrNull(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The calling code of a region, e.g. "44" for "GB"; null for an unknown region. */
    @Nullable
    public static String getCallingCode(String isoCountryCode) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(isoCountryCode.toUpperCase(Locale.US));
        return code == 0 ? null : String.valueOf(code);
    }
}
