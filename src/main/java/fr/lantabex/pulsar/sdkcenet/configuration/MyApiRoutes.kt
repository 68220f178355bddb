package fr.lantabex.pulsar.sdkcenet.configuration

import fr.lantabex.pulsar.comm.RouteKey

/** The digital box routes of MyApi. */
enum class MyApiDigitalBoxRoutes : RouteKey {
    BINARY,
    ELIGIBILITY,
    VUE_DOCUMENTS
}

/** The parameter routes of MyApi. */
enum class MyApiParametreRoutes : RouteKey {
    PARAMETRE_CATEGORY_LIST,
    PARAMETRE_DATE_EXECUTION
}

/** The digital space settings routes of MyApi. */
enum class MyApiPdcSettingRoutes : RouteKey {
    FILTER_SETTINGS
}

/** The contract routes of MyApi. */
enum class MyContractRoutes : RouteKey {
    CONTRACT_SYNTHESIS_VIEWS,
    CONTRACT_SYNTHESIS_VIEWS_DETAIL
}

/** The transaction routes of MyApi. */
enum class MyTransactionRoutes : RouteKey {
    TRANSACTION,
    TRANSACTIONS_SEARCH_BY_CONTRACT
}

/**
 * Each route with its path under the MyApi root; `{...}` takes the route's arguments in order.
 */
internal val myApiRoutesPaths = mapOf<RouteKey, String>(
    MyApiDigitalBoxRoutes.BINARY to "/myapi/digitalbox/v1/digitalboxes/{digitalBoxId}/documents/{documentId}/binary",
    MyApiDigitalBoxRoutes.ELIGIBILITY to "/myapi/digitalbox/v1/digitalboxes/{digitalBoxId}/eligibility",
    MyApiDigitalBoxRoutes.VUE_DOCUMENTS to "/myapi/digitalbox/v1/digitalboxes/{digitalBoxId}/documents",
    MyApiPdcSettingRoutes.FILTER_SETTINGS to "/myapi/pdcsetting/v1/settings/{settingCode}/filters",
    MyApiParametreRoutes.PARAMETRE_CATEGORY_LIST to "/myapi/parametre/v1/categories",
    MyApiParametreRoutes.PARAMETRE_DATE_EXECUTION to "/myapi/parametre/v1/date/execution",
    MyContractRoutes.CONTRACT_SYNTHESIS_VIEWS to "/myapi/contract/v1/contract/synthesis/views",
    MyContractRoutes.CONTRACT_SYNTHESIS_VIEWS_DETAIL to "/myapi/contract/v1/contract/synthesis/views/{contractId}",
    MyTransactionRoutes.TRANSACTION to "/myapi/transaction/v1/transactions/{transactionId}",
    MyTransactionRoutes.TRANSACTIONS_SEARCH_BY_CONTRACT to "/myapi/transaction/v1/transactions/search"
)
