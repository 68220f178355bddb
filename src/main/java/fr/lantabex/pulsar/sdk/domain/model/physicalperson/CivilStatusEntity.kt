package fr.lantabex.pulsar.sdk.domain.model.physicalperson

import fr.lantabex.pulsar.comm.bapi.model.physicalperson.PhysicalPersonBapiV3

/**
 * The civil status of a physical person as the BAPI gives it; null when the person has none.
 */
class CivilStatusEntity(val civilStatus: PhysicalPersonBapiV3.CivilStatus?)

/**
 * The legal capacities the apps tell apart, by their BAPI code: an adult of full capacity and a
 * minor.
 */
enum class CivilStatusLegalCapacity(val code: String) {
    MINOR_1("1"),
    MAJOR_7("7")
}
