/*
 * Fills a BanqueConfigBuilder with the banque web service URLs and establishment, which are read
 * from string resources through EnvConfiguration, plus a fixed certificate file name for SMS
 * withdrawal.
 */
package fr.lantabex.pulsar.app.configuration

import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.configuration.dsl.BanqueConfigBuilder

/**
 * Configure banque module.
 *
 * Webservice urls
 */
class BanqueConfigurer(
    private val envConfiguration: EnvConfiguration
) : (BanqueConfigBuilder) -> Unit {
    override fun invoke(banqueConfig: BanqueConfigBuilder) {
        banqueConfig.apply {
            wsBadUrl(envConfiguration.getResourceString(R.string.app_ws_bad_url))
            wsBadWcfUrl(envConfiguration.getResourceString(R.string.app_ws_bad_wcf_url))
            establishment(envConfiguration.getResourceString(R.string.app_ws_bad_establishment))
            // The certificate file name is a literal, so it stays the same whatever string
            // resources are bundled.
            smsWithdrawalCertificate("sms_withdrawal_prod_cert.pem")
        }
    }
}
