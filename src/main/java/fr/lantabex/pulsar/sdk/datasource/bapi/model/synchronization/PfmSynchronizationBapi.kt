/*
 * Maps a synchronization record from JSON through Jackson's annotated constructor, with each
 * parameter bound to the JSON property of the same name. Dates stay as raw strings and are not
 * parsed here.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.synchronization

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

/**
 * The identification and bankId parameters are non-null. statusType and statusDate are nullable
 * but have no default, so Kotlin callers must pass them. The two indicators and the request date
 * default to null.
 */
internal class PfmSynchronizationBapi @JsonCreator constructor(
    @JsonProperty("identification") val identification: PfmSynchronizationIdentification,
    @JsonProperty("bankId") val bankId: String,
    @JsonProperty("eligibilityIndicator") val eligibilityIndicator: Boolean? = null,
    @JsonProperty("synchronizationIndicator") val synchronizationIndicator: Boolean? = null,
    @JsonProperty("statusType") val statusType: ShortTypologyBapi?,
    @JsonProperty("statusDate") val statusDate: String?,
    @JsonProperty("synchronizationRequestDate") val synchronizationRequestDate: String? = null
)
