/*
 * Deserializes a categories response into a universe list and a year list; both default to empty
 * lists when their JSON keys are absent.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class DocumentsCategoriesDataResult @JsonCreator constructor(
        @JsonProperty("LstThmPdc")
        val universeList: List<EdocumentsUniverseDataResult> = arrayListOf(),
        @JsonProperty("LstAnneeDispo")
        val yearList: List<Int> = arrayListOf()
)
