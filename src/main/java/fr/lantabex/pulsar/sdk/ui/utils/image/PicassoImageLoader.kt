/*
 * Wraps a Picasso fetch of one URL, with no target, in an Observable. On success it emits true and
 * completes; on failure it logs and fails with an IllegalStateException.
 */
package fr.lantabex.pulsar.sdk.ui.utils.image

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import timber.log.Timber

class PicassoImageLoader(private val picasso: Picasso) : ImageLoader {

    override fun loadImage(url: String): Observable<Boolean> {
        // Nothing starts until subscription, and each subscriber triggers its own fetch.
        return Observable.create { emitter ->
            picasso.load(url).fetch(object : Callback {
                override fun onSuccess() {
                    emitter.onNext(true)
                    emitter.onComplete()
                }

                override fun onError() {
                    Timber.e("Picasso loading failed for url $url")
                    emitter.onError(IllegalStateException())
                }
            })
        }
    }

}
