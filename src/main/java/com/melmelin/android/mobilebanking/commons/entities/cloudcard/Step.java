package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import java.util.List;

/**
 * This class declares no fields, so Gson reads nothing from the JSON step object.
 */
public class Step {
    public List<Object> getItems() {
        throw null;
    }
}
