/*
 * Holds a suggestion insert read from JSON, with the same four keys as a contract menu entry plus
 * a button label (LibelleBtn) and an IsPegaEnabled flag.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All six properties default to null, so absent keys never fail deserialization, and both Boolean
 * flags can be null as well as true or false.
 */
public data class InsuranceSuggestionResult @JsonCreator constructor(
    @param:JsonProperty("Libelle") @get:JsonProperty("Libelle") val label: String? = null,
    @param:JsonProperty("Data") @get:JsonProperty("Data") val data: String? = null,
    @param:JsonProperty("HasParamContrat") @get:JsonProperty("HasParamContrat") val hasContractParam: Boolean? = null,
    @param:JsonProperty("Context") @get:JsonProperty("Context") val actionType: String? = null,
    @param:JsonProperty("LibelleBtn") @get:JsonProperty("LibelleBtn") val actionLabel: String? = null,
    @param:JsonProperty("IsPegaEnabled") @get:JsonProperty("IsPegaEnabled") val isPegaEnabled: Boolean? = null
)
