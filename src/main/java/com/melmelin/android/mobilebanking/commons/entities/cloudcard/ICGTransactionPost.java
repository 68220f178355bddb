/*
 * Gson-mapped object holding the single JSON string "value"; it has no setter, so only Gson fills
 * the field.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ICGTransactionPost {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
