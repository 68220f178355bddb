/*
 * Holds a card's blocking settings: a list of automatic-manufacture blocking reasons and three
 * flags. Each is mapped from a differently named JSON key, for both reading and writing.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * When the constructor is called without these arguments, the Kotlin defaults (an empty list and
 * false) apply. All four types are non-null, so no null needs handling here.
 */
data class BlockingSettingBapi @JsonCreator constructor(
    @param:JsonProperty("blockingReasonAutoManufactures")
    @get:JsonProperty("blockingReasonAutoManufactures")
    val blockingReasons: List<BlockingReasonAutoManufactureBapi> = emptyList(),
    @param:JsonProperty("onlineOrderIndicator")
    @get:JsonProperty("onlineOrderIndicator")
    val onlineOrder: Boolean = false,
    @param:JsonProperty("onlineOppositionIndicator")
    @get:JsonProperty("onlineOppositionIndicator")
    val onlineBlockingAvailable: Boolean = false,
    @param:JsonProperty("cardDeliveryAgencyIndicator")
    @get:JsonProperty("cardDeliveryAgencyIndicator")
    val cardDeliveredToAgency: Boolean = false
)
