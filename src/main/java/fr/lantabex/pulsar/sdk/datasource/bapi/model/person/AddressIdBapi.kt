/*
 * Identifies an address by id and entityCode, both strings defaulting to empty, built through the
 * @JsonCreator constructor as a HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class AddressIdBapi @JsonCreator constructor(

    @JsonProperty("id")
    val id: String  = "",

    @JsonProperty("entityCode")
    val entityCode: String = ""

) : HalSingleResource()
