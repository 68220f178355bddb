/*
 * Declares the mobile payment enrollment screen's presenter and view: the presenter takes entry
 * point, back and cancel events, and the view shows one step per call and records analytics tags.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayEntryPoint
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.analytics.TagType

interface MobPayContract {

    interface Presenter : BasePresenter<View> {
        fun onEntryPointSelected(id: String, entryPoint: MobPayEntryPoint)
        fun onBackClicked()
        fun isPhoneChangeStep(): Boolean
        fun onCancelClicked()
    }

    interface View : BaseView<Presenter> {
        /**
         * The boolean on each show method is the animateProgress or shouldReloadCarousel flag the
         * presenter passes.
         */
        fun showStartStep(pressed: Boolean)
        fun showOnboardingStep(shouldReloadCarousel: Boolean)
        fun showEulaStep(pressed: Boolean)
        fun showSelectionStep(pressed: Boolean)
        fun showPhoneConfirmationStep(animateProgress: Boolean)
        fun showPhoneChangeStep(animateProgress: Boolean)
        fun showSuccessStep(animateProgress: Boolean)
        fun trackEvent(tag: TagType)
    }
}
