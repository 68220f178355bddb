package fr.lantabex.pulsar.sdkred.utils

import android.util.Base64
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * Écriture du [String] en [Base64] dans un [File].
 * @receiver [File] à écrire
 * @param data données au format [Base64]
 * @return [Completable] qui indique le succès ou l'[Exception] en cas d'erreur technique.
 */
fun File.saveBase64File(data: String): Completable =
        Completable
                .create { emitter -> writeBase64ToFile(data, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Écriture d'un [String] en [Base64] dans un [File] et notification de l'appelant de la fin
 * de l'opération ou de l'erreur technique.
 * @param data données binaires au format [Base64]
 * @param emitter permet d'informer l'appelant sur la fin d'opération disque
 */
private fun File.writeBase64ToFile(
        data: String,
        emitter: CompletableEmitter
) {
    // Any failure is reported through onError rather than thrown. That covers malformed Base64
    // input (IllegalArgumentException) as well as write errors.
    try {
        // An existing file is overwritten. use closes the stream before onComplete is emitted.
        FileOutputStream(this).use { f ->
            f.write(Base64.decode(data, Base64.NO_WRAP))
        }
        emitter.onComplete()
    } catch (e: Throwable) {
        emitter.onError(e)
    }
}
