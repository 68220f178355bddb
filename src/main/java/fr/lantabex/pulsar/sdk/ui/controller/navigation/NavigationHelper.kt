/*
 * Activity and Context helpers that build and start intents for the SDK's screens: startup,
 * sign-in, the dialer, and the transfer, card and account modules. Module intents come from
 * navigationIntent with a path resource and carry an extra that tells the target whether to show
 * home.
 */
package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.ColorInt
import androidx.core.os.bundleOf

import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.navigate
import fr.lantabex.pulsar.sdk.utils.extension.android.navigationIntent

fun Activity.goToStartUp() {
    // Sends EXTRA_AUTO_LOGIN as false, so the startup screen is told not to sign in automatically.
    navigate(
            R.string.navigation_path_startup,
            true,
            bundleOf(
                    "EXTRA_AUTO_LOGIN" to false
            )
    )
}

/**
 * Opens the sign-in screen (LOGIN_AUTHENT) for a result, starting from [initialUserId] when one is
 * given; the screen ends with RESULT_OK once signed in.
 */
fun Activity.startAuthentication(initialUserId: String?) {
    // Resolves the NavigationRouter from the SDK's Koin container on each call; a null
    // initialUserId is still put as the extra.
    val intent = PulsarSDK.getKoin().get<NavigationRouter>().intentFor(this, NavigationKey.LOGIN_AUTHENT)
    // The result comes back to this activity's onActivityResult with request code 1.
    startActivityForResult(intent.putExtra("EXTRA_USER_LOGIN", initialUserId), AUTHENTICATION_REQUEST_CODE)
}

private const val AUTHENTICATION_REQUEST_CODE = 1

fun Context.makeCall(phone: String) {
    // ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so no call
    // permission is needed.
    val uri = Uri.parse("tel:$phone")
    startActivity(Intent(Intent.ACTION_DIAL, uri))
}

internal fun Activity.getTransferIntent(showHome: Boolean = true): Intent =
        navigationIntent(R.string.navigation_path_transfer)
                .apply {
                    putExtra("EXTRA_NAVIGATION_SHOW_HOME", showHome)
                }

internal fun Activity.getCardsIntent(showHome: Boolean = true): Intent =
        navigationIntent(R.string.navigation_path_card)
                .apply {
                    putExtra("EXTRA_NAVIGATION_SHOW_HOME", showHome)
                }

/**
 * Unlike the other two builders, showHome has no default here, and the icon colour is passed as an
 * ARGB int.
 */
internal fun Activity.getAccountsIntent(showHome: Boolean, @ColorInt iconColor: Int): Intent =
        navigationIntent(R.string.navigation_path_account)
                .apply {
                    putExtra("EXTRA_NAVIGATION_SHOW_HOME", showHome)
                    putExtra("EXTRA_NAVIGATION_ICON_COLOR", iconColor)
                }

/**
 * Opens the transfer module with the account [accountId] chosen as debtor (or as creditor when
 * [isDebtor] is false).
 */
fun navigateToTransfer(activity: Activity, accountId: String, isDebtor: Boolean) {
    // Uses the transfer intent with showHome true, and adds the chosen account and its role.
    activity.startActivity(activity.getTransferIntent()
        .putExtra("EXTRA_ACCOUNT_ID", accountId)
        .putExtra("EXTRA_ACCOUNT_IS_DEBTOR", isDebtor))
}
