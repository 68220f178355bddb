/*
 * Answers the wrong-id screen's primary button by telling the attached view to open the cards
 * screen. It loads and transforms no data.
 */
package fr.lantabex.pulsar.cards.ui.manage.error.wrongid

import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class CardWrongIdCardPresenter(scheduler: SchedulerProvider) : AbstractPresenter<CardWrongIdCardContract.View>(scheduler), CardWrongIdCardContract.Presenter {
    override fun onPrimaryActionClicked() {
        view.navigateToCards()
    }
}
