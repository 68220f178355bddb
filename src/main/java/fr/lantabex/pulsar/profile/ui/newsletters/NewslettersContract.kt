/*
 * Defines the two sides of the newsletters MVP pair. The Presenter receives the screen's load
 * requests and user events. The View exposes rendering, feedback and navigation commands for the
 * presenter to call back.
 */
package fr.lantabex.pulsar.profile.ui.newsletters

import fr.lantabex.pulsar.profile.ui.newsletters.adapters.NewslettersEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface NewslettersContract {
    interface Presenter : BasePresenter<View> {
        fun loadNewsletters()
        /**
         * `isContact` carries the new state of the toggle, which the activity calls `isEnabled`.
         */
        fun setEntryOptIn(entry: NewslettersEntry, isContact: Boolean)
        fun onInfoBoxClicked()
        fun onMobileOptinEnabled()

        fun onOperatoryModeSelected()
        fun onUpdateEmailSelected()
    }

    interface View : BaseView<Presenter> {
        fun showSettingsDialog()
        fun openUrl(url: String)
        fun openEmail(update: Boolean)
        /**
         * The flag tells the view whether to call `onMobileOptinEnabled` back after showing
         * success.
         */
        fun onUpdateSucceeded(mobileOptinEnabled: Boolean)
        fun showLoading()
        fun showError()
        fun displayOptIn(entries: List<NewslettersEntry>)
        fun onUpdateFailed(message: StringFactory)
        /**
         * As in `openEmail`, the `update` flag picks between two destinations.
         */
        fun openHelp(update: Boolean)
        fun showMessage(message: StringFactory, description: StringFactory?)
    }
}
