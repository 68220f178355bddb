package fr.lantabex.pulsar.cards.ui.manage.menu

/**
 * Sealed, so hasContent stays exhaustive; a new subclass must be handled there.
 */
sealed class CardMenuSection {

    // Info sections are always shown; a general section only when one of its actions is featured
    fun hasContent() = when (this) {
        is General -> actions.any { it.isFeatured }
        is ShippingInfo,
        is BlockedInfo,
        is SuspendedInfo -> true
    }

    /**
     * title is a string resource id, or -1 for a section without header.
     */
    class General(
        val title: Int,
        val actions: List<CardMenuAction>
    ) : CardMenuSection()

    class ShippingInfo(val isShippingOrder: Boolean) : CardMenuSection()

    class BlockedInfo(
        val isNewCardOrderPossible: Boolean,
        val hasNewCardBeenOrdered: Boolean
    ) : CardMenuSection()

    class SuspendedInfo(
        val isBlockedByAdvisor: Boolean
    ) : CardMenuSection()
}
