/*
 * Pairs a view with a presenter whose one extra call reacts to a bank picked by its index.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.authentication

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface AggregationBankAuthentificationContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View> {
        fun bankClicked(index: Int)
    }
}
