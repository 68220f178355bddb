/*
 * Defines the MVP contract between the summary screen and its presenter, on top of
 * TransferSummaryBaseContract. The View adds rendering calls for frequency, dates, fees, labels,
 * revolving-credit figures and the PAYLIB-specific layout. The Presenter adds one action,
 * confirmTransfer, which the activity calls from a click on the revolving-credit details.
 */
package fr.lantabex.pulsar.transfer.ui.summary

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBaseContract

interface TransferSummaryContract {
    interface View : TransferSummaryBaseContract.View<Presenter> {
        /**
         * periodicity is an optional string resource; when it is null, only the frequency is
         * displayed.
         */
        fun showFrequency(@StringRes frequency: Int, periodicity: Int?)
        fun clearFrequency()
        fun showDetailsSection()
        fun setFrequency(@StringRes frequency: Int)
        /**
         * isVisible controls only whether the row is shown; the label is set in both cases.
         */
        fun showDebitLabel(accountDebitLabel: String, isVisible: Boolean)
        fun showCreditorTitle(@StringRes title: Int)
        fun showDateStart(date: String)
        fun showFee(feeAmount: StringFactory)
        fun showDelayExplanation(@StringRes delayId: Int)
        fun showRevolvingCreditDetails()
        fun showCreditLabels(accountCreditLabel: String, accountCreditRefLabel: String)
        fun showErrorDialog()
        /**
         * dateEnd may be null when there is no end date.
         */
        fun showDateRange(dateStart: String, dateEnd: String?)
        /**
         * The summaryTitle default applies only to callers that omit it; in Kotlin,
         * implementations cannot redeclare defaults, so this interface alone fixes the value.
         */
        fun displayRevolvingCreditMainInformation(
            @StringRes summaryTitle: Int = R.string.N4,
            @StringRes amountTitleId: Int,
            monthlyAmount: String,
            @StringRes displayInsuranceInformation: Int,
            duration: StringFactory,
            requestCreditCost: String,
            taeg: StringFactory
        )
        fun showInstantDelay(@StringRes delayId: Int, instantDelayValue: String)
        fun showWeroLayout(@StringRes frequency: Int)
    }

    interface Presenter : TransferSummaryBaseContract.Presenter<View> {
        /**
         * Called from the revolving-credit details click in the activity.
         */
        fun confirmTransfer()
    }
}
