package fr.lantabex.pulsar.cards.ui.mobpay

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.mobpay.eula.EulaFragment
import fr.lantabex.pulsar.cards.ui.mobpay.onboarding.OnboardingFragment
import fr.lantabex.pulsar.cards.ui.mobpay.phone.change.PhoneChangeFragment
import fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation.PhoneConfirmationFragment
import fr.lantabex.pulsar.cards.ui.mobpay.selection.SelectionFragment
import fr.lantabex.pulsar.cards.ui.mobpay.success.SuccessFragment
import fr.lantabex.pulsar.sdk.ui.BasePresenterActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.displayFragment
import org.koin.android.ext.android.inject
import unnamed.CardIntents
import unnamed.MobPayEntryPoint
import unnamed.MobPayPresenter
import unnamed.MobPayView

class MobPayActivity : BasePresenterActivity<MobPayView, MobPayPresenter>(), MobPayView {

    override val presenter by inject<MobPayPresenter>()

    override val layoutId = R.layout.activity_mobpay

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        disableToolbarTitle(false)
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
        setContentView(R.layout.activity_mobpay_content)

        // start runs only on first creation, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            // Any other entry point value, including a missing one, ends the screen with
            // IllegalStateException.
            val entryPoint = when (CardIntents.getEntryPoint(intent)) {
                "CARD_INTENT_PARAM_ENROLLED_CARD" -> MobPayEntryPoint.ALREADY_ENROLLED
                "CARD_INTENT_PARAM_NOT_ENROLLED_CARD" -> MobPayEntryPoint.NOT_ENROLLED
                else -> throw IllegalStateException("Entry point was not specified!")
            }
            presenter.start(CardIntents.getCard(intent), entryPoint)
        }
    }

    override fun showOnboarding(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_enrollment_title)
        replaceFragment(OnboardingFragment.newInstance(), show)
    }

    override fun showEula(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_enrollment_title)
        replaceFragment(EulaFragment.newInstance(), show)
    }

    override fun showSelection(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_action_bar_selection)
        replaceFragment(SelectionFragment.newInstance(), show)
    }

    override fun showPhoneChange(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_action_bar_phone)
        replaceFragment(PhoneChangeFragment.newInstance(), show)
    }

    override fun showSuccess(show: Boolean) {
        setActionBarTitle(R.string.cards_mob_success_title)
        replaceFragment(SuccessFragment.newInstance(), show)
    }

    override fun showPhoneConfirmation(forward: Boolean) {
        setActionBarTitle(R.string.cards_mob_steps)
        replaceFragment(PhoneConfirmationFragment.newInstance(), forward)
    }

    override fun finishWithResult(modified: Boolean) {
        // The result code depends only on whether anything was modified during the flow.
        setResult(CardIntents.resultCode(modified))
        finish()
    }

    /**
     * The presenter is told before the base up handling runs.
     */
    override fun handleNavigateUp(): Boolean {
        presenter.onBackRequested()
        return super.handleNavigateUp()
    }

    /**
     * Always reports up as handled; when the presenter has no previous step, the activity simply
     * finishes.
     */
    override fun onUpPressed(): Boolean {
        if (presenter.canNavigateBack()) {
            onBackPressed()
        } else {
            finish()
        }
        return true
    }

    /**
     * Default back handling is never called here; the presenter picks the previous step through
     * navigateBack.
     */
    override fun onBackPressed() {
        presenter.onBackRequested()
        presenter.navigateBack()
    }

    private fun setActionBarTitle(@StringRes titleRes: Int) {
        supportActionBar?.z(getString(titleRes))
    }

    /**
     * Forward slides the new fragment in from the right and the old one out to the left; backward
     * mirrors both.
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
