package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsfinalscreen.ForgotCredentialsFinalScreenActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.forgotcredentialsretrieveinformations.ForgotCredentialsRetrieveInformationsActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.lostIdentifierPasswordVerify.LostIdentifierPasswordVerifyActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.lostidentifierguide.LostIdentifierGuideActivity
import fr.lantabex.pulsar.forgotcredentialsred.ui.lostpasswordcardverify.LostPasswordCardVerifyActivity
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.ui.controller.navigation.NavigationRouter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey

/**
 * The steps of the forgotten identifier and code flow. A presenter has no screen of its own to start
 * the next one from: the steps open from [context] in a new task when it is no screen.
 */
object ForgotCredentialsNavigator {

    private fun open(context: Context, screen: Class<out Activity>) =
        context.startActivity(Intent(context, screen).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })

    /** The guide for what the app cannot retrieve (a professional's identifier). */
    fun openHelp(context: Context) = open(context, LostIdentifierGuideActivity::class.java)

    fun openRetrieveInformations(context: Context) = open(context, ForgotCredentialsRetrieveInformationsActivity::class.java)

    fun openPasswordVerify(context: Context) = open(context, LostIdentifierPasswordVerifyActivity::class.java)

    fun openCardVerify(context: Context) = open(context, LostPasswordCardVerifyActivity::class.java)

    fun openFinalScreen(context: Context) = open(context, ForgotCredentialsFinalScreenActivity::class.java)
}

/** Where the code's reset ends: the sign-in, where the provisional code sent by SMS is typed. */
object Navigator {
    fun navigate(activity: Activity) =
        activity.startActivity(PulsarSDK.getKoin().get<NavigationRouter>().intentFor(activity, NavigationKey.LOGIN_AUTHENT))
}
