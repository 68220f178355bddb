/*
 * Describes an address type as a code and label pair, both defaulting to empty, built through the
 * @JsonCreator constructor as a HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

data class AddressTypeBapi @JsonCreator constructor(
    @JsonProperty("code")
    val code: String = "",

    @JsonProperty("label")
    val label: String = ""

) : HalSingleResource()
