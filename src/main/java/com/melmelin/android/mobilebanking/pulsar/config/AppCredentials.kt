/*
 * Each constant pairs a client id with a client secret, kept in private fields set once when the
 * enum loads. EnvironmentKey refers to these constants rather than to raw strings.
 */
package com.melmelin.android.mobilebanking.pulsar.config

enum class AppCredentials(
    private val clientId: String,
    private val clientSecret: String
) {

    CE_BANQUE_MOBILE_V1_0("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),
    CE_BANQUE_MOBILE_V2_0("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),
    CE_BANQUE_MOBILE_V3_0("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),
    CE_BANQUE_MOBILE_V4_0("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),
    CE_BANQUE_MOBILE_V5_0("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),

    CE_BANQUE_MOBILE_PROD("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"),
    ANONYMOUS_BAPI("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
}
