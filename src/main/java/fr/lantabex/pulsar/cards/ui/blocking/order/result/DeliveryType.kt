package fr.lantabex.pulsar.cards.ui.blocking.order.result

import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.sdk.utils.analytics.TagType

/**
 * Enum gathering type of delivery for card fabrication.
 *
 * @property message Message reference from resources.
 * @property tag Analytics tag.
 */
enum class DeliveryType(private val message: Int,
    private val tag: TagType) {

    /**
     * Home delivery reports the automatic refabrication success tag.
     */
    HOME(R.string.card_blocking_order_result_home_delivery_description,
        TagType.PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_AUTO_SUCCES),
    /**
     * Agency delivery reports the manual refabrication success tag.
     */
    AGENCY(R.string.card_blocking_order_result_agency_delivery_description,
        TagType.PULSAR_CARDS_PAGE_LOAD_OPPOSITION_REFABRICATION_MANU_SUCCES)
    /**
     * This semicolon ends the constants and is required because members follow.
     */
    ;

    /**
     * Get displayable delivery type message.
     *
     * @return Dislayable message.
     */
    fun getMessage() = message

    /**
     * Gets analytics tag.
     *
     * @return Analytics tag.
     */
    fun getTag() = tag

}
