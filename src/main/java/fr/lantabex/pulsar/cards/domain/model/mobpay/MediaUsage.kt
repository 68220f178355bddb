/*
 * Marks a medium as private or professional use, with codes "0" and "1".
 */
package fr.lantabex.pulsar.cards.domain.model.mobpay

enum class MediaUsage(val code: String) {
    PRIVATE(code = "0"),
    PROFESSIONAL(code = "1")
}
