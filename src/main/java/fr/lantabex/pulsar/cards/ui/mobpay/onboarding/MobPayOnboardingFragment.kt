/*
 * Shows the onboarding screen's title and message and logs a page-load tag. On a button click, it
 * logs a click tag and then asks the injected presenter to activate.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.onboarding

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import kotlinx.android.synthetic.main.mobpay_onboarding_fragment.*
import org.koin.android.ext.android.inject

/**
 * Ecran d'onboarding à l'utilisation de MobPay.
 */
class MobPayOnboardingFragment : MvpFragment<MobPayOnboardingContract.View, MobPayOnboardingContract.Presenter>(), MobPayOnboardingContract.View {

    /**
     * Resolved lazily from the dependency injector, so the lookup happens on first access rather
     * than at construction.
     */
    override val presenter: MobPayOnboardingContract.Presenter by inject()
    override val layoutId: Int = R.layout.mobpay_onboarding_fragment

    companion object {
        fun newInstance() = MobPayOnboardingFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title.text = getString(R.string.card_mobpay_onboarding_title)
        message.text = getString(R.string.card_mobpay_onboarding_message)

        tracker.track(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_ACTIVATION)

        // Clic sur le bouton
        primaryAction.setOnClickListener {
            tracker.track(TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_ACTIVATION_ACTIVER)
            // The click tag is sent before this call, so the click is recorded even if activation
            // throws.
            presenter.activate()
        }
    }
}
