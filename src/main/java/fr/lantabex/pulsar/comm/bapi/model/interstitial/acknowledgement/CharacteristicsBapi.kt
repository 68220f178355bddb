package fr.lantabex.pulsar.comm.bapi.model.interstitial.acknowledgement

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi

/**
 * BAPI JSON model.
 */
data class CharacteristicsBapi @JsonCreator constructor(
    @JsonProperty("identifier") val identifier: fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi? = null,
    @JsonProperty("acknowledgementType") val acknowledgementType: AcknowledgementTypeBapi? = null,
    @JsonProperty("bankCode") val bankCode: String? = null,
    @JsonProperty("typology") val typology: ShortTypologyBapi? = null
)
