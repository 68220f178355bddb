/*
 * Holds the creditor side of a transfer as a Kotlin data class that Jackson builds through its
 * annotated constructor, with each parameter bound to the JSON key named in its JsonProperty and
 * the HAL resource behaviour inherited from HalSingleResource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * A Kotlin caller may omit any argument: idType then holds a ShortTypologyBapi of two empty
 * strings, and isExternal defaults to true. Being a data class, it gets equals, hashCode and copy
 * over all thirteen properties.
 */
data class TransferCreditorBapi @JsonCreator constructor(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("idType") val idType: ShortTypologyBapi = ShortTypologyBapi("", ""),
    @JsonProperty("reference") val reference: String = "",
    @JsonProperty("ownerLabel") val ownerLabel: String = "",
    @JsonProperty("accountLabel") val accountLabel: String? = null,
    @JsonProperty("thirdPartyCreditor") val thirdPartyCreditor: Boolean = false,
    @JsonProperty("bic") val bic: String? = null,
    @JsonProperty("bankName") val bankName: String? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("isActive") val isActive: Boolean? = null,
    @JsonProperty("activationDate") val activationDate: String? = null,
    @JsonProperty("amount") val amount: AmountBapi? = null,
    @JsonProperty("isExternal") val isExternal: Boolean = true
) : HalSingleResource()
