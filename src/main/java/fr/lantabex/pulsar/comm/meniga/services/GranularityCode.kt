package fr.lantabex.pulsar.comm.meniga.services

/**
 * The granularity codes of a transaction (its parsed data's transactionGranularityCode) that the
 * transaction detail tells apart.
 */
enum class GranularityCode(val code: String) {
    XT("XT"),
    ST("ST")
}
