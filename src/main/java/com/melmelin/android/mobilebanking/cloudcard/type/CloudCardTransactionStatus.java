/*
 * Pairs each authentication outcome name with the string resource id of its message; both values
 * are private and set once in the constructor.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

import com.melmelin.android.mobilebanking.R;

public enum CloudCardTransactionStatus {
    AUTHENTICATION_FAILED("AUTHENTICATION_FAILED", R.string.cc_error_validation_text_failed),
    AUTHENTICATION_CANCELED("AUTHENTICATION_CANCELED", R.string.cc_error_validation_text_canceled),
    AUTHENTICATION_SUCCESS("AUTHENTICATION_SUCCESS", R.string.cc_error_validation_text_failed),
    AUTHENTICATION_LOCKED("AUTHENTICATION_LOCKED", R.string.cc_error_validation_text_locked);

    private final String status;
    private final int messageResource;

    /**
     * value is stored as status; messageResource is an R.string id.
     */
    CloudCardTransactionStatus(String value, int messageResource) {
        this.status = value;
        this.messageResource = messageResource;
    }
}
