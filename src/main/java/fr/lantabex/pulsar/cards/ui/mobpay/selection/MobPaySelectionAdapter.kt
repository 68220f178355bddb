/*
 * Binds each MobPayCard to a RecyclerView row that shows its brand image, type, holder, shortened
 * number and expiration, plus a checkbox. Tapping either the checkbox or the whole cell flips the
 * card's selected flag in place. It then reports the card id and the new state through the
 * listener, so the owner learns of every change.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.selection

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.model.card.MobPayCard
import fr.lantabex.pulsar.sdk.utils.extension.android.inflate
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import kotlinx.android.synthetic.main.mobpay_selection_item.view.*

class MobPaySelectionAdapter(
    private var cards: List<MobPayCard>,
    private val picasso: Picasso,
    private val listener: (id: String, checked: Boolean) -> Unit
) : RecyclerView.Adapter<MobPaySelectionAdapter.SelectionViewHolder>() {

    override fun getItemCount() = cards.size

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectionViewHolder(parent.inflate(R.layout.mobpay_selection_item))

    inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Runs on every rebind of a recycled row, so the click listeners are replaced each time to
        // capture the current card. The checkbox state is taken from card.selected, not from what
        // the recycled view last showed.
        fun bind(card: MobPayCard) {
            itemView.run {
                picasso.load(
                        card.brandLabel(resources.getString(R.string.brand_build_variant)).interpret(context)
                ).placeholder(R.drawable.card_placeholder_card).into(cardVisual)

                checkBox.isChecked = card.selected
                // A click on the checkbox has already toggled its visual state, so only the model
                // needs flipping.
                checkBox.setOnClickListener { toggleCard(card) }
                cardCell.setOnClickListener {
                    // A click on the cell does not toggle the checkbox, so its state is flipped by
                    // hand first to keep view and model in step.
                    checkBox.isChecked = checkBox.isChecked.not()
                    toggleCard(card)
                }
                cardType.text = card.type
                cardHolder.text = card.holder
                // Shows only the last nine characters, e.g. a 16-character number shows characters
                // 8 to 16. A shorter value is shown whole.
                cardPan.text = card.pan.takeLast(9)
                cardExpiration.text = card.expiration.interpret(context)
            }
        }

        // Mutates the card object itself, so the new state is what the next bind reads, then
        // passes that value to the listener.
        private fun toggleCard(card: MobPayCard) {
            card.selected = card.selected.not()
            listener(card.id, card.selected)
        }
    }
}
