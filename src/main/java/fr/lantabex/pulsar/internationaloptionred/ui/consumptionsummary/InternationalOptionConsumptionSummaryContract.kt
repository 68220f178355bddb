/*
 * Declares the view and presenter contract for the consumption summary screen. The presenter
 * receives start, refresh, cancellation, close, details and link events. The view offers loading
 * and content states, texts given as `StringFactory` values, consumption meters, a cancellation
 * success message, and navigation to option management, the info section or a URL.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary

import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionConsumptionMeter
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InternationalOptionConsumptionSummaryContract {

    interface View : BaseViewRed<Presenter> {

        fun showLoading()

        fun hideLoading()

        fun showContent()

        fun openOptionManagementSelection()

        fun openInfoSection()

        fun displayCancelledSuccessMessage()

        fun showOptionDetails(accountNumber: String, currentOptionId: String)

        fun showPeriod(period: StringFactory)

        fun showMention(mention: StringFactory)

        fun showMessage(message: StringFactory)

            fun showConsumptionMeters(consumptionMeterList: List<InternationalOptionConsumptionMeter>)

        fun openUrl(url: String)
    }

    interface Presenter : BasePresenter<View> {

        fun onStart()

        fun onRefresh()

        fun onOptionCancellationSelected()

        fun onClose()

        fun onDetailsClicked()

        fun onLinkClicked()
    }
}
