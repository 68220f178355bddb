package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Représentation pour décrire les données du statut d'un compte
 */
open class MsiDataAccountStatusResult @JsonCreator constructor(
    @JsonProperty("IsExists") @get:JsonProperty("IsExists") val exists: Int? = null,
    @JsonProperty("IsInitialized") @get:JsonProperty("IsInitialized") val isInitialized: Int? = null,
    @JsonProperty("IsBlocked") @get:JsonProperty("IsBlocked") val isBlocked: Int? = null,
    @JsonProperty("OnMaintenance") @get:JsonProperty("OnMaintenance") val onMaintenance: Int? = null
)
