/*
 * Resolves a user's identification record (UserIdent) from a brand, user id and bank code.
 * identify first looks for a stored record in UserParameterDao and posts a new identification
 * request through the BAPI data source only when none is found. That request goes through
 * cacheRequest under a per-user key and may be saved back to the DAO. If the service is inactive,
 * or the caller skips the cache, a placeholder is returned instead.
 */
package fr.lantabex.pulsar.sdk.datasource.repository

import fr.lantabex.pulsar.sdk.authentication.configuration.isIdentificationServiceActive
import fr.lantabex.pulsar.sdk.authentication.datasource.isBpNetwork
import fr.lantabex.pulsar.sdk.authentication.datasource.isCeNetwork
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.BpceEntityType
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.Characteristics
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.ITEntityType
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.Response
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.SubscribeTypeItemsItem
import fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting.UserIdent
import fr.lantabex.pulsar.sdk.datasource.cache.IdentAuthentResourceKey
import fr.lantabex.pulsar.sdk.datasource.config.getUserConf
import fr.lantabex.pulsar.sdk.datasource.config.UserUrls
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.sdk.domain.repository.UserParameterDao

import io.reactivex.Single

internal class BapiIdentificationRepository(
        private val pulsarConfiguration: PulsarConfiguration,
        private val bapiDataSource: BAPIDataSource,
        private val userDao: UserParameterDao,
        cacheManager: CacheManager
) : AbstractRepository(cacheManager) {

    /**
     * The user id is uppercased and the IT entity code comes from the brand. The bank code is sent
     * as given, and the response block holds empty strings.
     */
    private fun buildUserIdent(brand: String, userId: String, bankCode: String) = UserIdent(
            Characteristics(userId.uppercase(),
                    emptyList(),
                    bankCode,
                    ITEntityType(getEntityType(brand).code, ""))
            , Response("", "", ""))

    /**
     * The placeholder result holds characteristics with one default subscribe-type item.
     */
    private fun emptyIdentSingle() = Single.just(UserIdent(Characteristics(subscribeTypeItems = listOf(SubscribeTypeItemsItem()))))

    private val moduleConfiguration: ModuleConfiguration
        get() = pulsarConfiguration.getUserConf()

    /**
     * Re-read from configuration on each access, so the next request sees any change.
     */
    private val identificationUrl: String
        get() = moduleConfiguration.getUrl(UserUrls.IDENTIFICATION)

    /**
     * BP is tested before CE, so a brand that matches both maps to IBP. Any other brand throws
     * IllegalStateException before a request is built.
     */
    private fun getEntityType(brand: String) = when {
        brand.isBpNetwork -> BpceEntityType.IBP
        brand.isCeNetwork -> BpceEntityType.ITCE
        else -> error("Unknown BPCE entity")
    }

    /**
     * If skipCache is true, this returns the placeholder rather than a fresh request. For example,
     * with the service active, skipCache false and no stored record, it ends in postIdentResource.
     */
    fun identify(brand: String, userId: String, bankCode: String,
                 skipCache: Boolean,
                 save: Boolean): Single<UserIdent> =
            if (pulsarConfiguration.isIdentificationServiceActive() && !skipCache) {

                // defer waits until subscription to run the DAO lookup and build the request, so
                // each subscriber sees the stored record as it is at that moment.
                Single.defer {
                    userDao.findUserIdent(userId)?.let { Single.just(it) }
                            ?: postIdentResource(brand, userId, bankCode, save)
                }

            } else emptyIdentSingle()


    /**
     * Checks the service flag again, so a direct call while the service is inactive also yields
     * the placeholder.
     */
    private fun postIdentResource(brand: String, userId: String, bankCode: String, save: Boolean): Single<UserIdent> = if (pulsarConfiguration.isIdentificationServiceActive()) {

        // The key depends only on userId, so the same id sent with another brand or bank code
        // shares one key.
        val key = IdentAuthentResourceKey(userId)

        val identificationUrl = identificationUrl

        val ident = buildUserIdent(brand, userId, bankCode)

        cacheRequest(key, bapiDataSource.postResource<UserIdent, UserIdent>(identificationUrl, ident))
                .doOnSuccess {
                    // Saving runs only on success, so a failed request stores nothing.
                    if (save) userDao.saveUserIdent(userId, it)
                }
    } else emptyIdentSingle()


}
