/*
 * Maps a HAL single resource describing a card's status: typologies for the status and the
 * blocking reason, blocking details, and reissue and shipping milestones. Every constructor
 * parameter defaults to null, so any key missing from the JSON leaves its field null, and callers
 * must handle each field being absent.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.card

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

import java.util.Date

/**
 * The four dates share one format: a local timestamp with milliseconds and no offset, read and
 * written as Paris time, so that zone decides which instant each denotes. The getter annotation
 * keeps the serialized key of status as cardStatusType. Not a data class, so instances compare by
 * identity.
 */
class CardStatusBapi @JsonCreator constructor(
        @get:JsonProperty("cardStatusType")
        @JsonProperty("cardStatusType") val status: ShortTypologyBapi? = null,
        @JsonProperty("blockedReasonType") val blockedReasonType: ShortTypologyBapi? = null,
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS", shape = JsonFormat.Shape.STRING, timezone = "Europe/Paris")
        @JsonProperty("blockedDate") val blockedDate: Date? = null,
        @JsonProperty("blockedReference") val blockedReference: String? = null,
        @JsonProperty("blockedOrderIndicator") val blockedOrderIndicator: Boolean? = null,
        @JsonProperty("automaticRemanufacturingIndicator") val automaticRemanufacturingIndicator: Boolean? = null,
        @JsonProperty("newCardId") val newCardId: String? = null,
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS", shape = JsonFormat.Shape.STRING, timezone = "Europe/Paris")
        @JsonProperty("remanufacturingOrderDate") val remanufacturingOrderDate: Date? = null,
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS", shape = JsonFormat.Shape.STRING, timezone = "Europe/Paris")
        @JsonProperty("plannedDeliveryDate") val plannedDeliveryDate: Date? = null,
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS", shape = JsonFormat.Shape.STRING, timezone = "Europe/Paris")
        @JsonProperty("expeditionDate") val expeditionDate: Date? = null
) : HalSingleResource()
