/*
 * Maps one document entry from JSON; the four string properties default to empty and date to null,
 * so absent keys still yield an instance.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocuments

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class EdocumentDataResult @JsonCreator constructor(
        @JsonProperty("IdntPJ")
        var id: String = "",
        @JsonProperty("CodeTypeNatrDoc")
        var typeCode: String = "",
        @JsonProperty("LibelleNatrDoc")
        var title: String = "",
        @JsonProperty("DateCrtn")
        var date: String? = null,
        @JsonProperty("Titulaire")
        var holder: String = ""
)
