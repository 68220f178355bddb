/*
 * Response envelope extending WsBadResource; the document data is null whenever the result key is
 * absent.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocuments

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class EdocumentsResult(
        @JsonProperty("Resultat")
        val resultData: EdocumentsDataResult? = null
) :WsBadResource()
