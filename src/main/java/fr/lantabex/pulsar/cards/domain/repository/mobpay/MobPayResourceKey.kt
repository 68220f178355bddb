/*
 * Names two mobile payment resources and picks a key type from each fetched object's class.
 */
package fr.lantabex.pulsar.cards.domain.repository.mobpay

import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.DigitalCardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.EligibilityBapi

internal enum class MobPayResourceKey : MobPayKey {
    DIGITAL_CARDS,
    ELIGIBILITY
    ;

    /**
     * Eligibility is keyed by card id and digital cards by digital card id, with nulls becoming
     * empty; anything else, null included as "null", is keyed by toString.
     */
    override fun keyFor(o: Any?): MobPayKey {
        return when (o) {
            is EligibilityBapi -> MobPayEligibilityKey(id = o.cardId ?: "")
            is DigitalCardBapi -> MobPayCardKey(id = o.digitalCardId?.id ?: "")
            else -> MobPayItemKey(id = o.toString())
        }
    }
}
