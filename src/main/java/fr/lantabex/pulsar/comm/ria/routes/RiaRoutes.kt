/*
 * Names the static RIA and CMS resources the app reads, grouped by feature into RouteKey enums.
 * riaRoutesPaths maps each key to its path. Every constant of the four enums here has exactly one
 * entry in that map, and the CSP route of the csp package has one too. A key added to an enum has
 * no path until it is also added to the map.
 */
package fr.lantabex.pulsar.comm.ria.routes

import fr.lantabex.pulsar.comm.RouteKey

/**
 * The card resources of the RIA (static JSON files of the bank's site).
 */
enum class CardRiaRoutes : RouteKey {
    /**
     * Its path takes one argument, the topic.
     */
    CARD_FAQ_TOPIC,
    /**
     * This route and CARD_VISA_PROMO_BENEFITS each take one argument, the file name under their
     * folder.
     */
    CARD_INSURANCE,
    CARD_VISA_PROMO_BENEFITS,
    /**
     * A fixed path with no argument.
     */
    DOUBT_REMOVAL
}

/**
 * The profile resources of the RIA.
 */
enum class ProfileRiaRoutes : RouteKey {
    /**
     * Its path takes two arguments, in order: the brand, then the bank code.
     */
    RESOURCES_NOT_MY_NUMBER,
    RESOURCES_PUBLIC_FUNCTION,
    RESOURCES_STUDENT
}

/**
 * The offer resources of the RIA and of the CMS.
 */
enum class SubscriptionManagementRiaRoutes : RouteKey {
    /**
     * The three CMS_ routes sit under /cms instead of /ria and take no argument.
     */
    CMS_OFFERS,
    CMS_OFFERS_ENT,
    CMS_OFFERS_PRO,
    /**
     * OFFERS and every OFFERS_ route take the brand as their single argument. For example,
     * OFFERS_PRO with brand "x" gives /ria/offers/x/offers-pro.json.
     */
    OFFERS,
    OFFERS_ENT,
    OFFERS_ESI,
    OFFERS_IMMP,
    OFFERS_LS,
    OFFERS_PRO
}

/**
 * The transfer resources of the RIA.
 */
enum class TransferRiaRoutes : RouteKey {
    /**
     * All four transfer routes are fixed paths with no argument.
     */
    TRANSFER_ALLOWED_COUNTRY_CODES,
    TRANSFER_TEMPLATES,
    TRANSFER_WISE_CURRENCIES,
    TRANSFER_WISE_FAQ_JSON
}

/**
 * Each route with its path under the RIA root; `{...}` takes the route's arguments in order.
 */
internal val riaRoutesPaths = mapOf<RouteKey, String>(
    CardRiaRoutes.CARD_FAQ_TOPIC to "/ria/faq/{topic}",
    CardRiaRoutes.CARD_INSURANCE to "/ria/cards/insurance/{file}",
    CardRiaRoutes.CARD_VISA_PROMO_BENEFITS to "/ria/cards/visa/{file}",
    CardRiaRoutes.DOUBT_REMOVAL to "/ria/cards/fraud-centers.json",
    ProfileRiaRoutes.RESOURCES_NOT_MY_NUMBER to "/ria/resources/{brand}/{bankCode}/not-my-number.json",
    ProfileRiaRoutes.RESOURCES_PUBLIC_FUNCTION to "/ria/resources/public-function.json",
    ProfileRiaRoutes.RESOURCES_STUDENT to "/ria/resources/student.json",
    SubscriptionManagementRiaRoutes.CMS_OFFERS to "/cms/offers.json",
    SubscriptionManagementRiaRoutes.CMS_OFFERS_ENT to "/cms/offers-ent.json",
    SubscriptionManagementRiaRoutes.CMS_OFFERS_PRO to "/cms/offers-pro.json",
    SubscriptionManagementRiaRoutes.OFFERS to "/ria/offers/{brand}/offers.json",
    SubscriptionManagementRiaRoutes.OFFERS_ENT to "/ria/offers/{brand}/offers-ent.json",
    SubscriptionManagementRiaRoutes.OFFERS_ESI to "/ria/offers/{brand}/offers-esi.json",
    SubscriptionManagementRiaRoutes.OFFERS_IMMP to "/ria/offers/{brand}/offers-immp.json",
    SubscriptionManagementRiaRoutes.OFFERS_LS to "/ria/offers/{brand}/offers-ls.json",
    SubscriptionManagementRiaRoutes.OFFERS_PRO to "/ria/offers/{brand}/offers-pro.json",
    TransferRiaRoutes.TRANSFER_ALLOWED_COUNTRY_CODES to "/ria/transfer/allowed-country-codes.json",
    TransferRiaRoutes.TRANSFER_TEMPLATES to "/ria/transfer/templates.json",
    TransferRiaRoutes.TRANSFER_WISE_CURRENCIES to "/ria/transfer/wise/currencies.json",
    TransferRiaRoutes.TRANSFER_WISE_FAQ_JSON to "/ria/transfer/wise/faq.json",
    fr.lantabex.pulsar.comm.ria.routes.csp.ProfessionalSituationRiaRoutes.CSP to "/ria/resources/csp.json"
)
