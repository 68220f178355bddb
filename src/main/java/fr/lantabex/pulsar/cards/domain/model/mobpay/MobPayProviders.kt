/*
 * Names the mobile payment providers, with one-digit string codes "1" to "3".
 */
package fr.lantabex.pulsar.cards.domain.model.mobpay

enum class MobPayProviders(val code: String) {
    PAYLIB(code = "1"),
    APPLE(code = "2"),
    SAMSUNG(code = "3")
}
