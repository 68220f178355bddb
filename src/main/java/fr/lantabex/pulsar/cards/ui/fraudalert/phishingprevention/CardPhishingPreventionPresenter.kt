/*
 * Decides whether the phishing-prevention notice is shown, from one stored display flag under a
 * fixed key, and stores the user's opt-out before moving on.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention

import fr.lantabex.pulsar.sdk.domain.repository.UserDisplayFeaturesDao
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class CardPhishingPreventionPresenter(scheduler: SchedulerProvider,
                                      private val userPrefs: UserDisplayFeaturesDao) : AbstractPresenter<CardPhishingPreventionContract.View>(scheduler),
        CardPhishingPreventionContract.Presenter {

    companion object {

        private const val DISPLAY_FEATURES_KEY = "FRAUD_ALERT_PHISHING_PREVENTION_DISPLAY"
    }

    override fun checkDisplay() {
        // A false flag shows the notice; true skips straight to the next screen.
        if (!userPrefs.isFeatureEnabled(DISPLAY_FEATURES_KEY)) {
            getView().displayPhishingPrevention()
        } else {
            getView().goToNextScreen()
        }

    }

    override fun onContinue(isChecked: Boolean) {
        // Stores the checkbox value as is, so an unchecked box writes false and the notice appears
        // again on the next check.
        userPrefs.setFeature(DISPLAY_FEATURES_KEY, isChecked)
        getView().goToNextScreen()
    }

}
