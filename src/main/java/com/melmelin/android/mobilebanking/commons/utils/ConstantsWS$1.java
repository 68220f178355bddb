/*
 * A fixed HashMap filled in its constructor, mapping five-digit string codes to numeric strings
 * from "2" to "19", with each key appearing exactly once.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import java.util.HashMap;

final class ConstantsWS$1 extends HashMap<String, String> {

    /**
     * HashMap is Serializable, so a fixed id keeps serialized copies compatible with this class.
     */
    private static final long serialVersionUID = -977880254706555711L;

    ConstantsWS$1() {
        put("16705", "2");
        put("13335", "3");
        put("18715", "4");
        put("12135", "5");
        put("14445", "6");
        put("18315", "7");
        put("17515", "8");
        put("13485", "9");
        put("14505", "10");
        put("14265", "11");
        put("15135", "12");
        put("13135", "13");
        put("16275", "14");
        put("11425", "15");
        put("18025", "16");
        put("11315", "17");
        put("13825", "18");
        put("12579", "19");
    }
}
