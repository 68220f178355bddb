package com.melmelin.android.mobilebanking.controller.cloudcard;

import com.melmelin.android.mobilebanking.cloudcard.type.PinValidationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Pin validator implementation
 */
public class PinValidatorImpl implements PinValidator {

    /**
     * Inclusive limit: a digit may appear exactly maxRepetitions times.
     */
    private final int maxRepetitions;

    /**
     * Inclusive limit. With 3, 1235 passes and 1234 fails with ASCENDING_NUMBERS.
     */
    private final int maxSequenceLength;

    /**
     * Constructs a new pin validator.
     *
     * @param maxRepetitions    Maximum acceptable number of occurrences of a digit in the pin
     * @param maxSequenceLength Maximum length of an ascending or descending sequence (e.g. : 1234,2345...)
     *                          in pin
     */

    public PinValidatorImpl(int maxRepetitions, int maxSequenceLength) {
        this.maxRepetitions = maxRepetitions;
        this.maxSequenceLength = maxSequenceLength;
    }

    /**
     * Splits the value passed as parameter into a list of digits
     *
     * @param value pin {@link String}
     * @return {@link List} of digits
     */
    private List<Integer> toDigits(String value) {
        List<Integer> pinDigits = new ArrayList<>();
        if (value != null) {
            for (char digit : value.toCharArray()) {
                // Each character is parsed alone, so a non-digit character throws
                // NumberFormatException. A null value gives an empty list.
                pinDigits.add(Integer.valueOf(String.valueOf(digit)));
            }
        }
        return pinDigits;
    }

    /**
     * Public method which validates a pin
     *
     * @param digits The pin as {@link String}
     * @return {@link PinValidationType} describing whether the pin is valid or why it is invalid
     */
    @Override
    public PinValidationType validate(String digits) {
        if (digits == null) {
            return PinValidationType.UNKNOWN_ERROR;
        }

        List<Integer> pin = toDigits(digits);

        // Check repetitions using a map
        if (this.hasTooManyRepetitions(pin)) {
            return PinValidationType.REPETITION;
        }

        // Repetition is checked first, so a pin breaking both rules reports REPETITION.
        return checkSequences(pin);
    }

    private PinValidationType checkSequences(List<Integer> pin) {

        PinValidationType result = PinValidationType.VALID;

        // An empty pin passes the repetition check and ends here as UNKNOWN_ERROR.
        if (pin.isEmpty()) {
            return PinValidationType.UNKNOWN_ERROR;
        }

        Integer lastDigit = pin.get(0);
        int ascendingCount = 1;
        int descendingCount = 1;

        for (int pos = 1; pos < pin.size(); pos++) {
            Integer currentDigit = pin.get(pos);

            // Count ascending and descending runs by comparing the current digit with the previous one
            if (currentDigit.equals(lastDigit + 1)) {
                ascendingCount++;
            } else {
                ascendingCount = 1;
            }
            if (currentDigit.equals(lastDigit - 1)) {
                descendingCount++;
            } else {
                descendingCount = 1;
            }

            // If sequence length is higher than limit
            if (ascendingCount > maxSequenceLength) {
                return PinValidationType.ASCENDING_NUMBERS;
            }
            if (descendingCount > maxSequenceLength) {
                return PinValidationType.DESCENDING_NUMBERS;
            }

            // Point to the next element
            lastDigit = currentDigit;
        }
        return result;
    }

    /**
     * Validates no repetitions in pin
     *
     * @param digits Digits from Pin as a {@link List} of {@link Integer}
     * @return True if there are too many repetitions
     */
    private boolean hasTooManyRepetitions(List<Integer> digits) {

        // Counts occurrences anywhere in the pin, not only adjacent ones: in 1213 the digit 1
        // counts twice.
        Map<Integer, Integer> map = new HashMap<>();

        for (Integer digit : digits) {
            int counter = map.containsKey(digit) ? map.get(digit) : 0;
            map.put(digit, counter + 1);
        }

        for (Integer value : map.values()) {
            if (value > maxRepetitions) {
                return true;
            }
        }
        return false;
    }
}
