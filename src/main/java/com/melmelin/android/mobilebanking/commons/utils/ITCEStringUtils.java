/*
 * Cuts a string to intLength chars and appends "..." once its length reaches intLength, so ("abc",
 * 3) also gives "abc...".
 */
package com.melmelin.android.mobilebanking.commons.utils;

public class ITCEStringUtils {
    public static String truncate(String strInput, int intLength) {
        String strOut;
        int intIndex = intLength - 1;
        if (strInput.length() > intIndex){
            strOut = strInput.substring(0,intLength) + "...";
        } else strOut = strInput;
        return strOut;
    }
}
