/*
 * Declares the view/presenter pair for the transfer-creation screen. The presenter drives the form
 * through View calls, and the view reports the user's actions back through Presenter calls.
 */
package fr.lantabex.pulsar.transfer.ui.creation

import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.common.TransferCreationBaseContract

interface TransferCreationContract {

    /**
     * These methods show, hide, fill or navigate. formatTitle, truncateTitle, getTitleLabel and
     * getStringById instead return text built from the view's resources, so the presenter gets its
     * labels through the view.
     */
    interface View : BaseView<Presenter> {
        fun showLoader()

        fun hideLoader()

        fun reload()

        fun navigateToCalendar()

        fun navigateToConfirmation()

        fun navigateToDebitAccounts()

        fun navigateToCreditAccounts()

        fun navigateToPeriodicity()

        fun setPeriodicity(periodicity: String)

        fun resetFields()

        fun disableEdition()

        fun enableEdition()

        fun enableEditionWithImage()

        fun showStartDate(date: String)

        fun showDateRange(dateStart: String, dateEnd: String)

        fun hideDateAndPeriodicity()

        fun setDebitLabel(label: String)

        fun setCreditLabel(label: String)

        fun setCreditReference(label: String)

        fun setAmount(amount: String)

        fun formatTitle(title: String): String

        fun truncateTitle(title: String): String

        fun getTitleLabel(title: String): String

        fun getStringById(titleId: Int): String

        fun showDebitAccountError(message: String)

        fun showCreditAccountError(message: String)

        fun showAmountError(message: String)

        fun showStartDateError(message: String)

        fun showPeriodicityError(message: String)

        /**
         * frequency is a string resource id, which the activity resolves with getString.
         */
        fun showFrequency(frequency: Int)

        fun hideFrequency()

        /**
         * In the activity this also makes the frequency row visible, whatever the flag is.
         */
        fun setDebitLabelVisibility(isTransferLabelDebitVisible: Boolean)

        fun showCreditLabels()

        fun hideCreditLabels()

        fun initializeUiWithTransfer(transfer: Transfer)

        fun setValidateButtonEnabled(enable: Boolean)

        fun setDebitAccount(account: TransferAccount)

        fun setCreditAccount(account: TransferAccount)

        fun showErrorToast()

        fun hideToaster()
    }

    /**
     * Builds on the shared creation base presenter; onDebitAccountClick and onValidateClick come
     * from that base and are re-declared here as overrides.
     */
    interface Presenter : TransferCreationBaseContract.Presenter<View> {

        /**
         * accountId is nullable, and useCaseTransferHasToBeInitialized is true only on a fresh
         * start, since the activity passes savedInstanceState == null.
         */
        fun initialize(useCaseTransferHasToBeInitialized: Boolean, accountId: String?, accountIsDebtor: Boolean)

        fun onCreditAccountClick()

        /** The frequency row: opens the creation detail (dates, periodicity). */
        fun onFrequencyClick()

        /** Back from the creation detail: the form shows what it set. */
        fun onCreationDetailClosed()

        override fun onDebitAccountClick()

        override fun onValidateClick()
    }
}
