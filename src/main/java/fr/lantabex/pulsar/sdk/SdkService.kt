package fr.lantabex.pulsar.sdk

import android.content.Context
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * What the SDK's screens hand to the pages they open outside themselves: the application [context] that
 * starts them and the identity that the bank's web pages know the user by ([cookieService]).
 */
class SdkService(val context: Context, val cookieService: CookieService)

/**
 * The identity of the bank's web session: the user and the bank are the user the SDK works for
 * (the configuration's user); the connection is the one the web session opened under.
 */
class CookieService(private val configuration: PulsarConfiguration) {

    var userId: String
        get() = configuration.user.id
        set(value) {
            configuration.user.id = value
        }

    var bankCode: String
        get() = configuration.user.bankCode
        set(value) {
            configuration.user.bankCode = value
        }

    var connectionId: String = ""
}
