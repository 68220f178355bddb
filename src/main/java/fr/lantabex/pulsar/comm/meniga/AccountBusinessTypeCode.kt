package fr.lantabex.pulsar.comm.meniga

/**
 * The business profile of an aggregated account (the "privateBusinessTypeCode" parameter). No file
 * names a profile, so there are no entries: an account's code matches none.
 */
enum class AccountBusinessTypeCode(val code: String) {
    ;

    companion object {
        fun fromCode(code: String?): AccountBusinessTypeCode? = values().firstOrNull { it.code == code }
    }
}
