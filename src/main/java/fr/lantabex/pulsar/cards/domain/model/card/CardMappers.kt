/*
 * Converts card data between the bank API models and the domain entities. Most functions map API
 * to domain and fill absent fields with empty strings, zero or a default constant. Two functions
 * instead convert a limit profile from the UI model to an entity and from an entity back to the
 * API model. Nested structures go through the other mappers here; for example, the limit settings
 * mapping converts each limit and the profile.
 */
package fr.lantabex.pulsar.cards.domain.model.card

import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.BlockingSettingBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.CardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.FaqBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.InsuranceBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitProfileBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitProfileItemBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.LimitSettingsBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.card.TemporaryProfileEligibilityInteractionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi

/**
 * The holder name prefers cardHolder.cardHolderName and falls back to cardIdentity.cardHolder only
 * when the first is null, so an empty first name is kept. An unknown blocking reason code becomes
 * null through fromCode. abroadPayments stays null, not empty, when indicators or geo-blockings
 * are absent. remotePayment is VoidRemotePaymentEntity when there is no e-commerce blocking.
 */
fun CardBapi.toDomain(): CardEntity {
    val status = cardStatus
    return CardEntity(
        id = cardIdentification?.cardId.orEmpty(),
        reference = cardIdentity?.maskedPan.orEmpty(),
        productLabel = cardIdentity?.productLabel.orEmpty(),
        expirationDate = cardIdentification?.expirationDate.orEmpty(),
        visualId = cardIdentity?.cardVisual?.id.orEmpty(),
        holder = CardHolderEntity(
            cardHolderName = cardHolder?.cardHolderName ?: cardIdentity?.cardHolder.orEmpty(),
            code = cardHolder?.cardHolderType?.code.orEmpty(),
            label = cardHolder?.cardHolderType?.label.orEmpty()
        ),
        status = CardStatusEntity(status?.status?.code.orEmpty(), status?.status?.label.orEmpty()),
        blockedInfo = BlockedCardInfoEntity(
            blockingReason = CardBlockingReasonType.fromCode(status?.blockedReasonType?.code),
            blockedReference = status?.blockedReference,
            newCardId = status?.newCardId,
            wasNewCardOrdered = status?.blockedOrderIndicator,
            isAutomaticManufacture = status?.automaticRemanufacturingIndicator,
            blockedDate = status?.blockedDate,
            newCardOrderDate = status?.remanufacturingOrderDate,
            plannedDeliveryDate = status?.plannedDeliveryDate,
            expeditionDate = status?.expeditionDate
        ),
        // The indicators tell where payments are blocked.
        abroadPayments = cardIndicators?.geoBlockings?.map { AbroadPaymentEntity(it.zoneType.code.orEmpty(), it.indicator) },
        remotePayment = cardIndicators?.eCommerceBlocking?.let { StatusRemotePaymentEntity(it.indicator) } ?: VoidRemotePaymentEntity
    )
}

fun BlockingSettingBapi.toDomain() = BlockingSettingEntity(
    isOnlineOrder = onlineOrder,
    isOnlineBlockingAvailable = onlineBlockingAvailable,
    isCardDeliveredToAgency = cardDeliveredToAgency,
    autoManufactureReasons = blockingReasons.map { AutoManufactureReasonEntity(it.blockingReason.code.orEmpty(), it.indicator) }
)

/**
 * Gives null when the amount or its value is absent. A present value with no currency gives
 * LimitValues(value, "").
 */
private fun AmountBapi?.toLimitValues() = this?.value?.let { LimitValues(it, currencyCode.orEmpty()) }

/**
 * An absent period or periodData becomes 0, and an absent name is looked up in LimitTypes as an
 * empty code.
 */
fun LimitBapi.toDomain() = LimitEntity(
    limitType = LimitTypes.findByCode(name.orEmpty()),
    limit = limit.toLimitValues(),
    period = period ?: 0,
    periodData = periodData ?: 0,
    usage = usage.toLimitValues()
)

/**
 * Declared on a nullable receiver, so a missing profile still yields an entity, with all four
 * fields empty.
 */
fun LimitProfileBapi?.toDomain() = LimitProfileEntity(
    permanentCode = this?.permanentCode.orEmpty(),
    distributorTemporaryCode = this?.distributorTemporaryCode.orEmpty(),
    startDate = this?.startDate.orEmpty(),
    endDate = this?.endDate.orEmpty()
)

/**
 * A null limits list stays null, while the profile is always built because its mapper accepts
 * null.
 */
fun LimitSettingsBapi.toDomain() = LimitSettingsEntity(limits?.map { it.toDomain() }, limitProfile.toDomain())

fun fr.lantabex.pulsar.cards.ui.model.card.LimitProfile.toLimitProfileEntity() =
    LimitProfileEntity(permanentCode, distributorTemporaryCode, startDate, endDate)

/**
 * The arguments are positional and all text, so they must follow the constructor's order:
 * permanent code, distributor code, start, end. Otherwise values would swap silently.
 */
fun LimitProfileEntity.toBapi() = LimitProfileBapi(permanentCode, distributorTemporaryCode, startDate, endDate)

private fun LimitProfileItemBapi.toDomain() = IncreaseTempLimitProfileEntity(
    permanentCode = permanentCode.orEmpty(),
    distributorTemporaryCode = distributorTemporaryCode.orEmpty(),
    startDate = startDate.orEmpty(),
    endDate = endDate.orEmpty(),
    tempLimitProfileValidity = tempLimitProfileValidity.orEmpty(),
    limitItem = limitItem.map { it.toDomain() }
)

/**
 * Every field is read from characteristics. The reason is the first
 * ThresholdIncreaseIneligibilityReason whose code equals the received code, with an absent code
 * compared as empty, and ELIGIBLE when none matches. A null tempLimitProfile list becomes empty
 * before mapping.
 */
fun TemporaryProfileEligibilityInteractionBapi.toDomain() = with(characteristics) {
    IncreaseEntity(
        cardId = cardId,
        allowedChanges = allowedChanges,
        remainingChanges = remainingChanges,
        previousChanges = previousChanges,
        eligibilityIndicator = eligibilityIndicator,
        ineligibilityReason = ThresholdIncreaseIneligibilityReason.values()
            .firstOrNull { it.code == ineligibilityReason?.code.orEmpty() } ?: ThresholdIncreaseIneligibilityReason.ELIGIBLE,
        tempLimitProfile = tempLimitProfile.orEmpty().map { it.toDomain() }
    )
}

fun FaqBapi.toDomain() = FaqEntity(title, topics.map { FaqTopicEntity(it.title, it.content) })

fun InsuranceBapi.toDomain() = InsuranceEntity(insurances.map { InsuranceItemEntity(it.codes, it.content, it.link) })
