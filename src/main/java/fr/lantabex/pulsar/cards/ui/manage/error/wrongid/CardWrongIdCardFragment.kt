/*
 * Displays the wrong-identifier error in the generic message layout and sends its single button
 * through the presenter. The fragment fills in the image, title and text and shows only the
 * primary action. A click on that action goes to the presenter, which calls back navigateToCards
 * to start the cards screen. Koin injects the presenter, and MvpFragment gets the layout from
 * layoutId.
 */
package fr.lantabex.pulsar.cards.ui.manage.error.wrongid

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.controller.navigation.getCardsIntent
import kotlinx.android.synthetic.main.card_generic_message_fragment.*
import org.koin.android.ext.android.inject

class CardWrongIdCardFragment :
    MvpFragment<CardWrongIdCardContract.View, CardWrongIdCardContract.Presenter>(),
    CardWrongIdCardContract.View {
    companion object {
        fun newInstance() = CardWrongIdCardFragment()
    }

    override val layoutId: Int = R.layout.card_generic_message_fragment

    override val presenter: CardWrongIdCardContract.Presenter by inject()

    /**
     * Builds the intent from the host activity, so the fragment must be attached when the
     * presenter calls this, or requireActivity throws.
     */
    override fun navigateToCards() {
        startActivity(requireActivity().getCardsIntent())
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // Replaces the image's layout params with wrap-content ones, so the card_no_card drawable
        // sets the image's own size.
        image.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        image.setImageResource(R.drawable.card_no_card)
        title.text = getString(R.string.card_wrong_id_content_title)
        message.text = getString(R.string.card_wrong_id_content_text)
        primaryAction.apply {
            text = getString(R.string.card_wrong_id_button)
            visibility = View.VISIBLE
        }
        secondaryAction.visibility = View.GONE
        // The listener does nothing but delegate, so the choice of where to go stays with the
        // presenter.
        primaryAction.setOnClickListener { presenter.onPrimaryActionClicked() }
    }
}
