/*
 * Tracks analytics for the update screen and drives its one action. start logs a page-load event.
 * An update click logs a click event, then hands the view the resource id for the bundle id
 * string.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.update

import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class UpdateAppPresenter(scheduler: SchedulerProvider,
                         private val tagManager: TagManager) : AbstractPresenter<UpdateAppContract.View>(scheduler),
        UpdateAppContract.Presenter {

    override fun start() {
        tagManager.trackEvent("reportbug_application_Pageload_reportbug_applicationnonajour")
    }

    override fun onUpdateClicked() {
        tagManager.trackEvent("reportbug_application_Clickevent_reportbug_applicationnonajour")
        // This runs after the click is tracked, so the event is logged even if opening the store
        // fails.
        view.showMessage(R.string.update_app_bundle_id)
    }
}
