/*
 * Phone number text for the call-forward screens, over libphonenumber: normalising typed text to
 * its digits (keeping a leading '+'), formatting a number as E.164 ("+<calling code><number>", no
 * spaces) and reading the calling code of an E.164 number.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class PhoneNumberHelper {
    private PhoneNumberHelper() {
    }

    @Nullable
    public static String normalizePhoneNumber(@Nullable String number) {
        if (number == null) {
            return null;
        }
        String text = number.trim();
        String digits = PhoneNumberUtil.normalizeDigitsOnly(text);
        return text.startsWith("+") ? "+" + digits : digits;
    }

    /** The number in E.164, read as local to the calling code's region unless it starts with '+'; the input when it can't be read. */
    public static String formatNumber(String number, String countryCallingCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            String region = util.getRegionCodeForCountryCode(Integer.parseInt(countryCallingCode));
            return util.format(util.parse(number, region), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException | NumberFormatException unreadable) {
            return number;
        }
    }

    /** The calling code of a "+..." number, or null when it has none that is known. */
    @Nullable
    public static String getCountryCode(@Nullable String e164) {
        if (e164 == null) {
            return null;
        }
        try {
            return String.valueOf(PhoneNumberUtil.getInstance().parse(e164, null).getCountryCode());
        } catch (NumberParseException unreadable) {
            return null;
        }
    }
}
