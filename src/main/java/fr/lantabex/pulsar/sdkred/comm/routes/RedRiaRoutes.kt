/*
 * Three keys that, unlike the other route enums here, override RouteKey's paramKey with a string;
 * their URLs are in redRiaRouteUrls.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class RedRiaRoutes(override val paramKey: String?) : RouteKey {
    SMS_WITHDRAWAL_EULA_URL("smsWithdrawalCguUrlKey"),
    EDOCUMENT_TERMS_URL("redEdocumentCguUrlKey"),
    INSURANCES_RIA_URL("redInsurancePegaUrlKey")
}
