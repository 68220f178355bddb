package fr.lantabex.pulsar.cards.ui.blocking

import android.content.Intent
import fr.lantabex.pulsar.cards.domain.usecase.card.BlockingEntryPoint
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The blocking (opposition) of a card, step by step.
 */
internal interface CardBlockingContract {

    interface View : BaseView<Presenter> {
        /** Runs [block] once the screen can show a step. */
        fun whenReady(block: () -> Unit)
        fun showError(error: Throwable)
        fun showDefaultError()
        /** Ends the blocking, answering [intent] to the screen that opened it. */
        fun launch(intent: Intent)
        fun showReasonStep(isNextScreen: Boolean)
        fun showConfirmStep(isNextScreen: Boolean)
        fun showResultStep(isNextScreen: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun initialize(id: String, entry: BlockingEntryPoint, isFromDoubtRemoval: Boolean)
        fun onHelpClicked()
        fun onBackPressed()
    }
}
