/*
 * Drives a settings screen by turning data and user actions into calls on ParametersView.
 * loadDashboard fetches a dashboard record on a worker thread and shows its session id. showStatus
 * and the small toggles map flags and status codes onto view calls. A Securpass click first loads
 * the Securpass state if none is cached, then looks up the card status on the IO scheduler and
 * chooses a destination on the main scheduler. Every Rx subscription is kept in one
 * CompositeDisposable, so clearSubscriptions must run when the view goes away, or late results can
 * still reach it.
 */
package com.melmelin.android.mobilebanking.features.parameters.presenter

import android.app.Application
import android.content.Context

import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard
import com.melmelin.android.mobilebanking.commons.proxy.facade.commun.ThreadGetEnregDashBoard
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.data.ThreadRunner
import com.melmelin.android.mobilebanking.data.ThreadRunnerImpl
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.parameters.view.ParametersView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter
import com.melmelin.android.mobilebanking.utils.Singleton

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The scheduler parameters default to the Android IO pool and main thread; passing others changes
 * where the status lookup runs and where its result is handled.
 */
class ParametersPresenter(
        private val parametersView: ParametersView,
        private val lifeCycleManager: CloudCardLifeCycleManager,
        private val securpassStateUseCase: GetSecurpassStateLightUseCase,
        private val ioScheduler: Scheduler = Schedulers.io(),
        private val mainScheduler: Scheduler = AndroidSchedulers.mainThread(),
        private val cloudcardSdkController: CloudcardSDKControlerRx)
    : AbstractPresenter(parametersView) {

    /**
     * Holds each subscription made by handleSecurpassClick; clear() disposes them but leaves the
     * container usable for later clicks.
     */
    private val disposables = CompositeDisposable()

    fun clearSubscriptions() = disposables.clear()

    override fun getView(): ParametersView {
        return parametersView
    }

    /**
     * Shows the loader, then hands a ThreadGetEnregDashBoard job to the runner; the reply comes
     * back through callback, which hides the loader again.
     */
    fun loadDashboard(threadRunner: ThreadRunner = ThreadRunnerImpl(),
                      sessionID: ArrayList<String>, idTerminal: String) {
        getView().showLoader2(false)
        threadRunner.execute(ThreadGetEnregDashBoard(WSHandler(callback, "KDashboardEnreg"), sessionID, idTerminal))
    }

    /**
     * Only onSuccess is overridden here; the result is cast to EnregDashboard, so the
     * "KDashboardEnreg" call must deliver that type or the cast throws.
     */
    private val callback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            getView().hideLoader2()
            val enregDashboard = result as EnregDashboard
            val sessionID = enregDashboard.idSession
            getView().showSessionId(sessionID)
        }
    }

    fun showStatus(isActivated: Boolean, status: Int) {
        when {
            isActivated -> getView().showActivated()
            else -> getView().hideActivated()
        }
        // Only statuses 0, 11, 1 and 12 change anything; for example, status 5 updates the
        // activated badge but leaves the button and screen as they were.
        when (status) {
            0 -> getView().setButtonEnabled(true)
            11 -> getView().setButtonEnabled(false)
            1,
            12 -> getView().showWaitingScreen()
        }
    }

    fun updateUserIdentity(inProgress: Boolean, userIdent: String) {
        if (inProgress) getView().showEnrolmentInProgress() else getView().showUserIdentity(userIdent)
    }

    fun toggleLoading(loading: Boolean) {
        if (loading) getView().showLoading() else getView().hideLoading()
    }

    fun handleSecurpassClick(mobileApplication: MobileApplication, securpassFromCustomTag: SecurpassFromCustomTag) {

        getView().showLoader2()
        // andThen starts the status lookup only after any missing Securpass state has been
        // fetched; an error in either step goes to the error handler below.
        val subscription: Disposable = loadSecurpassState(mobileApplication)
                .andThen(lifeCycleManager.getCloudCardValidStatus(mobileApplication).subscribeOn(ioScheduler))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ container ->
                    getView().hideLoader2()

                    when {
                        // A null container makes each check here false, so it falls to the
                        // eligibility test, where it counts as not eligible and, if marketing is
                        // not displayed, opens the advisor screen.
                        container?.isActiveOrInProgress() ?: false -> {
                            when {
                                // An active or in-progress card with an enrolled PAN goes to
                                // login; otherwise navigateToSecurpass picks enrolment, cloud card
                                // or the Securpass screen.
                                container?.containsEnrolledPan() ?: false -> {
                                    getView().openCloudCardLogin(mobileApplication)
                                }
                                else -> navigateToSecurpass(mobileApplication, securpassFromCustomTag, getView())
                            }
                        }
                    container?.isBlocked() ?: false ->
                        {
                            getView().openCloudCardLogin(mobileApplication)
                        }
                    // A non-eligible user reaches the advisor screen only while marketing is not
                    // displayed; otherwise the keyring check below decides.
                    !(container?.isEligible() ?: false) && !SecurpassMarketingManagement.isMarketingDisplayed() -> {
                            getView().openCallAdvisor(mobileApplication, CloudCardTypeAppelConseiller.REGISTERED_USER_NOT_ELIGIBLE)
                        }
                        cloudcardSdkController.isKeyringLimitReached() -> getView().openCloudCard(mobileApplication)
                        else -> {
                            // Reached when the user is eligible (or marketing is displayed) and
                            // the keyring limit is not reached; enrolment opens with resetKeyring
                            // set to true.
                            getView().openEnrolment(mobileApplication, EnrolmentSecurpassFeatureCustomTag.ENROLMENT, securpassFromCustomTag, java.lang.Boolean.valueOf(true))
                        }
                    }
                }) {
                    // on error the loader is hidden and no navigation happens
                    getView().hideLoader2()
                }
        disposables.add(subscription)
    }

    /**
     * Enrollability is checked before the keyring limit, so an enrollable controller leads to
     * enrolment even when the limit is reached.
     */
    private fun navigateToSecurpass(context: Context, tag: SecurpassFromCustomTag, parametersView: ParametersView) {
        when {
            cloudcardSdkController.isEnrollable -> parametersView.openEnrolment(context, EnrolmentSecurpassFeatureCustomTag.ENROLMENT, tag, java.lang.Boolean.valueOf(true))
            cloudcardSdkController.isKeyringLimitReached() -> parametersView.openCloudCard(context)
            else -> parametersView.openSecurpass(context, tag)
        }
    }

    // Fetches the Securpass state only when none is cached yet
    private fun loadSecurpassState(application: Application): Completable {
        // A cached state skips the fetch. getState's value is dropped by ignoreElement, so only
        // completion or error matters.
        return if (securpassStateUseCase.getCachedState() == null) {
            securpassStateUseCase.getState(application as MobileApplication, Singleton.getInstance().getAuthent()).ignoreElement()
        } else {
            Completable.complete()
        }
    }
}
