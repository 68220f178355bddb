/*
 * Tells whether mobile payment starts from a not-enrolled or an already-enrolled state.
 */
package fr.lantabex.pulsar.cards.domain.model.mobpay

enum class MobPayEntryPoint {
    NOT_ENROLLED,
    ALREADY_ENROLLED
}
