/*
 * Wraps the document list, which defaults to empty yet is nullable and mutable, so readers must
 * handle null.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocuments

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class EdocumentsDataResult @JsonCreator constructor(
        @JsonProperty("ListDocuments")
        var documentList: ArrayList<EdocumentDataResult>? = arrayListOf()
)
