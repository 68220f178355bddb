/*
 * Reads the navigation key extra and starts the host's lost-identifier screen for
 * LOST_IDENTIFIER_MAIN, or its forgotten-code screen otherwise, then finishes itself so that back
 * from the target does not return here.
 */
package fr.lantabex.pulsar.login.ui.forgotcredentials

import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import org.koin.android.ext.android.inject

/**
 * A forgotten identifier (LOST_IDENTIFIER_MAIN) or code (LOST_PASSWORD_MAIN): the host
 * application's own screens for them take over.
 */
class ForgotCredentialsActivity : AbstractActivity() {

    private val loginNavigationProvider: LoginNavigationProvider by inject()

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives null, which matches no key, so it falls to the forgotten-code
        // branch.
        val lostIdentifier = intent.getStringExtra("EXTRA_NAVIGATION_KEY") == NavigationKey.LOST_IDENTIFIER_MAIN.name
        startActivity(if (lostIdentifier) loginNavigationProvider.createIdLostIntent(this) else loginNavigationProvider.createCodeForgotIntent(this))
        finish()
    }
}
