/*
 * Wraps the list of person records together with the e-document flag that sit under the response's
 * result key.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.persons

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A null persons list means the key was absent, which differs from an empty list.
 */
data class EdocumentsPersonsDataResult @JsonCreator constructor(

    @JsonProperty("Personnes")
    @get:JsonProperty("Personnes")
    val persons: List<EdocumentsPersonDataResult>? = null,

    @JsonProperty("IsEdocument")
    @get:JsonProperty("IsEdocument")
    val isEdocument: Boolean? = null
)
