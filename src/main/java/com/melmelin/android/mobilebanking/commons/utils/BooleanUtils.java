/*
 * Maps booleans to and from string and int flags.
 */
package com.melmelin.android.mobilebanking.commons.utils;

/**
 * 用来提供统一的boolean与int,string之间的转换方法
 */

public class BooleanUtils {

    public static boolean toBoolean (String val) {
        // Case-sensitive: "TRUE" yields false, and null throws.
        return (val.equals("1") || val.equals("true"));
    }

    public static int toInt(boolean val) {
        return val ? 1 : 0;
    }
}
