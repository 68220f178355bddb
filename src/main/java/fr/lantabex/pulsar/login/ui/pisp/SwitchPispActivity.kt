/*
 * Routes the user to a PISP login screen: on view init it reads the module configuration and
 * starts either the native screen or the web-view screen.
 */
package fr.lantabex.pulsar.login.ui.pisp

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.getModuleConfiguration
import fr.lantabex.pulsar.login.ui.pisp.nativepisp.LoginPispActivity
import fr.lantabex.pulsar.login.ui.pisp.webviewpisp.LoginPispWebViewActivity
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractActivity

/**
 * Activité gérant l'affichage de la bonne activité de PISP selon la configuration.
 */
class SwitchPispActivity: AbstractActivity() {
    override val isAuthenticated = false

    override fun initView(savedInstanceState: Bundle?) {
        // When the PISP_NATIVE feature is off, the web-view screen is used as the fallback.
        val intent = if (getModuleConfiguration().isFeatureEnabled(LoginFeatures.PISP_NATIVE)) {
            Intent(this, LoginPispActivity::class.java)
        } else {
            Intent(this, LoginPispWebViewActivity::class.java)
        }
        // Copies the incoming intent's data URI onto the new intent, so the chosen screen receives
        // the same data this activity was launched with.
        intent.data = this.intent.data
        startActivity(intent)
    }
}
