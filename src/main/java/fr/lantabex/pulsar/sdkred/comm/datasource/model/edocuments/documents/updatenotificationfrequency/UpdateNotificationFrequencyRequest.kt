/*
 * Request body that sends one e-document notification frequency string as JSON.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatenotificationfrequency

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson maps the value to and from the NotifFreqEdoc key; no value is checked here.
 */
data class UpdateNotificationFrequencyRequest @JsonCreator constructor(
    @param:JsonProperty("NotifFreqEdoc") @get:JsonProperty("NotifFreqEdoc") val notificationFrequencyType: String
)
