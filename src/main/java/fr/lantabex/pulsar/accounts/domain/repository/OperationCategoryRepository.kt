/*
 * Declares one RxJava Single read that emits the list of categories.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.Category

import io.reactivex.Single

interface OperationCategoryRepository {

    fun getCategories(): Single<List<Category>>
}
