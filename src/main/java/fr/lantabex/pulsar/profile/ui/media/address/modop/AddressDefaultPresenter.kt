/*
 * Presenter for the address instructions screen. It logs a page-load event on start and shows the
 * contact dock only when the profile contact feature is enabled. Each click first handles the
 * notification id, then tells the view to open contact or close. An empty id never reaches the
 * interstitial manager.
 */
package fr.lantabex.pulsar.profile.ui.media.address.modop

import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.domain.interstitial.InterstitialManager
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class AddressDefaultPresenter(
    scheduler: SchedulerProvider,
    private val config: PulsarConfiguration,
    private val tagManager: TagManager,
    private val interstitialManager: InterstitialManager
) : AbstractPresenter<AddressDefaultContract.View>(scheduler), AddressDefaultContract.Presenter {

    override fun start() {
        tagManager.trackEvent("profil_application_Pageload_modeoperatoireadressepostale")
    }

    override fun checkContactFeature() {
        if (config.isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_CONTACT)) {
            // When the feature is disabled the view is left untouched, so the dock keeps its
            // default state.
            view.showContactDock()
        }
    }

    override fun onContactAdvisorClicked(notificationId: String) {
        // The click is tracked before anything else, whether or not an id was given.
        tagManager.trackEvent("profil_application_Clickevent_modeoperatoireadressepostale_contacterconseiller")
        if (notificationId.isNotEmpty()) {
            // Contacting an advisor acknowledges the notification by its id before contact opens.
            interstitialManager.acknowledge(notificationId)
        }
        view.openContact()
    }

    override fun onDoneClicked(notificationId: String) {
        if (notificationId.isNotEmpty()) {
            // Closing calls dismiss without the id. The id only decides whether dismiss is called,
            // not which notification it affects.
            interstitialManager.dismiss()
        }
        view.close()
    }
}
