/*
 * Links each PinValidationType to the string resource shown for it, so a validation result can be
 * turned into a user message.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

import com.melmelin.android.mobilebanking.R;

public enum PinValidationEntityType {

    UNKNOWN_ERROR(PinValidationType.UNKNOWN_ERROR, R.string.cc_pin_validation_unknown_error),
    ASCENDING_NUMBERS(PinValidationType.ASCENDING_NUMBERS, R.string.cc_pin_validation_suite_error),
    /**
     * Ascending and descending runs share one message resource.
     */
    DESCENDING_NUMBERS(PinValidationType.DESCENDING_NUMBERS, R.string.cc_pin_validation_suite_error),
    REPETITION(PinValidationType.REPETITION, R.string.cc_pin_validation_repetition_error),
    VALID(PinValidationType.VALID, R.string.cc_pin_validation_unknown_error);

    private final PinValidationType pinValidationType;
    private final int resource;

    PinValidationEntityType(PinValidationType pinValidationType, int resource) {
        this.pinValidationType = pinValidationType;
        this.resource = resource;
    }

    /**
     * Matches on getId() rather than on the constant itself, and the argument must be non-null.
     * Example: REPETITION has id 2, so the result is REPETITION with its repetition error
     * resource. No match yields UNKNOWN_ERROR.
     */
    public static PinValidationEntityType fromValidationType(PinValidationType pinValidationType) {
        for (PinValidationEntityType entityType : PinValidationEntityType.values()) {
            if (entityType.pinValidationType.getId() == pinValidationType.getId()) {
                return entityType;
            }
        }

        return UNKNOWN_ERROR;
    }

    public int getResource() {
        return resource;
    }

}
