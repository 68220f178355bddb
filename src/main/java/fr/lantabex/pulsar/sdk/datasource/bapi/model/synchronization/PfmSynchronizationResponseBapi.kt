/*
 * Unwraps a response whose userPfmSynchronization property holds the synchronization record, and
 * inherits whatever HalResource adds.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.synchronization

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/**
 * Data-class equality compares only this property, and PfmSynchronizationBapi is not a data class,
 * so it compares by reference.
 */
internal data class PfmSynchronizationResponseBapi @JsonCreator constructor(
    @JsonProperty("userPfmSynchronization") val userPfmSynchronization: PfmSynchronizationBapi
) : HalResource()
