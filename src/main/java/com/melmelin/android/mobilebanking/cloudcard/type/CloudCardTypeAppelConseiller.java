/*
 * Plain set of named cases with no attached data or lookup.
 */
package com.melmelin.android.mobilebanking.cloudcard.type;

public enum CloudCardTypeAppelConseiller {
    CHANGE_PHONE_NUMBER,
    FRAUD,
    NOT_ELIGILIBLE,
    REGISTERED_USER_NOT_ELIGIBLE
}
