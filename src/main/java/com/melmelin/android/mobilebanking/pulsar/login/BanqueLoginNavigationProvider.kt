/*
 * Builds the intents behind the login screen's lost-identifier and forgotten-code links and clears
 * a stored flag. Both intents open the same activity and differ only in their "Type_Tunnel" extra.
 * The context kept at construction is used only by disableAldStatus.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractActivityDelegate
import com.melmelin.android.mobilebanking.activities.idcodeforgot.AFindCodeMessage
import fr.lantabex.pulsar.sdk.ui.controller.navigation.LoginNavigationProvider

class BanqueLoginNavigationProvider(private val context: Context) : LoginNavigationProvider {
    override fun createIdLostIntent(activity: Activity): Intent {
        val intent = Intent(activity, AFindCodeMessage::class.java)
        // This extra value, "Id_Lost" here and "Code_Forgot" below, is the only thing that tells
        // the two flows apart.
        intent.putExtra("Type_Tunnel", "Id_Lost")

        return intent
    }

    override fun createCodeForgotIntent(activity: Activity): Intent {
        val intent = Intent(activity, AFindCodeMessage::class.java)
        intent.putExtra("Type_Tunnel", "Code_Forgot")

        return intent
    }

    override fun disableAldStatus() {
        // Uses the context from the constructor rather than an activity, since this method
        // receives no parameters.
        val editor = AbstractActivityDelegate(context).preferences.edit()
        editor.putBoolean("sp_ald_status_on", false)
        editor.apply()
    }
}
