/*
 * Links numeric enrollment types to label strings.
 */
package fr.lantabex.pulsar.transfer.domain.usecase

import androidx.annotation.StringRes
import fr.lantabex.pulsar.transfer.R

enum class EnrollmentType(val enrollmentType: Int, @StringRes val label: Int) {
    SENDER(1, R.string.D5),
    RECEIVER(2, R.string.C5),
    SENDER_AND_RECEIVER(3, R.string.E5),
    OTHER(0, R.string.D5);

    companion object {
        /**
         * An unmatched number such as 5 returns OTHER's label, which is the same string as
         * SENDER's.
         */
        @StringRes
        fun getLabelForType(enrollmentType: Int) = entries.firstOrNull { it.enrollmentType == enrollmentType }?.label ?: OTHER.label
    }
}
