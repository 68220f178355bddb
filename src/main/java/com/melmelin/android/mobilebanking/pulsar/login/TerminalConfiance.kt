/*
 * Starts a root check for the current session when the shared authent has a trusted terminal with
 * an id, and sends a connection once the check reports back. verifyRoot clears a stored fraud
 * pop-up flag and then hands the handler to VerifRoot. When a message reaches that handler, its
 * "KJWS" string goes to TerminalHabituel.sendConnexion. The flag lives in one preferences file,
 * which is wrapped in EncryptedSharedPreferences when Constantes.ENABLED is true.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Message

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.commons.utils.EncryptedSharedPreferences
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.TerminalHabituel
import com.melmelin.android.mobilebanking.utils.VerifRoot

class TerminalConfiance(
        private val authent: Authent = Singleton.getInstance().authent,
        val activity: Activity
) {

    /**
     * Returns the plain file when Constantes.ENABLED is false. Otherwise it wraps the same file,
     * and falls back to the plain file if building the wrapper throws, so the flag reset in
     * verifyRoot still runs.
     */
    private fun getPreferences(): SharedPreferences {
        val sharedPreferences: SharedPreferences = if (!Constantes.ENABLED) {
            activity.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE)
        } else {
            try {
                EncryptedSharedPreferences(activity,
                        activity.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE), null)
            } catch (ex: Exception) {
                activity.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE)
            }
        }
        return sharedPreferences;
    }

    /**
     * The handler is bound to the looper of the thread that builds this object. The "KJWS" string
     * may be null and is passed on unchecked to a new TerminalHabituel. Returning true marks the
     * message as handled.
     */
    private val handler = Handler(Handler.Callback { msg: Message ->
        val bundle = msg.data
        val kjws = bundle.getString("KJWS")
        TerminalHabituel(authent, activity).sendConnexion(kjws)
        true
    })

    /**
     * Resets the fraud pop-up flag and starts the root check when a trusted terminal is registered.
     */
    fun verifyRoot() {
        // Both the terminal and its id must be non-null, or nothing is reset or checked.
        if (authent.terminalConfiance != null) {
            val tdc = authent.terminalConfiance
            if (tdc.id != null) {
                getPreferences().edit().putBoolean("sp_fraud_popup_already_shown", false).apply()
                // The reset uses apply(), which writes in the background and does not hold up the
                // attestation.
                VerifRoot(handler, authent.sessionID, activity).attestSession()
            }
        }
    }
}
