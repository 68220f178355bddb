/*
 * Holds the synchronization identifier, read from userPfmSynchronizationId into an IdBapi, and
 * serves as the identification of PfmSynchronizationBapi.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.synchronization

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi

class PfmSynchronizationIdentification @JsonCreator constructor(
    @JsonProperty("userPfmSynchronizationId") val userPfmSynchronizationId: IdBapi
)
