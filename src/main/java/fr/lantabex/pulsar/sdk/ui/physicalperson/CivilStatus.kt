package fr.lantabex.pulsar.sdk.ui.physicalperson

import fr.lantabex.pulsar.sdk.domain.model.physicalperson.CivilStatusEntity

/**
 * The civil status shown for a physical person.
 */
class CivilStatus(private val entity: CivilStatusEntity) {

    /** The code of the legal capacity; null when the status gives none. */
    fun getLegalCapacity(): String? = entity.civilStatus?.legalCapacityCode
}
