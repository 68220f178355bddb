/*
 * Maps a response code string to an outcome.
 */
package fr.lantabex.pulsar.profile.domain.model

enum class SecuredPhoneUpdateEntityResponse(val code: String) {
    OK("00"),
    KO("01"),
    UNKNOWN("");

    companion object {
        /**
         * Needs an exact match on code, so input such as "02" falls back to UNKNOWN.
         */
        fun fromCode(code: String): SecuredPhoneUpdateEntityResponse =
            values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
