package com.ixsalia.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers typed by the user.
 */
public class PhoneUtils {

    /** Mainland mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        // Surrounding spaces are ignored, but the number itself must be 11 digits with no
        // separators. Null gives false.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
