package fr.lantabex.pulsar.sdk.ui.utils.image

import io.reactivex.Observable

/**
 * Fetches images ahead of their display: the observable emits true once the image of [url] is
 * ready, or fails.
 */
interface ImageLoader {
    fun loadImage(url: String): Observable<Boolean>
}
