package fr.lantabex.pulsar.transfer.domain.model

/** The identifier of a contract (an account's adhesion): its entity code ([prefix]) and id ([suffix]). */
data class AdhesionId(
    val prefix: String = "",
    val suffix: String = ""
) {
    /** The contract as the bank names it: "prefix-suffix". */
    val value: String get() = "$prefix-$suffix"
}
