package fr.lantabex.pulsar.comm.meniga.model.account

/**
 * Whether accounts are seen as a private or a professional customer's.
 */
enum class AccountRelationContext(val code: String) {
    PRIVATE("PART"),
    PRO("PRO");

    companion object {
        fun getCode(isPro: Boolean): String = (if (isPro) PRO else PRIVATE).code
    }
}
