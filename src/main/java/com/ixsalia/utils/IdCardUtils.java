package com.ixsalia.utils;

/**
 * Checks a Chinese resident identity card number: 17 digits and a check character computed with
 * ISO 7064 MOD 11-2 (the last character may be "X" or "x").
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidIdCard(String id) {
        // The pattern also fixes the length at 18, so every charAt below stays in range.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder 0..10 indexes CHECK_CHARS; a remainder of 2 selects 'X'. Upper-casing lets
        // a lower-case 'x' match.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS[sum % 11];
    }
}
