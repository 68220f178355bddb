/*
 * Shows the intro screen before Securpass enrolment and sends the user on to enrolment, the limit
 * screen, the advisor-call screen, an error screen or the settings tutorial. The companion
 * builders put the "incitation" and "KCloudCardFromSetting" extras and set the shared
 * SecurpassTagContext tags before launch. onCreate reads those extras and shows either the
 * enrolment group or the incitation info box. proceedEnrolment makes the routing decision. When
 * eligibility is NOT_ELIGIBLE, it first runs one status refresh with this activity registered on
 * the shared CloudcardSDKControlerRx instance, and the callbacks resume the flow. Every path that
 * leaves the screen clears those listeners.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AError
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.Controller
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardSDKController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.isCloudCardReady
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.ui.widget.InfoBox

class ACloudCardInterstitial : AbstractSimpleActivity(), Controller.ControllerListener,
    CloudcardSDKControlerRx.CloudCardStatusSuccessListener {
    /**
     * True when launched from settings; it changes both the skip destination and the exit
     * animation.
     */
    private var fromSetting = false
    /**
     * 0 means the standard enrolment layout, -1 the one-time information variant, and a positive
     * value the info box; 2 also hides "later" and uses the phase-2 texts.
     */
    private var incitation = 0
    /**
     * Limits the status refresh to one per activity instance, so a card still NOT_ELIGIBLE after
     * the refresh goes on to the routing decision instead of looping.
     */
    private var statusRefreshed = false

    override fun getLayoutResId(): Int = R.layout.cloudcard_interstitial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowBackground()

        // Sets the shared registration type on every entry to this screen, before any path
        // continues.
        CloudCardRegistrationController.defaultType = CloudCardRegistrationType.FIRST_REGISTRATION
        // A missing extras bundle falls back to false and 0, which means the standard enrolment
        // layout.
        fromSetting = intent.extras?.getBoolean("KCloudCardFromSetting") ?: false
        incitation = intent.extras?.getInt("incitation", 0) ?: 0
        if (incitation != 0) {
            showIncitationLayout()
        } else {
            findViewById<Group>(com.caisse.epargne.R.id.groupEnrolment).visibility = View.VISIBLE
            findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).visibility = View.GONE
        }

        SecurpassTagContext.sendFeatureTag("securpass_application_Pageload_didacticielsecurpass")

        findViewById<MaterialButton>(com.caisse.epargne.R.id.configureSecurpass).setOnClickListener {
            proceedEnrolment()
        }

        findViewById<MaterialButton>(com.caisse.epargne.R.id.later).setOnClickListener {
            skipTutorial()
        }
    }

    override fun onBackPressed() {
        // Listeners are cleared before finishing so no SDK callback reaches a closing screen.
        unregisterListeners()
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()

        // The slide-out animation is used only for the settings entry, matching the skip path.
        if (fromSetting) {
            overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom)
        }
    }

    private fun skipTutorial() {
        // The feature tag set by the intent builder decides whether the click counts as "no
        // thanks" or "later".
        if(SecurpassTagContext.featureTag == EnrolmentSecurpassFeatureCustomTag.ENROLMENT ) {
            SecurpassTagContext.sendFeatureTag("securpass_application_Clickevent_didacticielsecurpass_nonmerci")
        }
        else {
            SecurpassTagContext.sendFeatureTag("securpass_application_Clickevent_didacticielsecurpass_plustard")
        }

        unregisterListeners()
        // A normal entry just closes. A settings entry opens the settings tutorial with the result
        // forwarded, so the original caller receives that screen's result.
        if (!fromSetting) {
            finish()
            overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom)
        } else {
            val intent = ACloudCardSettingTutorial.buildIntent(this)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)
            finish()
        }
        unregisterListeners()
    }

    private fun proceedEnrolment() {
        // In the information variant, the first tap stores "informed" and closes without a tag. On
        // any later launch with incitation -1, showIncitationLayout finishes at once because -1 is
        // not positive.
        if (incitation == -1 && !preferences.getBoolean("informed", false)) {
            preferences.edit().putBoolean("informed", true).apply()
            finish()
            unregisterListeners()
            return
        }

        // A card that is already ready goes straight to the limit screen, with no enrolment tag
        // sent.
        if (isCloudCardReady(this)) {
            startActivity(ACloudCardEnrollLimit.newIntent(context))
            finish()
            unregisterListeners()
            return
        }

        var intent: Intent
        try {
            // NOT_ELIGIBLE triggers one status refresh instead of a decision. Listeners are set
            // before the refresh starts. onCardStatusSuccess then reruns this method, and onError3
            // shows the error screen.
            if (cloudcardSDKController.eligibility == EligibiliteCloudCard.NOT_ELIGIBLE && !statusRefreshed) {
                statusRefreshed = true
                // A loader is shown while the refresh runs; both callbacks hide it.
                showLoader2(true)
                cloudcardSDKController.setListener(this)
                cloudcardSDKController.setStatusSuccessListener(this)

                val cloudCardLifeCycleManager = CloudCardLifeCycleManager()
                cloudCardLifeCycleManager.refreshCloudCardStatus(
                    application as MobileApplication
                )
                return
            }

            // Opens enrolment when the card is enrollable and either eligible or marketing was
            // shown. For example, enrollable true, eligible false and marketing shown true opens
            // enrolment. Enrollable false always goes to the advisor-call screen.
            intent = if (CloudCardSDKController.getInstance(this).isEnrollable
                && (CloudCardSDKController.getInstance(this).isEligible
                    || SecurpassMarketingManagement.isMarketingDisplayed())
            ) ACloudCardEnrollCard.newIntent(this, Constantes.topEnrollement.Creation)
            else ACloudCardCallConseiller.createIntent(this, CloudCardTypeAppelConseiller.NOT_ELIGILIBLE)
        } catch (e: Exception) {
            // Any exception from the eligibility checks or the refresh start sends the user to the
            // enrolment error screen.
            intent =
                AError.createIntent(context, AError.ErrorType.ENROLL_CLOUD_CARD)
        }

        // Sent only on this navigating path, not on the information, ready or refresh branches.
        SecurpassTagContext.sendFeatureTag("securpass_application_Clickevent_didacticielsecurpass_sinscrire")

        // Lets the next screen's result reach this activity's caller, since this one finishes
        // immediately.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(intent)
        finish()
        unregisterListeners()
    }

    private fun unregisterListeners() {
        cloudcardSDKController.setListener(null)
        cloudcardSDKController.setStatusSuccessListener(null)
    }

    /**
     * Looks up the singleton on every access, so register and unregister act on the same shared
     * instance.
     */
    private val cloudcardSDKController: CloudcardSDKControlerRx
        private get() = CloudcardSDKControlerRx.getInstance(this)

    private fun showIncitationLayout() {
        findViewById<Group>(com.caisse.epargne.R.id.groupEnrolment).visibility = View.GONE
        findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).visibility = View.VISIBLE

        // The information variant turns the primary button into an "OK" acknowledgment and hides
        // "later".
        if(incitation == -1 && !preferences.getBoolean("informed", false)){
            findViewById<MaterialButton>(com.caisse.epargne.R.id.later).visibility = View.GONE

            findViewById<MaterialButton>(com.caisse.epargne.R.id.configureSecurpass).setText(R.string.cc_incitation_info_ok)

            findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).title = getString(R.string.cc_incitation_info_titre)

            findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).setInformation( getString(R.string.cc_incitation_info_description))

            findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).setImage(R.drawable.interstitial_logo)
        }
        else{
            // Incitation 1, or any value above 2, keeps the layout's own buttons and texts and
            // only sets the image.
            if (incitation > 0) {
                when (incitation) {
                    2 -> {
                        findViewById<MaterialButton>(com.caisse.epargne.R.id.later).visibility = View.GONE
                        findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).title = getString(R.string.cc_incitation_phase2_titre)
                        findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).setInformation(getString(R.string.cc_incitation_phase2_description))
                    }
                }
                findViewById<InfoBox>(com.caisse.epargne.R.id.infoBox).setImage(R.drawable.interstitial_logo)
            } else {
                // A negative incitation reaches here only after "informed" is stored, and the
                // screen closes during onCreate.
                finish()
            }
        }
    }

    companion object {
        /**
         * The tags are stored in SecurpassTagContext when the intent is built, not when the screen
         * opens.
         */
        fun createIntentWithIncitation(
            context: Context, enrolmentSecurpassFeatureCustomTag: EnrolmentSecurpassFeatureCustomTag, securpassFromCustomTag: SecurpassFromCustomTag, incitationValue: Int
        ): Intent {
            val intentEnroll = Intent(context, ACloudCardInterstitial::class.java)
            intentEnroll.putExtra("incitation", incitationValue)
            SecurpassTagContext.setTags(enrolmentSecurpassFeatureCustomTag, securpassFromCustomTag)

            return intentEnroll
        }

        fun createIntentFromSetting(context: Context, enrolmentSecurpassFeatureCustomTag: EnrolmentSecurpassFeatureCustomTag, securpassFromCustomTag: SecurpassFromCustomTag, fromSetting: Boolean?): Intent {
            // Builds the standard intent (incitation 0), then adds the settings flag.
            val intentEnroll = createIntent(context, enrolmentSecurpassFeatureCustomTag, securpassFromCustomTag)
            intentEnroll.putExtra("KCloudCardFromSetting", fromSetting)

            return intentEnroll
        }

        fun createIntent(context: Context, enrolmentSecurpassFeatureCustomTag: EnrolmentSecurpassFeatureCustomTag, securpassFromCustomTag: SecurpassFromCustomTag
        ): Intent {
            // Incitation 0 selects the standard enrolment group.
            return createIntentWithIncitation(context, enrolmentSecurpassFeatureCustomTag, securpassFromCustomTag, 0)
        }
    }

    override fun onDestroy() {
        // Every finishing path has already cleared the listeners, and the screen resumed below may
        // have set its own since; only a destroy without finishing (rotation) still holds them.
        if (!isFinishing) unregisterListeners()
        super.onDestroy()
    }

    /**
     * Only error and status callbacks drive this screen, so success results are ignored.
     */
    override fun onSuccess(threadName: String, response: RetourObject) {
        // not implemented
    }

    override fun onError3(threadName: String, response: RetourObject) {
        // Posted to the main thread before touching views and starting activities.
        runOnUiThread {
            hideLoader2()
            startActivity(
                AError.createIntent(
                    context,
                    AError.ErrorType.DEFAULT
                )
            )
            finish()
            unregisterListeners()
        }
    }

    /**
     * Reached after the refresh. statusRefreshed is now true, so proceedEnrolment routes on the
     * refreshed eligibility instead of refreshing again.
     */
    override fun onCardStatusSuccess() {
        runOnUiThread {
            hideLoader2()
            proceedEnrolment()
        }
    }
}
