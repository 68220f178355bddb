/*
 * Drives the phone-confirmation step of mobile-payment enrolment through two use cases. Loading
 * fetches the secured phone and turns it into a message, or into a fallback message on failure.
 * Confirming registers the card ids held by the manage use case, then marks the phone confirmed
 * and advances the flow. Changing the number marks it unconfirmed and advances the same way, so
 * isPhoneConfirmed is always set just before each goToNextStep call.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.usecase.card.CardManageUseCase
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class MobPayPhoneConfirmationPresenter(scheduler: SchedulerProvider,
                                       private val manageUseCase: CardManageUseCase,
                                       private val mobPayUseCase: MobPayUseCase) : AbstractPresenter<MobPayPhoneConfirmationContract.View>(scheduler), MobPayPhoneConfirmationContract.Presenter {

    override fun confirmEnrolment() {
        val cardIds = manageUseCase.getMobPayCardIds()
        // On error, neither the flag nor the step changes, and the view's confirmation layout
        // stays hidden, so only the failure tag and the error display follow.
        subscribe(manageUseCase.registerMobilePayment(cardIds),
                onComplete = {
                    view.trackTag(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_SUCCES)
                    mobPayUseCase.isPhoneConfirmed = true
                    mobPayUseCase.goToNextStep()
                },
                onError = {
                    view.trackTag(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_ECHEC_ENROLEMENT)
                    view.showError(it)
                })
    }

    override fun changePhoneNumber() {
        mobPayUseCase.isPhoneConfirmed = false
        mobPayUseCase.goToNextStep()
    }

    override fun loadSecureMobilePhone() {
        subscribe(mobPayUseCase.loadSecureMobilePhone(),
                onSuccess = { phone ->
                    view.displayPhoneMessage(R.string.card_mobpay_phone_confirmation_message.toStringFactory(phone.phoneNumber))
                },
                onError = {
                    view.displayPhoneMessage(R.string.card_mobpay_phone_number_display_ko.toStringFactory())
                })
    }
}
