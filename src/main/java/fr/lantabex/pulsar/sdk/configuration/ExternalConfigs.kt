package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.sdk.utils.analytics.tealium.ApplicationMarketCode

/*
 * The settings of the outside services that a brand shell gives the SDK (see the dsl's
 * ExternalConfigBuilder).
 */

data class TealiumConfig(
    val account: String,
    val profile: String,
    val datasourceId: String,
    val environment: String,
    val appName: String,
    val defaultBankCode: String,
    val applicationMarketCode: ApplicationMarketCode
)

data class AppDynamicsConfig(
    val appdynamicsName: String,
    val appdynamicsKey: String,
    val appdynamicsEumServer: String
)

class KameleoonConfig

data class WaitingRoomConfig(val waitingRoomServer: String)
