package fr.lantabex.pulsar.accountssdk.domain.repository

import fr.lantabex.pulsar.accounts.datasource.mappers.category.toDomain
import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.comm.meniga.services.CategoryApi
import io.reactivex.rxjava3.core.Single

/** The PFM categories of the private or the pro profile, through the Meniga client. */
class CategoryMenigaRepository(private val categoryApi: CategoryApi) {
    fun getCategories(isPro: Boolean): Single<List<Category>> =
        categoryApi.getCategories(isPro).map { list -> list.flatMap { it.toDomain() } }
}
