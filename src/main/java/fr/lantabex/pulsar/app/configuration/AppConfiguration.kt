/*
 * Builds one "app" module configuration that routes two navigation keys to their activities.
 * getAppConfiguration exposes it.
 */
package fr.lantabex.pulsar.app.configuration

import android.app.Activity
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.login.ui.startup.StartupActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.comingsoon.ComingSoonActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource

private val screenActivities: Map<NavigationKey, Class<out Activity>> = mapOf(
    NavigationKey.COMING_SOON to ComingSoonActivity::class.java,
    NavigationKey.LOGIN_STARTUP to StartupActivity::class.java
)

/**
 * The third argument is an empty map passed by position, so this module declares no feature
 * defaults of its own.
 */
private val appConfiguration = ModuleConfiguration(
    name = "app",
    label = fromResource(R.string.module_app),
    emptyMap(),
    routes = screenActivities
)

/**
 * The instance is built once, when the file's top-level values are first initialised, and every
 * call returns that same object.
 */
internal fun getAppConfiguration() = appConfiguration
