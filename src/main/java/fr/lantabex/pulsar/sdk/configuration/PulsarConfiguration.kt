package fr.lantabex.pulsar.sdk.configuration

import fr.lantabex.pulsar.comm.RouteKey
import fr.lantabex.pulsar.comm.restRoutes
import fr.lantabex.pulsar.sdk.PulsarSDK

import fr.lantabex.pulsar.sdk.authentication.configuration.AuthenticationConfiguration
import fr.lantabex.pulsar.sdk.authentication.datasource.wsbad.WsbadRecConfiguration
import fr.lantabex.pulsar.sdk.domain.model.UserParameters

/**
 * The settings every Pulsar module reads: the servers (authentication, resources, anonymous
 * ones, web), the REST context root, the signed-in user, the authentication and WsBad settings
 * and the modules with their features.
 */
interface PulsarConfiguration {
    val contextRoot: String
    val urlAuthentServer: String
    var urlResourceServer: String
    val urlAnonymousAuthentServer: String
    var urlAnonymousResourceServer: String
    val urlWebServer: String
    var user: UserParameters
    /** The kind of client (private or professional) that the signed-in user is. */
    val clientType: UserParameters get() = user
    val authConfig: AuthenticationConfiguration
    val wsBadConfig: WsbadRecConfiguration
    val modules: List<ModuleConfiguration>
    /** The legacy (WsBad) session state, where the app gives one. */
    val legacyContext: LegacyContext? get() = null
    /** The name of the server environment that the resources routes carry; the app names none. */
    val environment: String get() = ""
    /** The user's session: authenticated while the SDK's session manager holds a valid token. */
    fun getUserSession(): UserSession = UserSession(PulsarSDK.sessionManager?.isAuthenticated() == true)

    /**
     * The full URL of a route whose value is one (the web pages of sdkred's RedRiaRoutes): the one a module's urls set
     * for it, else the route's own.
     */
    fun getRouteUrl(route: RouteKey): String = (route as? Enum<*>)?.let { key -> modules.firstNotNullOfOrNull { it.urls[key] } }
        ?: restRoutes[route] ?: throw IllegalArgumentException("No url for $route")
}

/**
 * True when one of the modules has [feature] on.
 */
fun PulsarConfiguration.isFeatureEnabled(feature: Enum<*>): Boolean = modules.any { it.isFeatureEnabled(feature) }

/** The whole-number parameter [key] of the module that sets it; [default] when none does. */
fun PulsarConfiguration.getIntValue(key: Enum<*>, default: Int): Int = modules.firstNotNullOfOrNull { it.getParam(key) as? Int } ?: default

/** The same, asked of the screens' router. */
fun fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter.hasFeature(feature: Enum<*>): Boolean = configuration.isFeatureEnabled(feature)

@JvmName("isFeatureEnabledIn")
fun isFeatureEnabled(configuration: PulsarConfiguration, feature: Enum<*>): Boolean = configuration.isFeatureEnabled(feature)

/**
 * False when there is no such module.
 */
fun isFeatureActive(module: ModuleConfiguration?, feature: Enum<*>): Boolean = module?.isFeatureEnabled(feature) ?: false

/** Whether the user is signed in, as the modules read it from the configuration. */
class UserSession(val authenticated: Boolean)
