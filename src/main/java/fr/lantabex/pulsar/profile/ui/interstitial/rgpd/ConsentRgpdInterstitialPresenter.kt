/*
 * Drives a consent interstitial whose text, tracking names and posted consent all depend on one
 * consent type. start first checks an application-level opt-out, showing the acknowledgement at
 * once if set. Otherwise it reads a notification-system opt-out flag, binds the text, shows the
 * form and tracks a page load. Accept, refuse and postpone each go through postConsent, which
 * shows loading, posts the status and then rebinds, acknowledges or closes. The notification flag
 * is stored by start and read by postConsent and onPostpone, so it only takes effect once start's
 * second check has succeeded.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.rgpd

import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentStatus
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentStatus.NO
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentStatus.NO_RESPONSE
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentStatus.YES
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentType
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentType.RGPD_PAYMENT
import fr.lantabex.pulsar.comm.bapi.model.consent.ConsentType.RGPD_RECEIPTS
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.domain.usecase.ConsentUseCase
import fr.lantabex.pulsar.sdk.domain.interstitial.InterstitialManager
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.trackEvent
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

class ConsentRgpdInterstitialPresenter
constructor(
    scheduler: SchedulerProvider,
    private val interstitialManager: InterstitialManager,
    private val consentUseCase: ConsentUseCase,
    private val tagManager: TagManager,
    consentTypeNotification: ConsentType
) : AbstractPresenter<ConsentRgpdInterstitialContract.View>(scheduler),
    ConsentRgpdInterstitialContract.Presenter {

    private var consentType: ConsentType = consentTypeNotification

    // Holds the result of isOptOutNotificationSystem from start. While true, postConsent sends the
    // "Non système" logger name and onPostpone posts NO. Any successful post resets it to false.
    private var isOptOutNotificationSystemActivated: Boolean = false

    private fun bindConsentView() {
        // RGPD_PAYMENT gets its own title and description, and every other type shares the generic
        // strings.
        val title = stringFactoryOf(if (consentType == RGPD_PAYMENT) R.string.consent_rgpd_title_payment else R.string.consent_rgpd_title)
        val description = stringFactoryOf(
            if (consentType == RGPD_PAYMENT) R.string.consent_rgpd_description_payment else R.string.consent_rgpd_description,
            R.string.consent_rgpd_description_format_arg
        )
        val startDate = stringFactoryOf(R.string.consent_rgpd_start_date)
        // Only RGPD_RECEIPTS shows the start date.
        val shouldShowDate = (consentType === RGPD_RECEIPTS)
        this.view.bindContent(title, description, startDate, shouldShowDate)
    }

    // The defaults suit accept and refuse, where success shows the acknowledgement and an error
    // shows an error view that dismisses the interstitial. onPostpone passes onLoad = true, so a
    // failed postpone closes the view instead of showing an error.
    fun postConsent(
        consentStatus: ConsentStatus,
        shouldAcknowledge: Boolean = true,
        shouldLoadInterstitial: Boolean = false,
        onLoad: Boolean = false
    ) {
        view.showLoading()

        addDisposable(
            disposable = consentUseCase.postConsent(
                consent = consentStatus,
                loggerName = if (isOptOutNotificationSystemActivated) "Non système" else "",
                consentType = consentType
            ),
            onSuccess = {
                isOptOutNotificationSystemActivated = false
                when {
                    // shouldLoadInterstitial is checked first, so it wins over shouldAcknowledge.
                    // For example, onPostpone passes (false, true), which rebinds the content.
                    shouldLoadInterstitial -> bindConsentView()
                    shouldAcknowledge -> view.showAcknowledgement()
                    else -> view.close()
                }
            },
            onError = {
                if (onLoad) view.close()
                else view.showError(interstitialManager::dismiss)
            }
        )
    }

    override fun onRefuse() {
        when (consentType) {
            // Only the receipts event carries a stateRGPD parameter, here "false".
            RGPD_RECEIPTS -> tagManager.trackEvent(
                pageName = "consentementrgpd_application_Clickevent_consentementrgpd_push_interstitielavisimpot_refuser",
                parameters = arrayOf("stateRGPD" to "false")
            )

            else -> tagManager.trackEvent(
                pageName = "reglages_application_Clickevent_consentementrgpdpush_refuser",
                parameters = emptyArray()
            )
        }

        // Uses postConsent's defaults, so a successful refusal leads to the acknowledgement.
        postConsent(consentStatus = NO)
    }

    override fun onPostpone() {
        // With the notification opt-out active, postponing is recorded as an explicit NO;
        // otherwise it is NO_RESPONSE.
        postConsent(
            consentStatus = if (isOptOutNotificationSystemActivated) NO else NO_RESPONSE,
            shouldAcknowledge = false,
            shouldLoadInterstitial = true,
            onLoad = true
        )
    }

    override fun onClose() {
        // Dismisses without posting any consent.
        interstitialManager.dismiss()
    }

    override fun onNotificationOpened(notificationId: String?) {
        // A null id dismisses the interstitial; a non-null id is handed to the manager.
        if (notificationId != null) {
            interstitialManager.handleNotification(notificationId)
        } else {
            interstitialManager.dismiss()
        }
    }

    override fun start() {
        // Loading stays visible until one of the nested results replaces it or closes the view.
        view.showLoading()

        addDisposable(
            disposable = consentUseCase.isOptOutApplicationSystem(consentType),
            onSuccess = { isOptOutApplicationSystem ->
                if (isOptOutApplicationSystem) {
                    // An application-level opt-out skips the form entirely.
                    view.showAcknowledgement()
                } else {
                    // This check runs only when the first one returns false, and a failure at
                    // either step logs and closes.
                    addDisposable(
                        disposable = consentUseCase.isOptOutNotificationSystem(consentType),
                        onSuccess = {
                            isOptOutNotificationSystemActivated = it

                            bindConsentView()
                            view.showContent()
                            when (consentType) {
                                RGPD_RECEIPTS -> tagManager.trackEvent(
                                    pageName = "consentementrgpd_application_Pageload_consentementrgpd_push_interstitielavisimpot_affichage",
                                    parameters = emptyArray()
                                )

                                else -> tagManager.trackEvent(
                                    pageName = "reglages_application_Pageload_consentementrgpdpush",
                                    parameters = emptyArray()
                                )
                            }
                        },
                        onError = {
                            Timber.e(it)
                            view.close()
                        }
                    )
                }
            },
            onError = {
                Timber.e(it)
                view.close()
            }
        )
    }

    override fun onAccept() {
        when (consentType) {
            // Mirrors onRefuse, with stateRGPD "true" for receipts, and then posts YES.
            RGPD_RECEIPTS -> tagManager.trackEvent(
                pageName = "consentementrgpd_application_Clickevent_consentementrgpd_push_interstitielavisimpot_accepter",
                parameters = arrayOf("stateRGPD" to "true")
            )

            else -> tagManager.trackEvent(
                pageName = "reglages_application_Clickevent_consentementrgpdpush_accepter",
                parameters = emptyArray()
            )
        }

        postConsent(consentStatus = YES)
    }
}
