package fr.lantabex.pulsar.cards.domain.model.card

import fr.lantabex.pulsar.cards.domain.model.mobpay.DigitalCardEntity
import fr.lantabex.pulsar.cards.domain.model.mobpay.EligibilityEntity
import fr.lantabex.pulsar.cards.ui.model.card.CardHolderMenuItem

/**
 * A payment card: identity, holder, status, payment settings and, once loaded, its mobile payment
 * card, its mobile payment eligibility and its blocking settings.
 */
data class CardEntity(
    val id: String = "",
    /** The masked card number. */
    val reference: String = "",
    val productLabel: String = "",
    /** Month and year, "yyyy-MM". */
    val expirationDate: String = "",
    val visualId: String = "",
    val holder: CardHolderEntity = CardHolderEntity(),
    val status: CardStatusEntity = CardStatusEntity(),
    val blockedInfo: BlockedCardInfoEntity = BlockedCardInfoEntity(),
    val abroadPayments: List<AbroadPaymentEntity>? = null,
    val remotePayment: RemotePaymentEntity = VoidRemotePaymentEntity,
    var digitalCard: DigitalCardEntity = DigitalCardEntity(),
    var eligibility: EligibilityEntity = EligibilityEntity(),
    var blockingSetting: BlockingSettingEntity? = null,
    var isMobilePaymentAllowed: Boolean = true,
    /** Picked by the user for mobile payment enrolment. */
    var isSelectedForMobPay: Boolean = false
) {
    /** The tab of the cards screen the card shows in. */
    val menuItem: CardHolderMenuItem get() = CardHolderMenuItem.fromCode(holder.code)
}
