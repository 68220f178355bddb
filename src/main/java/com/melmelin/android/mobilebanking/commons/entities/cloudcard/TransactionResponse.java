package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResponse {

    /**
     * Filled from the JSON key "response". It stays null if the key is missing.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    /**
     * Filled from the JSON key "step". It stays null if the key is missing.
     */
    @SerializedName("step")
    @Expose
    private Step step;

    public Step getStep() {
        return step;
    }

    public Response getResponse() {
        return response;
    }
}
