/*
 * Fetches the bank list and one bank's aggregation fields from the sync-realms endpoint through
 * MenigaDataSource. Each request Single is handed to the inherited cacheResult under a key, and
 * the response root is then mapped to domain models. Both methods post to the same URL with the
 * same response type and query parameters, and differ only in the request body and the cache key.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.aggregation

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.QueryParams
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.datasource.mappers.aggregation.toBankList
import fr.lantabex.pulsar.accounts.datasource.mappers.aggregation.toFieldList
import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.accounts.domain.model.Bank
import fr.lantabex.pulsar.accounts.domain.repository.AggregationRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.datasource.cache.AggregationBankInfo
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateParameterMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmRequestMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmResponseRootMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaDataSource
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.encodeValue
import io.reactivex.Single

/**
 * pulsarConfiguration is kept to resolve the URL on demand, while cacheManager goes only to
 * AbstractRepository, whose cacheResult both methods use.
 */
class AggregationMenigaRepository(
    private val pulsarConfiguration: PulsarConfiguration,
    cacheManager: CacheManager,
    private val menigaDatasource: MenigaDataSource
) : AbstractRepository(cacheManager), AggregationRepository {

    /**
     * A custom getter with no backing field, so the URL is read from the accounts configuration on
     * every access rather than once at construction.
     */
    private val syncRealmsUrl: String
        get() = pulsarConfiguration.accountsConfiguration().getUrl(AccountsUrls.SYNC_REALMS)

    /**
     * The body carries a single id_bank parameter holding the bank id as text; for example, bankId
     * 42 sends "42". The cache key AggregationBankInfo(bankId) gives each bank id its own key, and
     * a null from toFieldList becomes an empty list through orEmpty.
     */
    override fun getAggregationFields(bankId: Int): Single<List<AggregationField>> =
        cacheResult(
            AggregationBankInfo(bankId),
            menigaDatasource.postResource(
                syncRealmsUrl,
                object : TypeReference<AuthenticateRealmResponseRootMeniga>() {},
                AuthenticateRealmRequestMeniga(listOf(AuthenticateParameterMeniga("id_bank", bankId.toString())), true, null, ""),
                // query parameter values are encoded before being sent
                mapOf(QueryParams.businessType).mapValues { it.value.encodeValue() }
            )
        ).map { it.toFieldList().orEmpty() }

    /**
     * Sends an empty parameter list with the flag false and empty strings, under the single
     * collection key SYNC_REALMS.
     */
    override fun getBanks(): Single<List<Bank>> =
        cacheResult(
            AccountsCollectionKey.SYNC_REALMS,
            menigaDatasource.postResource(
                syncRealmsUrl,
                object : TypeReference<AuthenticateRealmResponseRootMeniga>() {},
                AuthenticateRealmRequestMeniga(emptyList(), false, "", ""),
                mapOf(QueryParams.businessType).mapValues { it.value.encodeValue() }
            )
        ).map { it.toBankList() }
}
