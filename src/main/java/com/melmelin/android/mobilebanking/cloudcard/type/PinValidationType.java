/*
 * Outcomes of PIN validation, each with a numeric id and a validity flag; only VALID counts as
 * valid.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

public enum PinValidationType {

    UNKNOWN_ERROR(-1, false), ASCENDING_NUMBERS(0, false),
    DESCENDING_NUMBERS(1, false), REPETITION(2, false),
    VALID(3, true);

    /**
     * Key that PinValidationEntityType uses to match entries.
     */
    private final int id;
    private final boolean isValid;

    PinValidationType(int id, boolean isValid) {
        this.id = id;
        this.isValid = isValid;
    }

    public boolean isValid() {
        return isValid;
    }

    public int getId() {
        return id;
    }

}
