/*
 * Static string helpers for screens: grouping a 23-character bank identifier, turning HTML into a
 * Spanned on both old and new platform levels, masking an account number, blank checks and joining
 * operation labels into lines. formatAccountCode and formatLabel only forward to formatRib and
 * toSpanned.
 */
package com.melmelin.android.mobilebanking.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.melmelin.android.mobilebanking.commons.entities.DetailOpContenu;

/**
 * Utilitary class used to format Strings
 */
public class StringUtils {

    public static String formatRib(String rib) {
        // A 23-character value is split 5/5/11/2, e.g. 12345678901234567890123 becomes 12345 67890
        // 12345678901 23; any other length comes back unchanged.
        if (rib.length() == 23) {
            return rib.substring(0, 5) + " " + rib.substring(5, 10) + " " + rib.substring(10, 21) + " " + rib.substring(21, 23);
        } else {
            return rib;
        }
    }

    public static Spanned toSpanned(String html) {
        // The overload taking flags exists from API 24 (N); older platforms use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return (Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            return Html.fromHtml(html);
        }
    }

    public static String maskAccountNumber(String accountNumber) {
        // Null, empty or shorter than 5 characters comes back as is; longer values keep 2
        // characters at each end and replace the rest with X, e.g. 1234567 gives 12XXX67.
        if (accountNumber == null || accountNumber.isEmpty() || accountNumber.length() < 5) {
            return accountNumber;
        } else {
            int length = accountNumber.length();
            String prefix = accountNumber.substring(0, 2);

            StringBuilder filling = new StringBuilder();
            for (int i = 1; i <= length - 4; i++) {
                filling.append("X");
            }

            return prefix + filling.toString() + accountNumber.substring(length - 2, length);
        }
    }

    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static String joinLines(DetailOpContenu detailOperations) {
        int i = 0;
        StringBuilder libOp = new StringBuilder();
        for (String s : detailOperations.getLibsOpe()) {
            // Only the first label goes in without a break, so lines are joined by \n with no
            // leading or trailing newline; no labels yield an empty string.
            if (i == 0) {
                libOp.append(s);
            } else {
                libOp.append("\n" + s);
            }
            i++;
        }
        return libOp.toString();
    }

    /**
     * The members above under the names that the credit and deferred-debit screens use.
     */
    public static String formatAccountCode(String accountCode) {
        return formatRib(accountCode);
    }

    public static Spanned formatLabel(String label) {
        return toSpanned(label);
    }
}
