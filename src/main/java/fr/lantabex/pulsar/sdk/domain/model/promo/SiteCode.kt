/*
 * Pairs a bank code with a mutable string-to-string code map.
 */
package fr.lantabex.pulsar.sdk.domain.model.promo

data class SiteCode(
        val bankCode: String,
        val codes: MutableMap<String, String>
)
