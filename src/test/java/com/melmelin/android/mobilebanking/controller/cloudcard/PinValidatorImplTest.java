package com.melmelin.android.mobilebanking.controller.cloudcard;

import static org.junit.Assert.assertEquals;

import com.melmelin.android.mobilebanking.cloudcard.type.PinValidationType;

import org.junit.Test;

/** The rules of a new Securpass code, as the code creation screen applies them (2 and 2). */
public class PinValidatorImplTest {

    private final PinValidator validator = new PinValidatorImpl(2, 2);

    @Test
    public void refusesRepeatedDigitsAndRunsOfThree() {
        assertEquals(PinValidationType.VALID, validator.validate("135790"));
        assertEquals(PinValidationType.VALID, validator.validate("120934"));
        assertEquals(PinValidationType.REPETITION, validator.validate("151510"));
        assertEquals(PinValidationType.ASCENDING_NUMBERS, validator.validate("912340"));
        assertEquals(PinValidationType.DESCENDING_NUMBERS, validator.validate("186540"));
        // A pin breaking both rules reports the repetition.
        assertEquals(PinValidationType.REPETITION, validator.validate("123111"));
        assertEquals(PinValidationType.UNKNOWN_ERROR, validator.validate(null));
        assertEquals(PinValidationType.UNKNOWN_ERROR, validator.validate(""));
    }
}
