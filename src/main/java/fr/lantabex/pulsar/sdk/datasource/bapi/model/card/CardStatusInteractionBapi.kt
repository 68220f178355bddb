/*
 * Carries the card status typology inside an interaction's characteristics; unlike most card
 * models here, its field is non-null and the class extends the base HAL resource.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

data class CardStatusInteractionBapi @JsonCreator constructor(
        @JsonProperty("cardStatusType") val cardStatusType: ShortTypologyBapi
) : HalResource()
