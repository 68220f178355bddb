package fr.lantabex.pulsar.cards.ui.fraudalert.decisionsent

import android.os.Bundle
import fr.lantabex.pulsar.cards.databinding.CardFraudDecisionAlreadySentActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.ui.utils.attachToScroll

/**
 * This activity is used to report that a request has already been received for a card
 */
class CardFraudDecisionAlreadySentActivity : AbstractActivity() {

    /**
     * [CardFraudDecisionAlreadySentActivityBinding] binding
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips locking; the binding is first read in initView on the UI thread, and
        // the layout is inflated then.
        CardFraudDecisionAlreadySentActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        attachToScroll(binding.cardFraudAlertListActionButtonContainer, binding.scrollView)
        binding.cardFraudAlertListActionButton.setOnClickListener {
            // Every tap runs the same navigation helper; this screen keeps no state of its own.
            CardNavigationHelper.navigateAfterFraudDecision(this)
        }
    }
}
