/*
 * Fetches the user record from the BAPI data source at the configured user URL. The fetch is
 * wrapped in the repository's cacheResult, and the result is turned into UserInfo.
 */
package fr.lantabex.pulsar.sdk.datasource.repository

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.user.UserBapi
import fr.lantabex.pulsar.sdk.datasource.config.getUserConf
import fr.lantabex.pulsar.sdk.datasource.config.UserUrls
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.model.UserInfo
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository

import io.reactivex.Single

class UserBapiRepository(cacheManager: CacheManager,
                         private val dataSource: BAPIDataSource,
                         private val configuration: PulsarConfiguration) : AbstractRepository(cacheManager) {

    private val moduleConfiguration: ModuleConfiguration
        get() = configuration.getUserConf()

    /**
     * Resolved from configuration on each access, not fixed when the repository is built.
     */
    private val userUrl: String
        get() = moduleConfiguration.getUrl(UserUrls.USER)

    /**
     * Load user from BAPI
     *
     * @return Single of UserInfo
     */
    fun loadUserData(): Single<UserInfo> {
        // A GET for UserBapi with no query parameters. The anonymous TypeReference keeps the
        // generic type available for decoding.
        val single = dataSource.getResource(userUrl, object : TypeReference<UserBapi>() {}, null)
        // Every call uses the single USER key. The mapping to UserInfo comes after cacheResult, so
        // cacheResult sees the raw UserBapi.
        return cacheResult(UserCollectionKey.USER, single)
                .map { UserInfo(it) }
    }

}
