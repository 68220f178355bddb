/*
 * Shows the reason choice as a radio group and passes it to the injected presenter. Checking any
 * option enables the next button, and a click maps the checked button to a blocking reason type
 * before calling the presenter once.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.reason

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardBlockingReasonFragmentBinding
import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.utils.elevateOnScroll
import org.koin.android.ext.android.inject

class CardBlockingReasonFragment :
    MvpFragment<CardBlockingReasonContract.View, CardBlockingReasonContract.Presenter>(R.layout.fragment_card_blocking_reason),
    CardBlockingReasonContract.View {

    companion object {
        fun newInstance() = CardBlockingReasonFragment()
    }

    override val presenter: CardBlockingReasonContract.Presenter by inject()

    private val binding: CardBlockingReasonFragmentBinding by viewBinding(
        CardBlockingReasonFragmentBinding::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            dock.elevateOnScroll(scrollView)

            // The listener ignores which option was checked and never disables the button again,
            // so the button stays enabled once any option has been picked.
            cardBlockingReasonRadioGroup.setOnCheckedChangeListener { _, _ -> buttonNext.isEnabled = true }
            buttonNext.setOnClickListener {
                // A checked id of -1 (nothing checked) or any id other than these three matches no
                // branch, so the click does nothing.
                when (cardBlockingReasonRadioGroup.checkedRadioButtonId) {
                    R.id.rbTheft -> presenter.blockCardWithReason(CardBlockingReasonType.THEFT)
                    R.id.rbLost -> presenter.blockCardWithReason(CardBlockingReasonType.LOSS)
                    R.id.rbFraud -> presenter.blockCardWithReason(CardBlockingReasonType.FRAUD)
                }
            }
        }
        // Runs on every view creation, so the page is tracked again after re-creation and not only
        // on first display.
        tagManager.trackPage("moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_opposition_motif")
    }
}
