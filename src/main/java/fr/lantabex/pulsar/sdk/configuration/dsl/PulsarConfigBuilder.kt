/*
 * Turns a nested builder tree into a PulsarConfiguration: pulsarConfig runs the block on a fresh
 * PulsarConfigBuilder and calls build once. The block fills the sub-builders (services with its
 * bank, BPCE and outside parts, sign-in, keep-alive) through their setter functions, because their
 * properties have private setters. Every string starts empty, and period and timeout start at
 * zero. build copies only some of these values into a SimpleConfiguration and wraps it so that the
 * given legacy context replaces the interface's null default.
 */
package fr.lantabex.pulsar.sdk.configuration.dsl

import fr.lantabex.pulsar.sdk.authentication.configuration.AppCredentials
import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationConfiguration
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.UrlWSBAD
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WsbadRecConfiguration
import fr.lantabex.pulsar.sdk.configuration.AppDynamicsConfig
import fr.lantabex.pulsar.sdk.configuration.KameleoonConfig
import fr.lantabex.pulsar.sdk.configuration.LegacyContext
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.TealiumConfig
import fr.lantabex.pulsar.sdk.configuration.WaitingRoomConfig
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * Builds a [PulsarConfiguration] the way a brand shell configures the SDK: the user, the servers
 * (WsBad, BAPI and outside services), the sign-in, the keep-alive, the legacy (WsBad) context and
 * the modules. The settings that the configuration has no place for stay in this builder.
 */
fun pulsarConfig(block: PulsarConfigBuilder.() -> Unit): PulsarConfiguration = PulsarConfigBuilder().apply(block).build()

/**
 * The sub-builders are created once with this builder, so calling servicesConfig, authConfig or
 * keepAlive again fills the same instance, and a later value of a setting replaces an earlier one.
 */
class PulsarConfigBuilder {
    private var user = UserParameters()
    val services = ServicesConfigBuilder()
    val auth = AuthConfigBuilder()
    val keepAlive = KeepAliveConfigBuilder()
    private var legacyContext: LegacyContext? = null
    // Modules keep the order of the module calls, and the first module that sets a url or
    // parameter wins in the configuration's lookups.
    private val modules = mutableListOf<ModuleConfiguration>()

    fun userParameters(userParameters: UserParameters) {
        user = userParameters
    }

    fun servicesConfig(block: ServicesConfigBuilder.() -> Unit) {
        services.apply(block)
    }

    fun authConfig(block: AuthConfigBuilder.() -> Unit) {
        auth.apply(block)
    }

    fun keepAlive(block: KeepAliveConfigBuilder.() -> Unit) {
        keepAlive.apply(block)
    }

    fun legacyContext(context: LegacyContext) {
        legacyContext = context
    }

    fun module(configuration: ModuleConfiguration) {
        modules += configuration
    }

    // build copies the module list with toList, so module calls made after it do not change a
    // built configuration. Each call gives a new configuration that shares the same module
    // instances. The sign-in's client id is paired with an empty secret, and the keep-alive path
    // comes from the keepAlive block, not from the sign-in settings.
    fun build(): PulsarConfiguration = LegacyAwareConfiguration(
        SimpleConfiguration(
            contextRoot = services.bpce.apiBasePath,
            urlAuthentServer = services.bpce.asUrl,
            urlResourceServer = services.bpce.rsUrl,
            urlAnonymousAuthentServer = services.bpce.anonymousAuthentServer,
            urlAnonymousResourceServer = services.bpce.anonymousResourceServer,
            urlFileResourcesServer = services.bpce.fileResources,
            urlWebServer = services.bpce.webServer,
            user = user,
            authConfig = AuthenticationConfiguration(
                authorizePath = auth.authorizeUrl,
                keepAlivePath = keepAlive.path,
                webSsoPrefix = auth.webSsoPrefix,
                redirectUrl = auth.redirectUrl,
                credentials = AppCredentials(auth.clientId, ""),
                certificatePath = auth.icgCertificate
            ),
            wsBadConfig = WsbadRecConfiguration(UrlWSBAD(services.banque.wsBadUrl, "", ""), services.banque.establishment),
            modules = modules.toList()
        ),
        legacyContext
    )
}

/** A configuration that carries the legacy (WsBad) context it was given. */
private class LegacyAwareConfiguration(
    configuration: PulsarConfiguration,
    override val legacyContext: LegacyContext?
) : PulsarConfiguration by configuration

