package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/*
 * From the JSON documentation
 * {
 *   "organisationRelationshipId": {
 *	   $ref: '../Common/Identifier.json#'	// Identifiant du lien
 *	 },
 *   "additionalProperties": false
 * }
 */
class OrganisationRelationshipIdentificationBapi @JsonCreator constructor(
    @param:JsonProperty("organisationRelationshipId")
    val organisationRelationshipId: IdBapi
) : HalResource()
