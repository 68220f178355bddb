package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/*
 * From the JSON documentation
 * {
 *   "mediaId": { $ref: '../Common/Identifier.json#' },                        // Identifiant du média
 *   "reference": { $ref: '../Common/StringType60.json#' },                    // Référence du média
 *   "phoneCountryCode": { $ref: '../Common/StringType20.json#' },             // Indicatif pays du téléphone
 *   "type": { $ref: '../Common/ReferenceBody.json#' },                        // Type de média
 *   "usage": { $ref: '../Common/ReferenceBody.json#' },	                   // Usage du média
 *   "favorite": { $ref: '../Common/Boolean.json#' },                          // Média par défaut
 *   "contact": { $ref: '../Common/Boolean.json#' },                           // Possible media de contact
 *   "onLineSecuredOperations": { $ref: '../Common/Boolean.json#' },           // Opérations en ligne sécurisées
 *   "commercialInformations": { $ref: '../Common/Boolean.json#' },            // Informations commerciales
 *   "comments": { $ref: '../Common/StringType200.json#' },                    // Commentaires
 *   "additionalProperties": false
 * }
 *
 */
data class MediaBapi @JsonCreator constructor(
    @param:JsonProperty("mediaId")
    val mediaId: IdBapi? = null,
    @param:JsonProperty("reference")
    val reference: String? = null,
    @param:JsonProperty("phoneCountryCode")
    val phoneCountryCode: String? = null,
    @param:JsonProperty("type")
    val type: ShortTypologyBapi? = null,
    @param:JsonProperty("usage")
    val usage: ShortTypologyBapi? = null,
    @param:JsonProperty("favorite")
    val favorite: Boolean? = null,
    @param:JsonProperty("contact")
    val contact: Boolean? = null,
    @param:JsonProperty("onLineSecuredOperations")
    val onLineSecuredOperations: Boolean? = null,
    @param:JsonProperty("commercialInformations")
    val commercialInformations: Boolean? = null,
    @param:JsonProperty("comments")
    val comments: String? = null
) : HalSingleResource()
