/*
 * Answers each requestCall by passing the same fixed number literal to the view's handleCall,
 * which shows the confirmation dialog. No lookup or asynchronous work happens here.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.phone.change

import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class MobPayPhoneChangePresenter(scheduler: SchedulerProvider,
                                 private val useCase: MobPayUseCase) : AbstractPresenter<MobPayPhoneChangeContract.View>(scheduler), MobPayPhoneChangeContract.Presenter {

    override fun requestCall() {
        view.handleCall(phoneNumber = "0199000000")
    }
}
