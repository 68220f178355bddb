package fr.lantabex.pulsar.comm.bapi.model.savingaccountcontract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * BAPI JSON model.
 */
data class LepCharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("lepId") val lepId: IdBapi? = null,
    @JsonProperty("isHpp") val isHpp: Boolean? = null,
    @JsonProperty("dateUpdate") val dateUpdate: String? = null,
    @JsonProperty("savingPlanInformation") val savingPlanInformation: List<LepYearBapi>? = null,
    @JsonProperty("lepType") val lepType: IdBapi? = null,
    @JsonProperty("purchasePart") val purchasePart: IdBapi? = null,
    @JsonProperty("shortTypology") val shortTypology: ShortTypologyBapi? = null
)