/** The servers: the bank's WsBad ([banque]), the BAPI ones ([bpce]) and the outside services ([external]). */
class ServicesConfigBuilder {
    /**
     * These parts have no block function: a configuration block calls their setters directly, as
     * in banque.wsBadUrl(url).
     */
    val banque = BanqueConfigBuilder()
    val bpce = BpceConfigBuilder()
    val external = ExternalConfigBuilder()
}

class BanqueConfigBuilder {
    /**
     * Each property is readable anywhere but set only through the function of the same name below,
     * so a block writes wsBadUrl(url), not an assignment.
     */
    var wsBadUrl = ""; private set
    var wsBadWcfUrl = ""; private set
    var establishment = ""; private set
    var smsWithdrawalCertificate = ""; private set

    fun wsBadUrl(url: String) { wsBadUrl = url }
    fun wsBadWcfUrl(url: String) { wsBadWcfUrl = url }
    fun establishment(name: String) { establishment = name }
    fun smsWithdrawalCertificate(file: String) { smsWithdrawalCertificate = file }
}

class BpceConfigBuilder {
    /**
     * apiBasePath becomes the configuration's contextRoot, the REST root that the data sources put
     * after the resource server url.
     */
    var apiBasePath = ""; private set
    var asUrl = ""; private set
    var rsUrl = ""; private set
    var fileResources = ""; private set
    var webServer = ""; private set
    var anonymousAuthentServer = ""; private set
    var anonymousResourceServer = ""; private set
    var edeServer = ""; private set
    var cmsServer = ""; private set

    fun apiBasePath(path: String) { apiBasePath = path }
    fun asUrl(url: String) { asUrl = url }
    fun rsUrl(url: String) { rsUrl = url }
    fun fileResources(url: String) { fileResources = url }
    fun webServer(url: String) { webServer = url }
    fun anonymousAuthentServer(url: String) { anonymousAuthentServer = url }
    fun anonymousResourceServer(url: String) { anonymousResourceServer = url }
    fun edeServer(url: String) { edeServer = url }
    fun cmsServer(url: String) { cmsServer = url }
}

class ExternalConfigBuilder {
    /**
     * Each outside service stays null until its function is called, and build reads none of them.
     */
    var tealium: TealiumConfig? = null; private set
    var appDynamics: AppDynamicsConfig? = null; private set
    var kameleoon: KameleoonConfig? = null; private set
    var waitingRoom: WaitingRoomConfig? = null; private set

    fun tealium(config: TealiumConfig) { tealium = config }
    fun appDynamics(config: AppDynamicsConfig) { appDynamics = config }
    fun kameleoon(config: KameleoonConfig) { kameleoon = config }
    fun waitingRoom(config: WaitingRoomConfig) { waitingRoom = config }
}

class AuthConfigBuilder {
    var webSsoPrefix = ""; private set
    var authorizeUrl = ""; private set
    var revokeUrl = ""; private set
    var redirectUrl = ""; private set
    var keepAliveUrl = ""; private set
    /**
     * build pairs this id with an empty secret as the configuration's credentials.
     */
    var clientId = ""; private set
    var anonymousClientId = ""; private set
    var anonymousResourceClientId = ""; private set
    var resourceClientId = ""; private set
    /**
     * This becomes the configuration's certificatePath, which getEnvironment gives out as the pin
     * code public key resource.
     */
    var icgCertificate = ""; private set
    var bapiCertificate = ""; private set
    var establishment = ""; private set

    fun webSsoPrefix(prefix: String) { webSsoPrefix = prefix }
    fun authorizeUrl(url: String) { authorizeUrl = url }
    fun revokeUrl(url: String) { revokeUrl = url }
    fun redirectUrl(url: String) { redirectUrl = url }
    fun keepAliveUrl(url: String) { keepAliveUrl = url }
    fun clientId(id: String) { clientId = id }
    fun anonymousClientId(id: String) { anonymousClientId = id }
    fun anonymousResourceClientId(id: String) { anonymousResourceClientId = id }
    fun resourceClientId(id: String) { resourceClientId = id }
    fun icgCertificate(file: String) { icgCertificate = file }
    fun bapiCertificate(file: String) { bapiCertificate = file }
    fun establishment(name: String) { establishment = name }
}

/** The keep-alive: the path it calls, its [period] and its [timeout] (seconds). */
class KeepAliveConfigBuilder {
    var path = ""; private set
    /**
     * period is an Int and timeout a Long, both zero until set. build reads only path.
     */
    var period = 0; private set
    var timeout = 0L; private set

    /**
     * this.path is needed because the parameter shadows the property; a bare path = path would try
     * to assign the parameter and would not compile.
     */
    fun path(path: String) { this.path = path }
    fun period(period: Int) { this.period = period }
    fun timeout(timeout: Long) { this.timeout = timeout }
}
