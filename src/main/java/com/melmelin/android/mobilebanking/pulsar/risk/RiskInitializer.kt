/*
 * Wraps a risk assessment use case taken from the Pulsar SDK container. initSdk initializes it
 * with a context, startEcr2 runs its start step, and createSession opens a session for a user id.
 * Both asynchronous calls run on the io scheduler, report back on the main thread and only log
 * failures. Nothing here enforces the order of these calls.
 */
package com.melmelin.android.mobilebanking.pulsar.risk

import android.content.Context

import fr.lantabex.pulsar.risk.domain.model.InitFlag
import fr.lantabex.pulsar.risk.domain.usecase.RiskAssessmentUseCase
import fr.lantabex.pulsar.sdk.PulsarSDK

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import timber.log.Timber

object RiskInitializer {

    @JvmField
    var enabled = false

    /**
     * Looked up from the SDK container on every access, so each call below fetches the use case
     * again.
     */
    private val riskAssessmentUseCase: RiskAssessmentUseCase
        get() {
            return PulsarSDK.getInstance()
                .getContainer()
                .get<RiskAssessmentUseCase>(RiskAssessmentUseCase::class, null, null)

        }

    private fun generateUuid(): String {

        return UUID.randomUUID().toString()

    }

    private fun buildStartEcr(): Completable {

        // The start flags always include NO_SERVICE plus the flag chosen by getInitFlag.
        return riskAssessmentUseCase.start(setOf(getInitFlag(), InitFlag.NO_SERVICE), 10000)

    }


    /**
     * onStarted fires only on success, on the main thread; a failure is only logged, so the
     * callback never hears of it.
     */
    fun startEcr2(callback: RiskInitializerCallback): Disposable =
            buildStartEcr()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Timber.d("RISK - success start ECR")
                        callback.onStarted()
                    }, { t -> Timber.e("RISK - error  ECR $t") })

    private fun createEcrSession2(s: String): Completable {

        // Each session gets a fresh random UUID alongside the user id.
        return riskAssessmentUseCase.createSession(s,
                generateUuid(),
                10000)

    }

    fun createSession(userId: String): Disposable =
            createEcrSession2(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ Timber.d("RISK - success start ECR session") }, { t -> Timber.e("RISK - error start ECR session $t") })

    fun initSdk(context: Context) {

        riskAssessmentUseCase.initialize(context)

    }

    // Compares the build type against the release build type
    private fun getInitFlag(): InitFlag {

        return if ("debug" != "release") {
            InitFlag.SUPPRESS_LOGS
        } else {
            InitFlag.NO_OPT
        }

    }
}
