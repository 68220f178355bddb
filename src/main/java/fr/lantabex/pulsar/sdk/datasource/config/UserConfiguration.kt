package fr.lantabex.pulsar.sdk.datasource.config

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * Each UserUrls constant maps to the endpoint path used for that call.
 */
private val userUrls = arrayOf(
    UserUrls.USER to "user/v1/user",
    UserUrls.IDENTIFICATION to "/user/v1/users/identificationRouting"
)

private val userConfiguration = ModuleConfiguration(
    name = "user",
    urls = mapOf(*userUrls)
)

/**
 * The user urls, as the host's configuration registers them on its "user" module.
 */
fun getUserUrls() = userUrls

/**
 * Throws NoSuchElementException when no module configuration has type "user".
 */
fun PulsarConfiguration.getUserConf(): ModuleConfiguration =
    modules.first { it.name == "user" }
