/*
 * Fetches the signed-in user's relationship with one organisation type from the BAPI service.
 * getPersonRelationship loads user data first, uses it to build the personId query value and
 * requests the relationship at a configured URL. It caches the raw response, then maps it to the
 * domain model. The private key class gives each organisation string its own cache entry.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.person

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.datasource.mappers.person.toDomain
import fr.lantabex.pulsar.accounts.domain.model.PersonOrganisationRelationship
import fr.lantabex.pulsar.accounts.domain.repository.PersonRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.OrganisationRelationshipBapi
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Single

class PersonBapiRepository (
    private val pulsarConfiguration: PulsarConfiguration,
    cacheManager: CacheManager,
    private val bapiDatasource: BAPIDataSource,
    private val userBapiRepository: UserBapiRepository
) : AbstractRepository(cacheManager), PersonRepository {

    /**
     * The URL is read from configuration on each call rather than stored.
     */
    private fun buildRelationshipsUrl() = pulsarConfiguration.accountsConfiguration().getUrl(AccountsUrls.PERSON_ORGANISATION_RELATIONSHIPS)

    /**
     * The organisation value is sent as the organisationType parameter, and the result is cached
     * per organisation.
     */
    override fun getPersonRelationship(organisation: String): Single<PersonOrganisationRelationship> {
        // The Single handed to cacheResult includes the user-data load. What it caches is the BAPI
        // object, not the domain model.
        val personOrganisationRelationshipBapi = userBapiRepository.loadUserData()
                .flatMap {
                    // personId joins bank code and person id with a hyphen; for example, bank code
                    // 123 and person id 456 give "123-456".
                    bapiDatasource.getResource(
                            buildRelationshipsUrl(),
                            object : TypeReference<OrganisationRelationshipBapi>() {},
                            mapOf(
                                    "personId" to "${it.bankCode}-${it.personId}",
                                    "organisationType" to organisation
                            )
                    )
                }
                .run { cacheResult(PersonOrganisationRelationshipKey(organisation), this) }

        return personOrganisationRelationshipBapi.map {
            it.toDomain()
        }
    }
}

/** The user's relationship with one organisation type. */
private data class PersonOrganisationRelationshipKey(val organisation: String) : CachedResourceKey
