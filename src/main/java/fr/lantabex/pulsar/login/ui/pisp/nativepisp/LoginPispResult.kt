package fr.lantabex.pulsar.login.ui.pisp.nativepisp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import fr.lantabex.pulsar.login.ui.login.LoginActivity

/**
 * The end of the payer's sign-in: once signed in, the payment goes on at the page that the sign-in
 * hands back (the bank's, with the payment's session); otherwise the payment is given up.
 */
internal fun LoginPispActivity.dispatchActivityResult(resultCode: Int, data: Intent?) {
    val redirect = data?.getStringExtra(LoginActivity.EXTRA_REDIRECT)
    if (resultCode == Activity.RESULT_OK && redirect != null) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        setResult(Activity.RESULT_OK)
        finish()
    } else {
        setResult(Activity.RESULT_CANCELED)
        finishAffinity()
    }
}
