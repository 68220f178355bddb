package fr.lantabex.pulsar.accounts.datasource.repository.category

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.accounts.configuration.AccountsUrls
import fr.lantabex.pulsar.accounts.configuration.QueryParams
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.datasource.mappers.category.toDomain
import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.domain.repository.OperationCategoryRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.cache.AccountsCollectionKey
import fr.lantabex.pulsar.sdk.datasource.meniga.model.category.CategoriesMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaDataSource
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.encodeValue
import io.reactivex.Single

class CategoryMenigaRepository(
    private val pulsarConfiguration: PulsarConfiguration,
    cacheManager: CacheManager,
    private val menigaDatasource: MenigaDataSource
) : AbstractRepository(cacheManager), OperationCategoryRepository {

    /**
     * A getter without a backing field, so the URL is read from the accounts configuration on
     * every call.
     */
    private val categoriesUrl: String
        get() = pulsarConfiguration.accountsConfiguration().getUrl(AccountsUrls.CATEGORIES)

    /**
     * Unlike the sync-realms calls, this is a GET with no request body. The only query parameter
     * is the businessType pair, which is turned into a one-entry map before its value is encoded.
     */
    override fun getCategories(): Single<List<Category>> =
        cacheResult(
            AccountsCollectionKey.CATEGORY_LIST,
            menigaDatasource.getResource(
                categoriesUrl,
                object : TypeReference<CategoriesMeniga>() {},
                // query parameter values are encoded before being sent
                mapOf(QueryParams.businessType).mapValues { it.value.encodeValue() }
            )
        ).map { it.toDomain() }
}
