/*
 * Fills an ExternalConfigBuilder with settings for four outside services: Tealium analytics,
 * AppDynamics, Kameleoon and a waiting room. Every value except the market code and the Kameleoon
 * defaults is read from string resources through EnvConfiguration. The Context's resources must
 * therefore define each referenced id.
 */
package fr.lantabex.pulsar.app.configuration

import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.sdk.configuration.AppDynamicsConfig
import fr.lantabex.pulsar.sdk.configuration.KameleoonConfig
import fr.lantabex.pulsar.sdk.configuration.TealiumConfig
import fr.lantabex.pulsar.sdk.configuration.WaitingRoomConfig
import fr.lantabex.pulsar.sdk.configuration.dsl.ExternalConfigBuilder
import fr.lantabex.pulsar.sdk.utils.analytics.tealium.ApplicationMarketCode

/**
 * Configure External applications for mobile.
 *
 * Tealium, AppDynamics, Kameleoon and waiting room.
 */
class ExternalConfigurer(
    private val envConfiguration: EnvConfiguration
) : (ExternalConfigBuilder) -> Unit {
    override fun invoke(ExternalConfig: ExternalConfigBuilder) {
        ExternalConfig.apply {
            // Tealium takes six resource values plus a fixed PRIVATE_APPLICATION market code,
            // which does not vary with resources.
            tealium(
                TealiumConfig(
                    account = envConfiguration.getResourceString(R.string.tealium_account),
                    profile = envConfiguration.getResourceString(R.string.tealium_profile),
                    datasourceId = envConfiguration.getResourceString(R.string.tealium_datasource_id),
                    environment = envConfiguration.getResourceString(R.string.tealium_environment),
                    appName = envConfiguration.getResourceString(R.string.tealium_application_name),
                    defaultBankCode = envConfiguration.getResourceString(
                        R.string.tealium_default_bankcode
                    ),
                    applicationMarketCode = ApplicationMarketCode.PRIVATE_APPLICATION
                )
            )

            // AppDynamics needs a name, a key and an EUM server, all taken from resources.
            appDynamics(
                AppDynamicsConfig(
                    appdynamicsName = envConfiguration.getResourceString(R.string.app_dynamics_app_name),
                    appdynamicsKey = envConfiguration.getResourceString(R.string.app_dynamics_key),
                    appdynamicsEumServer = envConfiguration.getResourceString(R.string.app_dynamics_eum_server)
                )
            )

            // Kameleoon is built from its default constructor, with no value taken from resources.
            kameleoon(KameleoonConfig())

            // The waiting room server is set here even though EnvConfiguration switches the
            // WAITING_ROOM general feature off after building.
            waitingRoom(
                WaitingRoomConfig(
                    waitingRoomServer = envConfiguration.getResourceString(R.string.waiting_room_server)
                )
            )
        }
    }
}
