package fr.lantabex.pulsar.sdk.utils.pagination

import io.reactivex.rxjava3.core.Single

/**
 * Loads page [pageToLoad] (the first is 0) through [loadPage]; a negative page is an error.
 */
fun <T : Any> paginate(pageToLoad: Int, loadPage: (Int) -> Single<T>): Single<T> =
    if (pageToLoad < 0) Single.error(IllegalArgumentException("No page $pageToLoad"))
    else Single.defer { loadPage(pageToLoad) }
