/*
 * Hosts the mobile-payment enrolment flow as a series of fragments in one container. On first
 * creation it maps the intent's entry point to MobPayEntryPoint and passes it, with the card id,
 * to the presenter. After that the presenter drives the flow by calling the show*Step methods.
 * Each of these sets the action bar title and swaps the fragment, sliding in the direction given
 * by its flag. Back presses go to the presenter, and showStartStep sets a result and finishes.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayEntryPoint
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.mobpay.eula.MobPayEulaFragment
import fr.lantabex.pulsar.cards.ui.mobpay.onboarding.MobPayOnboardingFragment
import fr.lantabex.pulsar.cards.ui.mobpay.phone.change.MobPayPhoneChangeFragment
import fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation.MobPayPhoneConfirmationFragment
import fr.lantabex.pulsar.cards.ui.mobpay.selection.MobPaySelectionFragment
import fr.lantabex.pulsar.cards.ui.mobpay.success.MobPaySuccessFragment
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.displayFragment
import org.koin.android.ext.android.inject

class MobPayActivity : MvpActivity<MobPayContract.View, MobPayContract.Presenter>(), MobPayContract.View {

    override val presenter by inject<MobPayContract.Presenter>()

    override val layoutId = R.layout.activity_mobpay

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_mobpay_content)
        setupToolbar()

        // On recreation the entry point is not sent to the presenter again.
        if (savedInstanceState == null) {
            // Any value other than the two known strings, null included, throws, so the screen
            // never starts without an entry point.
            val entryPoint = when (CardIntentHelper.getEntryPoint(intent)) {
                "CARD_INTENT_PARAM_ENROLLED_CARD" -> MobPayEntryPoint.ALREADY_ENROLLED
                "CARD_INTENT_PARAM_NOT_ENROLLED_CARD" -> MobPayEntryPoint.NOT_ENROLLED
                else -> throw IllegalStateException("Entry point was not specified!")
            }
            presenter.onEntryPointSelected(CardIntentHelper.getCardId(intent), entryPoint)
        }
    }

    override fun showOnboardingStep(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_enrollment_title)
        replaceFragment(MobPayOnboardingFragment.newInstance(), show)
    }

    override fun showEulaStep(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_enrollment_title)
        replaceFragment(MobPayEulaFragment.newInstance(), show)
    }

    override fun showSelectionStep(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_action_bar_selection)
        replaceFragment(MobPaySelectionFragment.newInstance(), show)
    }

    override fun showPhoneChangeStep(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_action_bar_phone)
        replaceFragment(MobPayPhoneChangeFragment.newInstance(), show)
    }

    override fun showSuccessStep(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_success_title)
        replaceFragment(MobPaySuccessFragment.newInstance(), show)
    }

    override fun showPhoneConfirmationStep(forward: Boolean) {
        setActionBarTitle(R.string.cards_mob_steps)
        replaceFragment(MobPayPhoneConfirmationFragment.newInstance(), forward)
    }

    override fun showStartStep(modified: Boolean) {
        // The result code comes from CardIntentHelper based on whether anything was modified, and
        // the caller receives it when the activity finishes.
        setResult(CardIntentHelper.resultCode(modified))
        finish()
    }

    override fun trackEvent(tag: TagType) = tagManager.trackEvent(tag)

    /**
     * Default back handling is never called here; the presenter picks the previous step, and
     * leaving the first step ends the enrolment.
     */
    override fun onBackPressedCustom() {
        // Every back press makes both presenter calls, cancel first and then back.
        presenter.onCancelClicked()
        presenter.onBackClicked()
    }

    private fun setActionBarTitle(@StringRes titleRes: Int) {
        // If there is no action bar, the safe call makes this a no-op.
        supportActionBar?.setTitle(getString(titleRes))
    }

    /**
     * With forward true the new fragment enters from the right and the old one leaves to the left.
     * With false both directions are reversed, so the step appears to slide backwards.
     */
    private fun replaceFragment(fragment: Fragment, forward: Boolean) {
        displayFragment(
                R.id.main_content_frame,
                fragment,
                if (forward) R.anim.slide_in_right else R.anim.slide_in_left,
                if (forward) R.anim.slide_out_left else R.anim.slide_out_right
        )
    }
}
