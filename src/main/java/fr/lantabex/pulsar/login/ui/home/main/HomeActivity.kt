package fr.lantabex.pulsar.login.ui.home.main

import android.content.Intent
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.InfoScreen
import fr.lantabex.pulsar.login.ui.login.LoginActivity

/**
 * The home of the login module before signing in; its button opens the sign-in, whose result goes
 * to this screen's caller.
 */
class HomeActivity : InfoScreen() {
    override val titleRes = R.string.login_title
    override val messageRes = R.string.login_home_message
    override val actionLabel = R.string.login_connect

    override fun onAction() {
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }
}
