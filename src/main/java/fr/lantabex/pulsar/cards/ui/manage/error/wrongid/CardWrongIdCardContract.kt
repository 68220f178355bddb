/*
 * Defines the MVP pair in which the presenter receives the primary click and tells the view to
 * open the cards screen.
 */
package fr.lantabex.pulsar.cards.ui.manage.error.wrongid

interface CardWrongIdCardContract {
    interface View : fr.lantabex.pulsar.sdk.ui.BaseView<Presenter> {
        fun navigateToCards()
    }

    interface Presenter : fr.lantabex.pulsar.sdk.ui.BasePresenter<View> {
        fun onPrimaryActionClicked()
    }
}
