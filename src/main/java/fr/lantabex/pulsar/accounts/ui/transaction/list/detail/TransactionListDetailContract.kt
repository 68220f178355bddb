/*
 * Pairs a detail View and Presenter, each typed against the other through BaseView and
 * BasePresenter.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.detail

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface TransactionListDetailContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View>
}
