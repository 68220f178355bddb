package fr.lantabex.pulsar.comm.bapi.model.physicalperson

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model of a physical person (v3): its identity and civil status, where the legal
 * capacity is given by its code.
 */
class PhysicalPersonBapiV3(
    @JsonProperty("physicalPerson") val physicalPerson: PhysicalPerson? = null
) : HalSingleResource() {

    class PhysicalPerson(@JsonProperty("identity") val identity: Identity? = null)

    class Identity(@JsonProperty("civilStatus") val civilStatus: CivilStatus? = null)

    class CivilStatus(@JsonProperty("legalCapacityCode") val legalCapacityCode: String? = null)
}
