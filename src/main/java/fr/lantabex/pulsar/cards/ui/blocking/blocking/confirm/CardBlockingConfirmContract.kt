package fr.lantabex.pulsar.cards.ui.blocking.blocking.confirm

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The view only renders; both user decisions go through the presenter.
 */
internal interface CardBlockingConfirmContract {
    interface View : BaseView<Presenter> {
        /**
         * Updates the subtitle of the view.
         * @param resId - An id for a string to be displayed as subtitle
         */
        fun showSubtitle(@StringRes resId: Int)
    }

    /**
     * Both calls only forward to the use case; the presenter does no navigation itself.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Notifies that the blocking is cancelled.
         *
         * Concretely, cancels the blocking in the use case.
         */
        fun cancelBlocking()

        /**
         * Notifies that the blocking is confirmed
         *
         * Concretely, confirms the blocking in the use case data
         */
        fun confirmBlocking()
    }
}
