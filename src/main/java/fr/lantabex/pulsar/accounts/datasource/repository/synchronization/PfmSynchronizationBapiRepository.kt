/*
 * Tells whether the current user has PFM synchronization on, first from a per-user flag in local
 * preferences and otherwise from a BAPI call. The BAPI result is cached and, when local lookup was
 * asked for, written back to the preferences. A stored true answers without any network call,
 * while a false or missing flag always goes to BAPI, so only a positive answer is ever served from
 * preferences.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.synchronization

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.PfmSynchronization
import fr.lantabex.pulsar.accounts.domain.repository.PfmSynchronizationRepository
import fr.lantabex.pulsar.accounts.ui.controller.isUserSynchronized
import fr.lantabex.pulsar.accounts.ui.controller.setIsUserSynchronized
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.synchronization.PfmSynchronizationResponseBapi
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.Single

class PfmSynchronizationBapiRepository(private val pulsarConfiguration: PulsarConfiguration,
                                       cacheManager: CacheManager,
                                       private val bapiDatasource: BAPIDataSource,
                                       private val userPreferences: AndroidUserPreferencesWrapper) : AbstractRepository(cacheManager), PfmSynchronizationRepository {

    /**
     * Resolved once, when the repository is built, from the accounts configuration.
     */
    private val synchronizationUrl = pulsarConfiguration.accountsConfiguration().getUrl(AccountsUrls.PFM_SYNCHRONIZATION)

    /**
     * Read from the configuration on each access, so a user change between calls is seen.
     */
    private val userId: String
        get() = pulsarConfiguration.user.id

    override fun getSynchronization(useLocalPreferences: Boolean): Single<PfmSynchronization> {
        // A blank user id turns off both reading and writing the preference, so no flag is stored
        // under a blank key.
        val checkLocal = useLocalPreferences && userId.isNotBlank()
        return if (checkLocal && userPreferences.isUserSynchronized(userId)) {
            Single.just(PfmSynchronization(true))
        } else {
            val resource = bapiDatasource.getResource(synchronizationUrl, object : TypeReference<PfmSynchronizationResponseBapi>() {}, null)
            // The BAPI single goes through cacheResult under PFM_SYNCHRONIZATION before being
            // mapped.
            cacheResult(AccountsCollectionKey.PFM_SYNCHRONIZATION, resource)
                    .map { response ->
                        if (checkLocal) {
                            // A null indicator is stored as false, so the next local check falls
                            // through to BAPI again instead of answering from preferences.
                            userPreferences.setIsUserSynchronized(userId, response.userPfmSynchronization.synchronizationIndicator ?: false)
                        }
                        // Unlike the stored flag, the indicator is passed on as received, null
                        // included.
                        PfmSynchronization(response.userPfmSynchronization.synchronizationIndicator)
                    }
        }
    }
}
