/*
 * Names each constructor parameter with a JSON key for Jackson; personId is nullable, while year
 * and subjectIds have no defaults and must be given.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocuments

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ContractsRequest @JsonCreator constructor(
        @param:JsonProperty("PersonId")
        val personId: String?,
        @param:JsonProperty("Year")
        val year: String,
        @param:JsonProperty("Subjects")
        val subjectIds: List<String>
)
