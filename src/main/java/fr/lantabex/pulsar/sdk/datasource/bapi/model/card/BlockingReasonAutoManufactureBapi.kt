/*
 * Pairs one automatic-manufacture blocking reason with a flag; BlockingSettingBapi holds a list of
 * these.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * Only the reason is renamed, from "blockedReasonType"; indicator is a non-null Boolean, so it can
 * never hold null.
 */
data class BlockingReasonAutoManufactureBapi @JsonCreator constructor(
    @param:JsonProperty("blockedReasonType")
    @get:JsonProperty("blockedReasonType")
    val blockingReason: ShortTypologyBapi,
    @param:JsonProperty("indicator")
    val indicator: Boolean
)
