/*
 * Renders one CardUiModel into a carousel page. A card reaches the page in one of two ways: a
 * caller passes it to setCard, or the presenter loads it from the card id argument and calls
 * showCard back. pendingCard holds a card given before the view exists, and onViewCreated replays
 * it. showCard parses the "MM/yy" expiry into the first day of its month, using 2000 plus the
 * two-digit year, and asks the presenter whether the card is expired.
 */
package fr.lantabex.pulsar.cards.ui.manage.carousel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import org.koin.android.ext.android.inject
import java.time.LocalDate

/**
 * A card of the carousel: product, number, holder, expiry and, when it is not active, its state.
 */
class CardCarouselItemFragment :
    MvpFragment<CardCarouselItemContract.View, CardCarouselItemContract.Presenter>(R.layout.card_carousel_item_fragment),
    CardCarouselItemContract.View {

    override val presenter: CardCarouselItemContract.Presenter by inject()

    /**
     * Last card given to setCard; kept so onViewCreated can show it once the view exists.
     */
    private var pendingCard: CardUiModel? = null

    fun getCardId(): String? = arguments?.getString(ARG_CARD_ID)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendingCard?.let { showCard(it) }
        // Loads when there are no arguments at all or when ARG_SHOULD_LOAD is true; a missing key
        // reads as false, so nothing is loaded.
        if (arguments?.getBoolean(ARG_SHOULD_LOAD) != false) presenter.loadCard(getCardId())
    }

    /** Shows [card] once the view exists; before, it is shown when the view is made. */
    fun setCard(card: CardUiModel) {
        pendingCard = card
        // Only stored while there is no view, because showCard calls requireView, which throws
        // without one.
        if (view != null) showCard(card)
    }

    override fun showCard(card: CardUiModel) {
        val root = requireView()
        root.findViewById<TextView>(R.id.cardProductLabel).text = card.productLabel
        root.findViewById<TextView>(R.id.cardNumber).text = card.pan
        root.findViewById<TextView>(R.id.cardHolderName).text = card.holder.holderName
        root.findViewById<TextView>(R.id.cardExpiration).text = card.expirationDate
        // A malformed expiry string parses to null, and the presenter then treats the card as not
        // expired.
        val expired = presenter.isExpired(card.expirationDate.toExpiryDate(), card.status.code)
        root.findViewById<TextView>(R.id.cardStatus).apply {
            // The status line is visible for an expired card or for any status other than ACTIVE.
            // Its text is the expired string, or else the status label, falling back to the enum
            // name when the label is empty, for example "BLOCKED".
            isVisible = expired || card.status.code != CardStatusCode.ACTIVE
            text = if (expired) getString(R.string.card_carousel_item_expired) else card.status.label.ifEmpty { card.status.code.name }
        }
        // The whole card is read out as one label built by the presenter and resolved against the
        // context.
        root.contentDescription = presenter.getAccessibilityLabel(card).interpret(requireContext())
    }

    /** "MM/yy" to the first day of that month. */
    private fun String.toExpiryDate(): LocalDate? =
        runCatching { LocalDate.of(2000 + substring(3, 5).toInt(), substring(0, 2).toInt(), 1) }.getOrNull()

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"
        private const val ARG_SHOULD_LOAD = "ARG_SHOULD_LOAD"

        // Pass shouldLoad false when the caller will hand the card over through setCard.
        fun newInstance(cardId: String, shouldLoad: Boolean) = CardCarouselItemFragment().apply {
            arguments = bundleOf(ARG_CARD_ID to cardId, ARG_SHOULD_LOAD to shouldLoad)
        }
    }
}
