/*
 * Screen that starts the Pulsar SDK login and then routes the user onward. onCreate starts SDK
 * initialisation without authentication, with this activity as the callback. onInitFinished opens
 * the SDK LoginActivity for request code 998. On the first launch after a migration, it prefills
 * the stored account id and forwards this activity's extras. The result handler shows an error,
 * closes the screen, or records the connection, checks the terminal and dispatches
 * post-authentication navigation.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.pulsar.PulsarInitCallBack
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.PrefsManager

import fr.lantabex.pulsar.login.ui.login.LoginActivity

import java.util.Date

import timber.log.Timber

/**
 * The PostAuthenticationCallback hooks are left empty, so navigation events need no UI work here.
 */
class PulsarLoginActivity : AppCompatActivity(), PulsarInitCallBack, PostAuthenticationCallback {
    override fun onSuccess() {
    }

    override fun showLoader() {
    }

    override fun hideProgress() {
    }

    override fun onInitFinished() {
        Timber.d("Login Pulsar - Initialisation du SDK OK")

        // Launch the Pulsar Activity
        val intent = Intent(this, LoginActivity::class.java)

        val preferencesManager: PreferencesManager = PreferencesManager.getInstance(this)
        // containsPro is true when the Ce id is empty, and then the pro id is used. With Ce "" and
        // pro "42", idNumCompte is "42".
        val containsPro = preferencesManager.idNumCompteCe.isNullOrEmpty()
        val idNumCompte = if (containsPro) {
            preferencesManager.idNumComptePro
        } else {
            preferencesManager.idNumCompteCe
        }

        val migrateDsp2Login = PrefsManager.getInstance(this).migrateDsp2Login
        if (migrateDsp2Login) {
            if (!idNumCompte.isNullOrEmpty()) {
                intent.putExtra("EXTRA_USER_LOGIN", idNumCompte)
                intent.putExtra("EXTRA_SAVE_IDENTIFIER", true)
            }
            // Only in the migration branch does the login screen receive this activity's launch
            // extras; the flag is then cleared so this happens once.
            intent.putExtras(getIntent())
            PrefsManager.getInstance(this).migrateDsp2Login = false // only once
        }
        // Both stored ids are cleared on every launch, after they have been read for the optional
        // prefill.
        clearStoredCredentials(preferencesManager)
        startActivityForResult(intent, 998)
    }

    private fun clearStoredCredentials(preferencesManager: PreferencesManager) {
        preferencesManager.idNumCompteCe = ""
        preferencesManager.idNumComptePro = ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 998) {
            handleAuthenticationResult(resultCode)
        }
    }

    private fun handleAuthenticationResult(resultCode: Int) {
        Timber.d("Login Pulsar - Authentification ICG terminée avec l'état " + resultCode)

        // -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED. Any other code is ignored, and
        // the activity then stays open.
        when (resultCode) {
            -2 -> {
                val toast = Toast.makeText(this, R.string.technical_error_message_authen_icg, Toast.LENGTH_SHORT)
                toast.show()
                finish()
            }
            -1 -> {
                SecurpassMarketingManagement.checkIfSecurpassShouldBeDisplayed(application)
                navigateAfterLogin()
            }
            0 -> finish()
        }
    }

    private fun navigateAfterLogin() {
        Timber.d("Login Pulsar - Authentification OK - Redirection")
        // The terminal check runs before the connection time is saved and navigation is
        // dispatched.
        trustTerminal()

        val delegate = AbstractActivityDelegate(this)
        val sharedPref: SharedPreferences = delegate.preferences
        val callback: PostAuthenticationCallback = this
        val navigation = PostAuthenticationNavigation(this, callback, sharedPref)

        // save last connection
        saveLastConnection(sharedPref)

        // Launch the post authentication behaviour
        val intent: Intent = intent
        val previousBundle: Bundle? = intent.extras
        // Navigation gets the extras this activity was started with, which may be null, and the
        // activity finishes right after.
        navigation.dispatch(previousBundle)
        finish()
    }
    private fun trustTerminal() {
        val terminalConfiance = TerminalConfiance(activity = this)
        terminalConfiance.verifyRoot()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pulsar_login_activity)
        PulsarInitManager.initPulsarSDKWithoutAuthentication(
                application,
                this
        )
    }

    /**
     * Same rotation as in the callback: the previous current time becomes sp_last_connection, and
     * now becomes the current time.
     */
    private fun saveLastConnection(sharedPref: SharedPreferences) {
        val currentDateTime = Date().time
        val lastConnection = sharedPref.getLong("sp_last_current_connection", -1)
        val editor = sharedPref.edit()
        if (lastConnection != -1L) {
            editor.putLong("sp_last_connection", lastConnection)
        }
        editor.putLong("sp_last_current_connection", currentDateTime)
        editor.apply()
    }
}
