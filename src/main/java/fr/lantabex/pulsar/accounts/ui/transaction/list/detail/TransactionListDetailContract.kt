package fr.lantabex.pulsar.accounts.ui.transaction.list.detail

import fr.lantabex.pulsar.sdk.ui.BasePresenter

interface TransactionListDetailContract {
    /**
     * Presenter is typed on Any, so it binds to no particular view.
     */
    interface Presenter : BasePresenter<Any>
}
