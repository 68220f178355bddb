package fr.lantabex.pulsar.comm.bapi.model.synchronization

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class PfmSynchronizationRequestBapi @JsonCreator constructor(
    @JsonProperty("pfmSynchronization") val pfmSynchronization: PfmSynchronizationBapi? = null
)
