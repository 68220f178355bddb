/*
 * Jackson reads a JSON object's nullable "pdfUrl" field into an immutable value that is usable as
 * a MenigaResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.model.rib

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

data class RibIbanMeniga @JsonCreator constructor(
        @JsonProperty("pdfUrl")
        val pdfUrl: String?) : MenigaResource
