package fr.lantabex.pulsar.cards.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/** The name the host gives the cards module (PulsarSDKConfig). */
const val CARD_MODULE_NAME = "cards"

/**
 * The REST paths of the cards module, under the context root; a %s is the card id.
 */
fun cardUrls(): Array<Pair<Enum<*>, String>> = arrayOf(
    CardUrls.CARD to "card/v2/cards/%s",
    CardUrls.CARDS to "card/v2/cards",
    CardUrls.CARDS_V3 to "card/v3/cards",
    CardUrls.CARD_BLOCKING to "card/v2/cards/%s/blocking",
    CardUrls.CARD_ECOM_BLOCKING to "card/v2/cards/%s/eComBlocking",
    CardUrls.CARD_GEO_BLOCKING to "card/v2/cards/%s/geoBlockings",
    CardUrls.CARD_LOCKING to "card/v2/cards/%s/locking",
    CardUrls.CARD_UNLOCKING to "card/v2/cards/%s/unlocking",
    CardUrls.CARD_BLOCKING_SETTING to "card/v2/cards/%s/blockingSetting",
    CardUrls.CARD_LIMITS to "card/v2/cards/%s/limits",
    CardUrls.CARD_LIMITS_V2 to "card/v2/cards/%s/limitSettings",
    CardUrls.CARD_TEMP_PROFILE_CHECK_ELIGIBILITY to "card/v2/cards/%s/temporaryLimitProfile/eligibility",
    CardUrls.CARD_TEMPORARY_LIMIT_PROFILE to "card/v2/cards/%s/temporaryLimitProfile",
    CardUrls.CARD_ORDER to "card/v2/cards/%s/order",
    CardUrls.CARD_FAQ to "card/v2/faq",
    CardUrls.CARD_FRAUD_ALERT to "card/v2/cards/%s/fraudAlert",
    CardUrls.CARD_FRAUD_ALERT_DECISION to "card/v2/cards/%s/fraudAlert/decision",
    CardUrls.MOB_PAY_ELIGIBILITY to "digitalServiceProvider/v1/eligibilities",
    CardUrls.MOB_PAY_DIGITAL_CARDS to "digitalServiceProvider/v1/digitalCards",
    CardUrls.MOB_PAY_DIGITAL_CARDS_REGISTRATION to "digitalServiceProvider/v1/digitalCardsRegistrations",
    CardUrls.MOB_PAY_DIGITAL_CARDS_REMOVE to "digitalServiceProvider/v1/digitalCardsRemovals",
    CardUrls.MOB_PAY_PERSON_MEDIAS to "person/v1/persons/%s-%s/medias"
)

/**
 * The cards module of the configuration; throws NoSuchElementException when the host did not
 * configure it.
 */
fun PulsarConfiguration.cardModuleConfiguration(): ModuleConfiguration =
    modules.first { it.name == CARD_MODULE_NAME }
