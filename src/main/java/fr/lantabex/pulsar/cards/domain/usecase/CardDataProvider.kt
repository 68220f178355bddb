package fr.lantabex.pulsar.cards.domain.usecase

import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.domain.model.mobpay.DigitalCardEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.EligibilityEntity
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem

/**
 * The cards of the cards screen, kept while the screen lives: all of them, those of the chosen
 * tab (menu item), the selected one, and what was loaded for each (mobile payment card and
 * eligibility, blocking settings).
 */
class CardDataProvider {

    private var allCards: MutableList<CardEntity> = mutableListOf()
    private var selectedMenuItem: CardHolderMenuItem? = null
    private var selectedIndex = 0
    private val loadedCardIds = mutableSetOf<String>()
    private var pendingCards = false
    private var eligibilities: List<EligibilityEntity> = emptyList()

    /** Every card, whatever the tab. */
    fun getAllCards(): List<CardEntity> = allCards

    /** The cards of the chosen tab, or all of them when no tab is chosen. */
    fun getCards(): List<CardEntity> = selectedMenuItem?.let { item -> allCards.filter { it.menuItem == item } } ?: allCards

    fun setCards(cards: MutableList<CardEntity>) {
        allCards = cards
        loadedCardIds.retainAll(cards.map { it.id }.toSet())
        selectedIndex = 0
    }

    /** The selected card; an empty card when there is none. */
    fun getSelectedCard(): CardEntity = getCards().getOrNull(selectedIndex) ?: CardEntity()

    /** False, and nothing changes, for an index outside the cards of the tab. */
    fun selectCard(index: Int): Boolean {
        if (index !in getCards().indices) return false
        selectedIndex = index
        return true
    }

    /** The tab of the first card when none was chosen yet. */
    fun getSelectedMenuItem(): CardHolderMenuItem? = selectedMenuItem ?: allCards.firstOrNull()?.menuItem

    fun selectMenuItem(item: CardHolderMenuItem?) {
        selectedMenuItem = item
        selectedIndex = 0
    }

    /** The position of the new card ordered to replace a blocked one, -1 without one. */
    fun getOrderedCardIndex(): Int = getCards().indexOfFirst { it.status.code == CardStatusCode.ORDERED.code }

    /** The cards whose mobile payment and blocking settings are not loaded yet. */
    fun getCardsToLoad(): List<CardEntity> = allCards.filter { it.id !in loadedCardIds }.also { pendingCards = it.isNotEmpty() }

    /** True when the last load had cards to complete. */
    fun hasPendingCards(): Boolean = pendingCards

    fun onCardsFullyLoaded() {
        loadedCardIds += allCards.map { it.id }
    }

    /** The cards that can be enrolled in mobile payment. */
    fun getCardsForMobPay(): List<CardEntity> = allCards.filter { it.eligibility.isEligible && it.status.isActive }

    fun setEligibilities(eligibilities: List<EligibilityEntity>) {
        this.eligibilities = eligibilities
        allCards.forEach { card -> eligibilities.firstOrNull { it.cardId == card.id }?.let { card.eligibility = it } }
    }

    fun getEligibilities(): List<EligibilityEntity> = eligibilities

    /** The provider's first digital card is the card's. */
    fun setDigitalCards(cardId: String, digitalCards: List<DigitalCardEntity>) {
        allCards.firstOrNull { it.id == cardId }?.digitalCard = digitalCards.firstOrNull() ?: DigitalCardEntity()
    }

    fun getDigitalCards(cardId: String): List<DigitalCardEntity> =
        allCards.firstOrNull { it.id == cardId }?.digitalCard?.takeIf { it.id.isNotEmpty() }?.let { listOf(it) } ?: emptyList()

    /** Each digital card goes to the card of its card id, the selected card when it has none. */
    fun updateDigitalCards(digitalCards: List<DigitalCardEntity>) {
        digitalCards.forEach { digital ->
            val card = allCards.firstOrNull { it.id == digital.cardId } ?: getSelectedCard()
            card.digitalCard = digital
        }
    }

    /** Replaces the card of the same id, keeping what was loaded for it. */
    fun updateCard(card: CardEntity) {
        val index = allCards.indexOfFirst { it.id == card.id }
        if (index >= 0) {
            val old = allCards[index]
            allCards[index] = card.copy(digitalCard = old.digitalCard, eligibility = old.eligibility,
                blockingSetting = old.blockingSetting, isMobilePaymentAllowed = old.isMobilePaymentAllowed,
                isSelectedForMobPay = old.isSelectedForMobPay)
        }
    }

    /** [selectedForMobPay]: picked for enrolment; [mobilePaymentAllowed]: mobile payment may be used. */
    fun updateCardOptions(id: String, selectedForMobPay: Boolean, mobilePaymentAllowed: Boolean) {
        allCards.firstOrNull { it.id == id }?.apply {
            isSelectedForMobPay = selectedForMobPay
            isMobilePaymentAllowed = mobilePaymentAllowed
        }
    }
}
