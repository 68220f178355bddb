/*
 * Carries a contract list query in the JSON form that uses capitalized keys.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.contracts

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the generic request, PersonId is nullable here; Subjects stays required and Year may be
 * null.
 */
data class ContractInformationListRequest @JsonCreator constructor(
    @JsonProperty("PersonId") @get:JsonProperty("PersonId") val personId: String?,
    @JsonProperty("Year") @get:JsonProperty("Year") val year: String?,
    @JsonProperty("Subjects") @get:JsonProperty("Subjects") val subjectIds: List<String>
)
