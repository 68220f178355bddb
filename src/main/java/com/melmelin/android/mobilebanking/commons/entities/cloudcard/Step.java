package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A step of a Securpass transaction: Gson reads only its "id".
 */
public class Step {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public List<Object> getItems() {
        throw null;
    }
}
