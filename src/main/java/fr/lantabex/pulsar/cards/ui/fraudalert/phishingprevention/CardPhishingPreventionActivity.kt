/*
 * Shows the card phishing-prevention notice or skips straight past it, as the injected presenter
 * decides. initView sets the layout and asks the presenter to check. The presenter answers with
 * either displayPhishingPrevention, which fills the texts and wires the continue button, or
 * goToNextScreen. The continue button passes the checkbox state back to the presenter, which then
 * calls goToNextScreen itself.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.phishingprevention

import android.os.Bundle
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardPhishingPreventionActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.ui.utils.formatText
import fr.lantabex.pulsar.ui.utils.linkDockToScroll
import org.koin.android.ext.android.inject

class CardPhishingPreventionActivity : MvpActivity<CardPhishingPreventionContract.View, CardPhishingPreventionContract.Presenter>(), CardPhishingPreventionContract.View {

    override val menuResId = R.menu.card_phishing_prevention

    override val presenter by inject<CardPhishingPreventionContract.Presenter>()

    /**
     * Inflated on first access, which is the setContentView call in initView; NONE skips locking,
     * so it must only be read from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CardPhishingPreventionActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // Comes after setContentView so the layout is already in place when the presenter calls
        // back right away.
        presenter.checkDisplay()
    }

    override fun displayPhishingPrevention() {
        setupToolbar(showHome = false)

        binding.firstText.setText(getString(R.string.card_phishing_prevention_first_text).formatText())
        binding.secondText.setText(getString(R.string.card_phishing_prevention_second_text).formatText())

        linkDockToScroll(binding.dock, binding.scrollView)

        // Leaving forward only goes through the presenter, which saves the checkbox value before
        // navigating.
        binding.validateButton.setOnClickListener {
            presenter.onContinue(binding.dontShowAgainCheckbox.isChecked)
        }
    }

    /**
     * The screen is closed.
     */
    override fun onBackPressedCustom() = goBack()

    fun goBack() {
        CardNavigationHelper.closePhishingPrevention(activity = this)
    }

    override fun goToNextScreen() {
        CardNavigationHelper.navigateAfterPhishingPrevention(activity = this)
    }
}
