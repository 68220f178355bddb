/*
 * Hosts the card-selection list and forwards user actions to an injected presenter. On each resume
 * it rebinds the continue button and asks the presenter to load cards. The presenter answers
 * through showCards and setContinueEnabled. The adapter reports each checkbox change straight to
 * presenter.onCardEnrollementChanged. The page load is tracked once the view exists, and each
 * continue tap is tracked with the selected-card count before the flow moves on.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.selection

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.picasso.Picasso
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.model.card.MobPayCard
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import kotlinx.android.synthetic.main.mobpay_selection_fragment.*
import org.koin.android.ext.android.inject

class MobPaySelectionFragment : MvpFragment<MobPaySelectionContract.View, MobPaySelectionContract.Presenter>(), MobPaySelectionContract.View {

    override val presenter: MobPaySelectionContract.Presenter by inject()

    override val layoutId = R.layout.mobpay_selection_fragment

    private val picasso: Picasso by inject()

    override fun onResume() {
        super.onResume()
        // Setting the listener again on each resume replaces the previous one rather than adding
        // another.
        continueAction.setOnClickListener {
            // The count is taken at tap time, before onContinue, so it matches the selection being
            // submitted.
            tracker.track(
                TagType.PULSAR_CARDS_CLICK_EVENT_PAYLIB_CHOIX_CARTE_SUIVANT,
                "NbCartesEnrolement" to presenter.getEnrolledCount()
            )
            presenter.onContinue()
        }
        // Reloading on every resume rebuilds the list whenever the screen returns to the front.
        presenter.loadCards()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.track(TagType.PULSAR_CARDS_PAGE_LOAD_PAYLIB_CHOIX_CARTE)
    }

    override fun setContinueEnabled(value: Boolean) {
        continueAction.isEnabled = value
    }

    override fun showCards(cards: List<MobPayCard>) {
        // A new adapter is built on each call, so every load replaces the whole list and its
        // listener binding.
        selectionRecycler.adapter = MobPaySelectionAdapter(cards, picasso, presenter::onCardEnrollementChanged)
        selectionRecycler.layoutManager = LinearLayoutManager(context)
    }

    companion object {

        fun newInstance() = MobPaySelectionFragment()
    }
}
