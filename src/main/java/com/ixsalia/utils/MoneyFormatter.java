package com.ixsalia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts in yuan as typed by the user, written with two decimals ("12" and "12.5" become
 * "12.00" and "12.50"), the form the server's transAmt and the screens use. Further decimals are
 * cut, not rounded up, so the result never exceeds the amount the screen checked against the balance.
 */
public class MoneyFormatter {

    /** Throws NumberFormatException when the text is not a number. */
    public static String formatAmount(String amount) {
        // Surrounding spaces are accepted. DOWN cuts "12.999" to "12.99", and toPlainString writes
        // "1E3" as "1000.00". Null throws NullPointerException.
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** As formatAmount, but text that is not a number is passed on unchanged. */
    public static String formatAmountSafe(String amount) {
        try {
            return formatAmount(amount);
        } catch (RuntimeException e) {
            return amount;
        }
    }
}
