/*
 * Models the state of a user's enrolment and maps two separate server code sets onto it: enrolment
 * codes and identity status codes. The two sets share the strings "0" and "1" but map them
 * differently, so callers must pick the parser that matches the field they read.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.model

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration

enum class EnrolmentInformationType {
    ACTIVATED_STATUS,
    TEMPORARY_BLOCKED_STATUS,
    IN_PROGRESS_STATUS,
    BLOCKED_STATUS,
    NOT_ENROLLED,
    UNKNOWN;

    val isActive: Boolean get() = this == ACTIVATED_STATUS

    /** Whether this enrolment is the one that the Securpass module of [configuration] works with: an active one. */
    fun isValidFor(configuration: ModuleConfiguration): Boolean = isActive

    /**
     * Counts a blocked enrolment along with active and in-progress ones, while
     * TEMPORARY_BLOCKED_STATUS is left out.
     */
    fun isActiveOrPending(): Boolean {
        return this == ACTIVATED_STATUS || this == BLOCKED_STATUS || this == IN_PROGRESS_STATUS
    }

    companion object {
        /**
         * Null or any code other than the three listed gives UNKNOWN, and "2" gives the temporary
         * block rather than BLOCKED_STATUS.
         */
        fun fromEnrolmentCode(code: String?): EnrolmentInformationType {
            return when (code) {
                ENROLLED -> ACTIVATED_STATUS
                NOT_ENROLLED_CODE -> NOT_ENROLLED
                BLOCKED -> TEMPORARY_BLOCKED_STATUS
                else -> UNKNOWN
            }
        }

        fun fromStatusCode(code: String?): EnrolmentInformationType {
            return when (code) {
                V3_ACTIVATED -> ACTIVATED_STATUS
                V3_PENDING -> IN_PROGRESS_STATUS
                V3_BLOCKED -> BLOCKED_STATUS
                else -> UNKNOWN
            }
        }

        private const val ENROLLED = "0"
        private const val NOT_ENROLLED_CODE = "1"
        private const val BLOCKED = "2"

        private const val V3_ACTIVATED = "0"
        private const val V3_PENDING = "1"
        private const val V3_BLOCKED = "3"
    }
}
