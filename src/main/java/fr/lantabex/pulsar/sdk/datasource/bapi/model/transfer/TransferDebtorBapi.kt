/*
 * Holds the debtor side of a transfer, which Jackson builds through the annotated constructor from
 * the JSON keys named in each JsonProperty.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * NON_NULL leaves null properties out when the object is serialized. Unlike the creditor model,
 * id, idType and reference have no defaults, so every caller must pass them. isExternal is
 * nullable and defaults to false. As a plain class, instances compare by identity.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class TransferDebtorBapi @JsonCreator constructor(
    @JsonProperty("id") val id: String?,
    @JsonProperty("idType") val idType: ShortTypologyBapi,
    @JsonProperty("reference") val reference: String,
    @JsonProperty("ownerLabel") val ownerLabel: String = "",
    @JsonProperty("accountLabel") val accountLabel: String? = null,
    @JsonProperty("thirdPartyDebtor") val thirdPartyDebtor: Boolean? = null,
    @JsonProperty("isExternal") val isExternal: Boolean? = false,
    @JsonProperty("bic") val bic: String? = null,
    @JsonProperty("bankName") val bankName: String? = null,
    @JsonProperty("amount") val amount: AmountBapi? = null
) : HalSingleResource()
