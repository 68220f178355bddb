/*
 * Groups flags for online ordering, online blocking and agency delivery with auto-manufacture
 * reasons.
 */
package fr.lantabex.pulsar.cards.domain.model.card

data class BlockingSettingEntity(
    val isOnlineOrder: Boolean,
    val isOnlineBlockingAvailable: Boolean,
    val isCardDeliveredToAgency: Boolean,
    val autoManufactureReasons: List<AutoManufactureReasonEntity>
)
