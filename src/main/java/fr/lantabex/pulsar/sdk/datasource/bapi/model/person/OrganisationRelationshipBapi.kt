package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

/*
 * From the JSON documentation
 * {
 *   "identification": { // Identification
 *	   $ref: './identificationRelationshipOrganisation.json#'
 *	 },
 *   "identity": {	$ref: './IdentityOrganisationRelationshipBody.json#'} // Organisation
 *   "additionalProperties": false,
 *   "required": []
 * }
 */
data class OrganisationRelationshipBapi @JsonCreator constructor(
    @param:JsonProperty("identification")
    val identification: OrganisationRelationshipIdentificationBapi,
    @param:JsonProperty("identity")
    val identity: OrganisationRelationshipIdentityBapi,
) : HalResource()
