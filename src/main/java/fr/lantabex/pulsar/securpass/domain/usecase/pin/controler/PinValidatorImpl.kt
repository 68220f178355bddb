/*
 * Rates a PIN by its character codes: null or empty input gives UNKNOWN_ERROR, and total
 * repetitions are checked before consecutive runs, so a PIN that fails both reports REPETITION.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.pin.controler

class PinValidatorImpl(
    private val maxRepetitionNumberAllowed: Int,
    private val maxSuiteSizeAllowed: Int,
) : PinValidator {

    private fun String?.toIntList() = this?.map { it.code } ?: emptyList()

    override fun validate(pin: String?): PinValidationType {
        val pinAsIntList = pin.toIntList()
        if (pinAsIntList.isEmpty()) return PinValidationType.UNKNOWN_ERROR

        if (hasTooManyRepetitions(pinAsIntList)) return PinValidationType.REPETITION

        return checkSequences(pinAsIntList)
    }

    /**
     * Counts each character across the whole PIN, not only adjacent ones; with a limit of 2,
     * "1121" has three '1's and fails.
     */
    private fun hasTooManyRepetitions(pinAsIntList: List<Int>): Boolean =
        pinAsIntList
            .groupBy { it }
            .mapValues { it.value.size }
            .values
            .maxOrNull().orDefault() > maxRepetitionNumberAllowed

    private fun checkSequences(pinAsIntList: List<Int>): PinValidationType {
        var ascendingCount = 1
        var descendingCount = 1
        // Reading index 0 is only reached after validate has rejected empty lists.
        var sequence = pinAsIntList[0]
        for (i in 1 until pinAsIntList.size) {
            val currentValue = pinAsIntList[i]
            // Runs grow while codes step up by one; with a limit of 3, "1234" reaches a count of 4
            // at '4' and returns ASCENDING_NUMBERS.
            ascendingCount = if (currentValue == sequence + 1) ascendingCount + 1 else 1
            // Lowering the previous code by one lets the same variable test for a descending step.
            sequence--
            descendingCount = if (currentValue == sequence) descendingCount + 1 else 1
            when {
                ascendingCount > maxSuiteSizeAllowed -> return PinValidationType.ASCENDING_NUMBERS

                descendingCount > maxSuiteSizeAllowed -> return PinValidationType.DESCENDING_NUMBERS

                else -> sequence = currentValue
            }
        }

        return PinValidationType.VALID
    }

    private fun Int?.orDefault(default: Int = 0) = this ?: default
}
