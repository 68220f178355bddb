/*
 * Holds mutable wsbad legacy state: the auth response, the cookies, and a return message and code.
 */
package fr.lantabex.pulsar.sdkred.configuration

import fr.lantabex.pulsar.sdk.configuration.LegacyContext
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadAuthResponse

/**
 * The message and code start as empty strings, not null, while the auth response and cookies start
 * as null.
 */
class WsbadLegacyContext(
     var authResponse: WsBadAuthResponse? = null,
     var cookies: List<*>? = null,
     var returnMessage: String? = "",
     var returnCode: String? = ""
) : LegacyContext
