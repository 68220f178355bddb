/*
 * Shows a biometric-activation screen whose switch starts on, and reports the choice to the caller
 * as the activity result. The caller gets RESULT_OK only when validate is pressed with the switch
 * on; validate with the switch off, the close icon and back all give RESULT_CANCELED. Each page
 * load and each click sends a tracking tag, and the click tags carry the switch state read at that
 * moment by buildSwitchTag.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext
import com.melmelin.android.mobilebanking.cloudcard.tag.SwitchTag
import com.melmelin.android.mobilebanking.utils.ButtonFont
import com.melmelin.android.mobilebanking.utils.PrefsManager

class ACloudCardActivateFingerPrint : AbstractSimpleActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, ACloudCardActivateFingerPrint::class.java)
    }

    private lateinit var prefsManager: PrefsManager

    override fun getLayoutResId(): Int = com.melmelin.android.mobilebanking.R.layout.cloudcard_activate_fingerprint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The page-load tag is fixed to ON because the switch is forced on just below, before the
        // user can change it.
        SecurpassTagContext.sendFeatureTag("securpass_application_Pageload_biometrie",
            Pair("switch", SwitchTag.ON.value))

        prefsManager = PrefsManager.getInstance(this)
        applyWindowBackground()

        val switch = findViewById<SwitchCompat>(R.id.fingerprint_switch)

        // The switch is preset on, so tapping validate without touching it gives RESULT_OK.
        switch.isChecked = true

        // The close icon goes through onBackPressed, so it sends the quit tag and returns
        // RESULT_CANCELED whatever the switch shows.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        findViewById<ButtonFont>(R.id.fingerprint_validate).setOnClickListener {
            SecurpassTagContext.sendFeatureTag("securpass_application_Clickevent_biometrie_suivant", buildSwitchTag())

            val switchVal = findViewById<SwitchCompat>(R.id.fingerprint_switch)
            setResult(if(switchVal.isChecked) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * The super call is skipped on purpose: it always cancels, and the quit tag still records the
     * current switch position.
     */
    override fun onBackPressed() {
        SecurpassTagContext.sendFeatureTag("securpass_application_Clickevent_biometrie_quitter", buildSwitchTag())

        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The background is applied again only when an action bar exists to hide.
        supportActionBar?.let {
            it.hide()
            it.setDisplayHomeAsUpEnabled(false)
            applyWindowBackground()
        }
    }

    /**
     * Reads the switch at call time, so a user who turned it off gets ("switch",
     * SwitchTag.OFF.value).
     */
    private fun buildSwitchTag(): Pair<String, String> {
        val switchVal = findViewById<SwitchCompat>(R.id.fingerprint_switch)
        return "switch" to if (switchVal.isChecked) SwitchTag.ON.value else SwitchTag.OFF.value
    }
}
