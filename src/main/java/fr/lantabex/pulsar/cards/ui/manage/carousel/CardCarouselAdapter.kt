/*
 * Feeds a ViewPager2 card carousel with one CardCarouselItemFragment per card. Fragments are built
 * up front and held only through weak references. createFragment reuses one that is still alive or
 * builds and records a new one, and updateCard pushes fresh card data to the live fragment showing
 * that card id.
 */
package fr.lantabex.pulsar.cards.ui.manage.carousel

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import java.lang.ref.WeakReference

class CardCarouselAdapter(
    fragment: Fragment,
    cards: List<CardUiModel>,
    shouldLoad: Boolean
) : FragmentStateAdapter(fragment) {

    /**
     * One fragment is made per card at construction; as only weak references hold them, the
     * garbage collector may clear any of them before ViewPager2 asks for it.
     */
    private var fragmentRefs: List<WeakReference<CardCarouselItemFragment>> = cards
        .map { WeakReference(CardCarouselItemFragment.newInstance(it.id, shouldLoad)) }

    private val cards: List<CardUiModel> = cards

    private val shouldLoadCardImage: Boolean = shouldLoad

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun createFragment(position: Int): CardCarouselItemFragment {
        // The read-only list is copied and replaced to store the new reference, which costs a full
        // copy of the list for each fragment rebuilt.
        return fragmentRefs[position].get() ?: CardCarouselItemFragment.newInstance(cards[position].id, shouldLoadCardImage)
            .also { fragmentRefs = fragmentRefs.toMutableList().apply { set(position, WeakReference(it)) } }
    }

    fun updateCard(card: CardUiModel): Unit? {
        // first throws NoSuchElementException when no live fragment carries this card id, for
        // instance when its reference has been cleared. The result is Unit after an update, or
        // null if the reference is cleared between the match and this call.
        val correspondingRef = fragmentRefs.first { it.get()?.getCardId() == card.id }

        return correspondingRef.get()?.setCard(card)
    }
}
