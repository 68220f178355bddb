package fr.lantabex.pulsar.sdk.datasource.config

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * Each UserUrls constant maps to the endpoint path used for that call.
 */
internal val userUrls = arrayOf(
    UserUrls.USER to "user/v1/user",
    UserUrls.IDENTIFICATION to "/user/v1/users/identificationRouting"
)

private val userConfiguration = ModuleConfiguration(
    "user",
    mapOf(*userUrls),
    mapOf()
)

/**
 * Throws NoSuchElementException when no module configuration has type "user".
 */
fun PulsarConfiguration.getUserConf(): ModuleConfiguration =
    mainConfiguration.first { it.type == "user" }
