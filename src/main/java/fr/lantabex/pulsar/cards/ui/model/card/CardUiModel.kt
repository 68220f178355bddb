/*
 * Defines the card model the screens display and its Serializable parts, and maps a CardEntity
 * into it. The mapping reformats the expiry to "MM/yy" by taking characters 5–6 as the month and
 * 2–3 as the year's last two digits; strings shorter than seven characters are kept unchanged.
 * Blocking, expedition and delivery dates become "dd/MM/yyyy" text, while the new-card order date
 * stays a Date.
 */
package fr.lantabex.pulsar.cards.ui.model.card

import fr.lantabex.pulsar.cards.domain.model.card.CardBlockingReasonType
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.domain.model.card.CardStatusCode
import fr.lantabex.pulsar.cards.ui.model.mobpay.Eligibility
import fr.lantabex.pulsar.cards.ui.model.mobpay.toEligibility
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A card as the cards screens show it.
 */
data class CardUiModel(
    val id: String,
    val pan: String,
    val productLabel: String,
    /** "MM/yy". */
    val expirationDate: String,
    val visualId: String,
    val holder: CardHolderUiModel,
    val status: CardStatusUiModel,
    val blockedInfo: BlockedInfoUiModel,
    val shippingInfo: ShippingInfoUiModel,
    val mobPayInfo: MobPayInfoUiModel,
    val options: CardOptionsUiModel,
    val eligibility: Eligibility
) : Serializable {
    /** The last four digits of the card number. */
    fun lastPanNumbers(): String = pan.takeLast(4)
}

data class CardHolderUiModel(val holderName: String, val code: String) : Serializable

data class CardStatusUiModel(val code: CardStatusCode, val label: String) : Serializable

/**
 * blockingDate is already display text, formatted by toCard.
 */
data class BlockedInfoUiModel(val reason: CardBlockingReasonType?, val blockingNumber: String?, val blockingDate: String?) : Serializable

/**
 * orderDate stays a Date, while the other two dates arrive as "dd/MM/yyyy" text.
 */
data class ShippingInfoUiModel(val orderDate: Date?, val shippingDate: String?, val deliveryDate: String?) : Serializable

/**
 * status is the entity's digital card status string, unchanged.
 */
data class MobPayInfoUiModel(val status: String) : Serializable

data class CardOptionsUiModel(val isMobilePaymentAllowed: Boolean) : Serializable

/**
 * A null date gives null text; otherwise it is formatted with a French locale, whatever the device
 * locale.
 */
private fun Date?.display(): String? = this?.let { SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(it) }

/** "yyyy-MM" or "yyyy-MM-dd" to "MM/yy". */
internal fun String.toExpiration(): String =
    if (length >= 7) "${substring(5, 7)}/${substring(2, 4)}" else this

/**
 * shippingInfo is filled from the entity's blockedInfo, the same source as blockedInfo, and the
 * eligibility goes through toEligibility.
 */
fun CardEntity.toCard() = CardUiModel(
    id = id,
    pan = reference,
    productLabel = productLabel,
    expirationDate = expirationDate.toExpiration(),
    visualId = visualId,
    holder = CardHolderUiModel(holder.cardHolderName, holder.code),
    status = CardStatusUiModel(status.statusCode, status.label),
    blockedInfo = BlockedInfoUiModel(blockedInfo.blockingReason, blockedInfo.blockedReference, blockedInfo.blockedDate.display()),
    shippingInfo = ShippingInfoUiModel(
        blockedInfo.newCardOrderDate,
        blockedInfo.expeditionDate.display(),
        blockedInfo.plannedDeliveryDate.display()
    ),
    mobPayInfo = MobPayInfoUiModel(digitalCard.status),
    options = CardOptionsUiModel(isMobilePaymentAllowed),
    eligibility = eligibility.toEligibility()
)
