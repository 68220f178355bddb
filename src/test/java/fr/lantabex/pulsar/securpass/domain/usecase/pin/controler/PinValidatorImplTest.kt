package fr.lantabex.pulsar.securpass.domain.usecase.pin.controler

import org.junit.Assert.assertEquals
import org.junit.Test

/** The module's rules of a new Securpass code: at most 2 equal digits, runs of at most 2. */
class PinValidatorImplTest {

    private val validator = PinValidatorImpl(2, 2)

    @Test
    fun refusesRepeatedDigitsAndRunsOfThree() {
        assertEquals(PinValidationType.VALID, validator.validate("135790"))
        assertEquals(PinValidationType.REPETITION, validator.validate("151510"))
        assertEquals(PinValidationType.ASCENDING_NUMBERS, validator.validate("912340"))
        assertEquals(PinValidationType.DESCENDING_NUMBERS, validator.validate("186540"))
        assertEquals(PinValidationType.UNKNOWN_ERROR, validator.validate(null))
    }
}
