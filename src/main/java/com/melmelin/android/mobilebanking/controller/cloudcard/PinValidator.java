package com.melmelin.android.mobilebanking.controller.cloudcard;

import com.melmelin.android.mobilebanking.cloudcard.type.PinValidationType;

/**
 * Interface contracting the behavior of a Pin validator
 */
public interface PinValidator {

    /**
     * Public method which validates a pin
     *
     * @param digits The pin as {@link String}
     * @return {@link PinValidationType} describing whether the pin is valid or why it is invalid
     */
    PinValidationType validate(String digits);

}
