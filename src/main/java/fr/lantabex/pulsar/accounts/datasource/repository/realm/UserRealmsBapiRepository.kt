/*
 * Loads the user's realms from the BAPI service and reduces the response to a list of realm codes.
 * getUserRealms requests the configured USER_REALMS URL, caches the raw response under one fixed
 * key and then maps it to UserRealms.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.realm

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.UserRealms
import fr.lantabex.pulsar.accounts.domain.repository.UserRealmRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.account.UserRealmResponseBapi
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Single

class UserRealmsBapiRepository(
        private val pulsarConfiguration: PulsarConfiguration,
        cacheManager: CacheManager,
        private val bapiDatasource: BAPIDataSource
) : AbstractRepository(cacheManager), UserRealmRepository {

    private fun buildUserRealmsUrl(): String =
            pulsarConfiguration.accountsConfiguration().getUrl(AccountsUrls.USER_REALMS)

    override fun getUserRealms(): Single<UserRealms> {
        // No parameter map is passed here. The fixed key AccountsCollectionKey.USER_REALMS means
        // every caller shares one cache entry.
        return bapiDatasource.getResource(buildUserRealmsUrl(), object : TypeReference<UserRealmResponseBapi>() {}, null)
                .run { cacheResult(AccountsCollectionKey.USER_REALMS, this) }
                .map { realms ->
                    // Missing characteristics give an empty list of realm codes
                    val realmCodes = realms.userRealm.characteristics?.map { it.realmCode }.orEmpty()

                    // Only realm codes are kept, in response order; for example, characteristics
                    // with codes A and B give realmCodes [A, B].
                    UserRealms(
                            realmCodes = realmCodes
                    )
                }
    }
}
