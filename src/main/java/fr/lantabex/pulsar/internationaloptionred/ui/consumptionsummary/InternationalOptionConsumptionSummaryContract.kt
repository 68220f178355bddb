package fr.lantabex.pulsar.internationaloptionred.ui.consumptionsummary

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InternationalOptionConsumptionSummaryContract {

    interface View : BaseViewRed<Presenter> {

        fun showLoading()

        fun hideLoading()

        fun showContent()

        fun hideContent()

        fun showError()

        fun hideError()

        /**
         * Needs a non-null current option id.
         */
        fun showOptionDetails(accountNumber: String, currentOptionId: String)

        fun showPeriod(period: StringFactory)

        fun showMention(mention: StringFactory)

        fun showMessage(message: StringFactory)

        /**
         * Elements are untyped here, so the view must check what each item is.
         */
        fun showConsumptionMeters(consumptionMeterList: List<*>)

        fun openUrl(url: String)
    }

    interface Presenter : BasePresenter<View> {

        fun onStart()

        fun onRefresh()

        fun onRetry()

        fun onClose()

        fun onDetailsClicked()

        fun onLinkClicked()
    }
}
