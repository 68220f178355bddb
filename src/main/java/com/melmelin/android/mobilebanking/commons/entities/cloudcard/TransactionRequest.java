/*
 * Gson-mapped request holding one "step" object; with no setter, it stays null unless Gson finds
 * that key.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRequest {

    @SerializedName("step")
    @Expose
    private Step step;

    public Step getStep() {
        return step;
    }
}
