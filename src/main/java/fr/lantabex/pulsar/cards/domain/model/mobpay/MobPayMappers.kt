/*
 * Turns the bank API's mobile payment and media answers into domain entities, replacing each
 * missing field with an empty string, false or null. The three digital card mappers build the same
 * DigitalCardEntity and differ only in where the card id comes from.
 */
package fr.lantabex.pulsar.cards.domain.model.mobpay

import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.DigitalCardBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.EligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.RegistrationBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay.RemoveBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.MediaBapi

/** The card is eligible with the first provider when that provider says so. */
fun EligibilityBapi.toDomain() = EligibilityEntity(
    cardId = cardId.orEmpty(),
    isEligible = digitalProviders?.firstOrNull()?.digitalEligibilityIndicator ?: false,
    ineligibilityReasons = digitalProviders?.firstOrNull()?.reasons.orEmpty()
        .mapNotNull { reason -> MobPayIneligibilityReasons.values().firstOrNull { it.code == reason } }
)

/**
 * The card id comes from the caller and stays empty when it is left out.
 */
fun DigitalCardBapi.toDomain(cardId: String = "") = DigitalCardEntity(
    id = digitalCardId?.id.orEmpty(),
    cardId = cardId,
    providerId = digitalProviderId?.id.orEmpty(),
    status = digitalCardStatus?.code.orEmpty()
)

/**
 * Unlike the other two mappers, this one reads the card id from the answer itself.
 */
fun RegistrationBapi.toDomain() = DigitalCardEntity(
    id = digitalCardId?.id.orEmpty(),
    cardId = cardId.orEmpty(),
    providerId = digitalProviderId?.id.orEmpty(),
    status = digitalCardStatus?.code.orEmpty()
)

/**
 * The card id is required here because the removal answer's card id is not read.
 */
fun RemoveBapi.toDomain(cardId: String) = DigitalCardEntity(
    id = digitalCardId?.id.orEmpty(),
    cardId = cardId,
    providerId = digitalProviderId?.id.orEmpty(),
    status = digitalCardStatus?.code.orEmpty()
)

/**
 * Type and usage stay null when their code matches no known MediaType or MediaUsage.
 */
fun MediaBapi.toDomain() = PersonMediaEntity(
    mediaId = mediaId?.id.orEmpty(),
    reference = reference.orEmpty(),
    type = MediaType.values().firstOrNull { it.code == type?.code },
    usage = MediaUsage.values().firstOrNull { it.code == usage?.code },
    favorite = favorite ?: false,
    contact = contact ?: false,
    onLineSecuredOperations = onLineSecuredOperations ?: false,
    commercialInformations = commercialInformations ?: false,
    comments = comments.orEmpty()
)
