package fr.lantabex.pulsar.sdk.datasource.meniga.model.merchant

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * A merchant of the personal finance data: its id, name, address and attributes (payment
 * location type).
 */
data class MerchantMeniga @JsonCreator constructor(
    @JsonProperty("id") val id: Int? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("address") val address: AddressMeniga? = null,
    @JsonProperty("customAttributes") val customAttributes: MerchantCustomAttributesMeniga? = null
) : MenigaResource
