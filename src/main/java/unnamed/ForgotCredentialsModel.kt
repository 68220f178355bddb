package unnamed

import android.content.Intent
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/** Whose credentials are forgotten: a professional's or an individual's. */
enum class CustomerType { PROFESSIONAL, INDIVIDUAL }

/** What is forgotten. */
enum class ForgotCredentialsType { LOST_IDENTIFIER, LOST_PASSWORD }

/** What the forgotten credentials flow was opened for: the navigation key that opened it. */
object ForgotCredentialsIntentReader {
    fun read(intent: Intent?): ForgotCredentialsType =
        if (intent?.getStringExtra(NavigationRouter.EXTRA_NAVIGATION_KEY) == NavigationKey.LOST_IDENTIFIER_MAIN.name) ForgotCredentialsType.LOST_IDENTIFIER
        else ForgotCredentialsType.LOST_PASSWORD
}

/** The customer's details as typed on the retrieve screen ([bankCode] is the chosen bank's name). */
data class RetrieveInformationsRequest(
    val bankCode: String,
    val phoneNumber: String,
    val birthDate: String,
    val accountNumber: String,
    val siret: String,
    val clientNumber: String
)
