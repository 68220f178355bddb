/*
 * Wraps the categories payload found under the "Resultat" key as a WsBadResource response;
 * resultData stays null when that key is absent.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

data class EdocumentsCategoriesResult @JsonCreator constructor(
@JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: EdocumentsCategoriesDataResult? = null
): WsBadResource()
