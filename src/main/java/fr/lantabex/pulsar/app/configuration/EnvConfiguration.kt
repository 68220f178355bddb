/*
 * Builds one PulsarConfiguration eagerly when constructed from an Android Context, using the
 * pulsarConfig DSL. It sets user parameters, services, authentication URLs and client ids,
 * keep-alive, legacy context and modules. Most values come from string and integer resources via
 * getResourceString, which the configurer classes also call. After the DSL block returns, brand
 * features are applied and the waiting room feature is switched off.
 */
package fr.lantabex.pulsar.app.configuration

import android.content.Context
import androidx.annotation.StringRes
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.utils.AndroidBase64Encoder
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.pulsarConfig
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.general.generalConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

class EnvConfiguration(context: Context) {
    val enabled = true

    /**
     * This must stay above pulsarConfiguration, because property initializers run in declaration
     * order and getResourceString reads this property while that block runs.
     */
    val context = context

    val pulsarConfiguration: PulsarConfiguration =
        pulsarConfig {


            userParameters(UserParameters())

            // The qualified this passes the EnvConfiguration, because plain this inside the DSL
            // block is the builder.
            servicesConfig(bankingBlock(this@EnvConfiguration))

            authConfig {
                webSsoPrefix(getResourceString(R.string.websso_prefix))
                authorizeUrl(getResourceString(R.string.authorize_url))
                revokeUrl(getResourceString(R.string.revoke_url))
                redirectUrl(getResourceString(R.string.auth_redirect_url))
                keepAliveUrl(getResourceString(R.string.keep_alive_url))
                clientId("<client-id>")
                anonymousClientId("<anonymous-client-id>")
                anonymousResourceClientId("<anonymous-resource-client-id>")
                resourceClientId("<resource-client-id>")
                icgCertificate(getResourceString(R.string.icg_certificate))
                bapiCertificate(getResourceString(R.string.bapi_certificate))
                establishment(getResourceString(R.string.establishment))
            }

            keepAlive {
                path("/dacswebssoissuer/keepalive.js")
                period(context.resources.getInteger(R.integer.keep_alive_period))
                // 5 * 60L evaluates to 300, given as a Long.
                timeout(5 * 60L)
            }

            legacyContext(getWsbadLegacyContext())

            // features
            (moduleConfigurations() + getBaseModules()).forEach { module(it) }
        }.apply {
            // Custom brand features
            applyBrandFeatures()
            // This runs after applyBrandFeatures, so WAITING_ROOM ends up disabled even if a brand
            // feature enabled it.
            generalConfiguration(this).setFeatureEnabled(GeneralFeatures.WAITING_ROOM, false)
        }


    /**
     * Returns true only when all four BuildConfig credential fields are non-null.
     */
    private fun hasBuildConfig(): Boolean {
        return listOf(
            fr.lantabex.pulsar.BuildConfig.DEFAULT_USER,
            fr.lantabex.pulsar.BuildConfig.DEFAULT_PASSWORD,
            fr.lantabex.pulsar.BuildConfig.RSC_USER,
            fr.lantabex.pulsar.BuildConfig.RSC_PASSWORD
        )
            .all { it != null }
    }

    /**
     * When those fields are set, it returns "default:" and the encoded default user:password pair,
     * then ",RSC:" and the encoded RSC pair. Otherwise it returns null.
     */
    private fun buildEncodedConfig(): String? {
        return if (hasBuildConfig()) {
            AndroidBase64Encoder.run {
                "default:${encode("${fr.lantabex.pulsar.BuildConfig.DEFAULT_USER}:${fr.lantabex.pulsar.BuildConfig.DEFAULT_PASSWORD}")},RSC:${encode("${fr.lantabex.pulsar.BuildConfig.RSC_USER}:${fr.lantabex.pulsar.BuildConfig.RSC_PASSWORD}")}"
            }
        } else {
            null
        }
    }

    /**
     * Context.getString throws Resources.NotFoundException for an unknown id, so a missing
     * resource fails the whole construction.
     */
    internal fun getResourceString(@StringRes id: Int): String {
        return context.getString(id)
    }
}
