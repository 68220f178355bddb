/*
 * Maps an organisation relationship to a domain relationship, passing the loyalty point count and
 * update date through unchanged and turning a null organisation-type label into an empty string.
 */
package fr.lantabex.pulsar.accounts.datasource.mappers.person

import fr.lantabex.pulsar.accounts.domain.model.PersonOrganisationRelationship
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.OrganisationRelationshipBapi

fun OrganisationRelationshipBapi.toDomain(): PersonOrganisationRelationship {
    return PersonOrganisationRelationship(
        organisationType = this.identity.organisationType.label ?: "",
        loyaltyPoints = this.identity.loyalityCharacteristics.loyalityPointNumber,
        loyaltyUpdateDate = this.identity.loyalityCharacteristics.loyalityPointUpdateDate
    )
}
