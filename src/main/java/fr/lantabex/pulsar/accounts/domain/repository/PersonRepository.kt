/*
 * Declares a read of a person's organisation relationship by person id, as an RxJava Single.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.PersonOrganisationRelationship

import io.reactivex.Single

interface PersonRepository {
    fun getPersonRelationship(personId: String): Single<PersonOrganisationRelationship>
}
