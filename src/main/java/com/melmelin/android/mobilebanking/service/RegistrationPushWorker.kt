/*
 * Obtains a push registration token and hands it first to A4S and then, as terminal metadata, to
 * each CloudCard server URL stored in CloudCardPersistData. enqueue schedules one run that waits
 * for a connected network. createWork builds a single Rx chain in which a missing token, or a
 * failure on any server, ends the run. sendTokenToCloudCard turns the per-server calls into the
 * worker's Result, which is success only once every call has completed.
 */
package com.melmelin.android.mobilebanking.service

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ad4screen.sdk.A4S
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.log.Analytics
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardPersistData
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.SecurPassSDK
import com.google.android.gms.iid.InstanceID
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import java.text.SimpleDateFormat
import java.util.Date

class RegistrationPushWorker(context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams) {

    private val tag = RegistrationPushWorker::class.java.simpleName

    /**
     * The returned Single drives the worker. A Result from sendTokenToCloudCard becomes the work
     * outcome, while an error from the token step still reaches RxWorker, because doOnError only
     * observes it.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        val context = applicationContext
        val instanceID: InstanceID = InstanceID.getInstance(context)

        // Single.create defers getToken until RxWorker subscribes, so no token request is made
        // when createWork is called.
        return Single.create(SingleOnSubscribe<String> { emitter ->
            val token = instanceID.getToken(
                    context.getString(R.string.google_project_id),
                    "GCM",
                    null)
            Log.d("Registration Token", "Token received")
            val cxname = "ceStore"
            if (cxname.contains("recette", true)) {
                val datePattern = "dd/MM/yyyy HH:mm:ss"
                val dateFormat = SimpleDateFormat(datePattern)
                val curDate = Date()
                Analytics.getInstance().logWithLevel(Log.DEBUG, "Date PushToken", dateFormat.format(curDate))
                Analytics.getInstance().logWithLevel(Log.DEBUG, "Valeur PushToken", token)
                Analytics.getInstance().logException(Throwable())
            }
            // A null token becomes an error, so the flatMap below never runs without a token.
            if (token != null) {
                emitter.onSuccess(token)
            } else {
                emitter.onError(Throwable())
            }
        }).flatMap(Function<String, Single<ListenableWorker.Result>> { token ->
            A4S.get(applicationContext).sendPushToken(token)
            // A4S gets the token before the server calls start, and the Single returned here
            // supplies the final Result.
            sendTokenToCloudCard(context, token)
        })
                .doOnError(Consumer { t ->
                    val cxname = "ceStore"
                    if (cxname.contains("recette", true)) {
                        Analytics.getInstance().logWithLevel(Log.DEBUG, "Valeur PushToken", "Erreur during sending push token")
                        Analytics.getInstance().logException(t)
                    }
                })
    }

    private fun sendTokenToCloudCard(context: Context, token: String): io.reactivex.Single<ListenableWorker.Result> {
        val able = CcmidTerminalService.getInstance(context)
        val terminalMetadata = AndroidTerminalMetadata(context, token)
        val persistData = CloudCardPersistData.getInstance(applicationContext)

        // Each stored URL becomes one sendMetadata call. flatMap subscribes to all of them at
        // once, so the calls can overlap, and the first error cancels the rest. With no stored
        // URLs the stream completes at once and the result is success.
        return Observable.fromIterable(persistData.serverUrls)
                .flatMap(Function<String, Observable<Any>> { url ->
                    val keyringId = persistData.getFirstKeyring(url)
                    SecurPassSDK()
                            .sendMetadata(able, url, keyringId, terminalMetadata).toObservable<Any>()
                            .doOnComplete(Action {
                                CloudCardLogger.log("sendMetadata Success", url, keyringId)
                                val cxname = "ceStore"
                                if (cxname.contains("recette", true)) {
                                    Analytics.getInstance().logWithLevel(Log.DEBUG, "SendMetaData Success", url)
                                    Analytics.getInstance().logException(Throwable())
                                }
                            })
                            .doOnError(Consumer { throwable ->
                                if (throwable is Exception)
                                    // Only Exception subclasses are logged here, but every
                                    // throwable still propagates and turns the Result into
                                    // failure.
                                    CloudCardLogger.log("sendMetadata", url, keyringId, Log.ERROR, throwable)
                            })
                })
                .ignoreElements()
                .toSingleDefault(ListenableWorker.Result.success())
                .onErrorReturnItem(ListenableWorker.Result.failure())
    }

    companion object {

        /**
         * Each call enqueues a separate one-time request, so two calls schedule two runs, and
         * WorkManager starts each only while a network is connected.
         */
        fun enqueue() {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val workTask = OneTimeWorkRequest.Builder(RegistrationPushWorker::class.java)
                    .setConstraints(constraints)
                    .build()
            WorkManager.getInstance().enqueue(workTask)
        }
    }
}
