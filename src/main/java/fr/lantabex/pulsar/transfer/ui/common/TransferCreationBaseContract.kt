package fr.lantabex.pulsar.transfer.ui.common

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/** What every transfer creation screen shares: accounts picked from lists, an amount, a validation. */
interface TransferCreationBaseContract {

    interface View : BaseView<Presenter<View>>

    interface Presenter<V> : BasePresenter<V> {
        fun onDebitAccountClick()

        /** The account picked in the debit list. */
        fun onDebitAccountSelected(accountId: String)

        /** The account or beneficiary picked in the credit lists. */
        fun onCreditAccountSelected(accountId: String)

        /** The amount as typed (a comma or a dot before the cents). */
        fun updateAmount(amount: String)

        fun onValidateClick()
    }
}
