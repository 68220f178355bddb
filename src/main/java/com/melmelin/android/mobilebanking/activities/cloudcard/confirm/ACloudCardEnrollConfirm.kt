/*
 * Confirmation screen shown at the end of a cloud card enrolment. On creation it queues the
 * registration push work, starts the card service and refreshes the card status, then fills an
 * info box whose icon, title and text depend on whether a delay was passed and on the default
 * registration type. createIntent writes the "nbDelai" and "enrolmentSource" extras that onCreate
 * reads back, and the source is kept in a field for onClickValid. The confirm button and the back
 * key both run onClickValid, which returns to the caller, goes back to the settings screen, or
 * first opens the notification screen.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.confirm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.app.NotificationManagerCompat
import com.airbnb.lottie.LottieAnimationView
import com.caisse.epargne.R as EpargneR
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardNotification
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardSettings
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassTagContext
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardRegistrationType
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController
import com.melmelin.android.mobilebanking.service.CloudCardService
import com.melmelin.android.mobilebanking.service.RegistrationPushWorker
import com.google.android.material.button.MaterialButton
import fr.lantabex.pulsar.ui.widget.InfoBox

class ACloudCardEnrollConfirm : AbstractSimpleActivity() {

    /**
     * Stays DEFAULT until onCreate reads the extra, and onClickValid branches on it.
     */
    private var enrolmentSource = EnrolmentSource.DEFAULT


    /**
     * Maps null to an empty string.
     */
    private fun trimOrEmpty(itemDeviceParameter: String?): String {
        return itemDeviceParameter?.trim() ?: ""
    }

    // Device name, without repeating the manufacturer when the model already contains it
    fun initLayout(): String {
        // For example, manufacturer "Acme" with model "Acme X1" gives "Acme X1", and model "X1"
        // gives "Acme X1". An empty manufacturer is contained in every model, so the model alone
        // is returned.
        return if (Build.MODEL.lowercase().contains(Build.MANUFACTURER.lowercase())) {
            trimOrEmpty(Build.MODEL)
        } else {
            "${trimOrEmpty(Build.MANUFACTURER)} ${Build.MODEL}"
        }
    }

    /**
     * The device part is appended on a new line inside guillemets. Its start is message.length
     * minus deviceParam.length, which equals description.length. With description "Done" and
     * device "X", deviceParam is 7 characters, so 0..4 is normal and 4..11 is bold.
     */
    fun buildMessage(description: String, deviceName: String?): SpannableStringBuilder {
        val deviceParam = if (deviceName.isNullOrEmpty()) "" else "\n«\u00a0$deviceName »."
        val message = description + deviceParam
        return SpannableStringBuilder(message).apply {
            setSpan(
                    StyleSpan(Typeface.NORMAL), 0, message.length.minus(deviceParam.length),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            if (deviceParam.isNotEmpty()) {
                setSpan(
                        StyleSpan(Typeface.BOLD),
                        message.length.minus(deviceParam.length), message.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.cloudcard_enroll_confirm
    }

    /**
     * Back behaves exactly like the confirm button, so the screen can only be left through
     * onClickValid.
     */
    override fun onBackPressed() {
        onClickValid()
    }

    fun onClickValid() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // When notifications are off, the user is sent to the notification screen before the
        // enrolment flow can finish.
        if (notificationManagerCompat.areNotificationsEnabled()) {
            // FROM_USAGE callers get RESULT_OK and this screen closes. Every other source goes
            // back to the settings screen.
            if (enrolmentSource == EnrolmentSource.FROM_USAGE) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                val intent: Intent = ACloudCardSettings.getStartIntent(this)
                // CLEAR_TOP with SINGLE_TOP reuses a settings instance already in the back stack
                // and removes the activities above it. The extra marks the arrival as coming from
                // this screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("KCloudCardEnrollConfirm", true)
                startActivity(intent)
                finish()
                // Called after finish so that this screen slides out towards the bottom.
                overridePendingTransition(R.anim.null_animation, R.anim.slide_out_bottom)
            }
        } else {
            val intent = ACloudCardNotification.createIntent(this, enrolmentSource)
            // FORWARD_RESULT makes the result set by the notification screen go to whoever started
            // this activity. This screen is not finished here.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // These run on every onCreate, including recreation, before the UI is filled.
        RegistrationPushWorker.enqueue()
        val extras = intent.extras
        (application as MobileApplication).also {
            CloudCardService().start(it)
            CloudCardLifeCycleManager().refreshCloudCardStatus(it)
        }
        // Missing extras mean no delay, so the ENROLMENT variant is used.
        val nbDelai = extras?.getInt("nbDelai") ?: 0
        // The source arrives as an ordinal written by createIntent and is decoded by indexing
        // values().
        enrolmentSource = EnrolmentSource.values()[extras?.getInt(
                "enrolmentSource",
                EnrolmentSource.DEFAULT.ordinal
        ) ?: EnrolmentSource.DEFAULT.ordinal]
        val deviceName = initLayout()
        applyWindowBackground()
        val cloudCardRegistrationType = CloudCardRegistrationController.defaultType
        // Any positive delay, for example 3, selects ENROLMENT_DELAY, and 3 is then used as the
        // format argument of its description.
        val confirmSecurpassType = if (nbDelai > 0) {
            ConfirmSecurpassType.ENROLMENT_DELAY
        } else ConfirmSecurpassType.ENROLMENT
        findViewById<InfoBox>(EpargneR.id.infoBox).setImage(confirmSecurpassType.icon)
        findViewById<InfoBox>(EpargneR.id.infoBox).setTitle(
                confirmSecurpassType.getTitleFromRegistrationType(
                        cloudCardRegistrationType, this
                )
        )
        val description = getString(confirmSecurpassType.description, nbDelai)
        //Device info
        val builder = buildMessage(description, deviceName)
        findViewById<InfoBox>(EpargneR.id.infoBox).setInformation(builder.toString())
        // Sends the variant's tag string, so each variant reports its own page-load tag.
        SecurpassTagContext.sendFeatureTag(confirmSecurpassType.tag)


        // The button label is replaced only for a first registration without delay. Otherwise the
        // layout's own text is kept.
        if (cloudCardRegistrationType == CloudCardRegistrationType.FIRST_REGISTRATION && nbDelai == 0) {
            findViewById<MaterialButton>(EpargneR.id.confirm).text =
                    getString(R.string.cc_confirm_config_valid_enroll_classic_sans_delai)
        }
        findViewById<MaterialButton>(EpargneR.id.confirm).setOnClickListener {
            onClickValid()
        }

        // The action bar is hidden entirely, on top of disabling the up arrow earlier.
        supportActionBar?.hide()
        // Lottie looks up the animation's images under this assets folder.
        findViewById<LottieAnimationView>(EpargneR.id.animationView).setImageAssetsFolder("imagesLottie/")
        findViewById<LottieAnimationView>(EpargneR.id.animationView).playAnimation()
    }

    companion object {

        /**
         * Writes the delay and the enrolment source's ordinal under the keys that onCreate reads.
         */
        fun createIntent(
                context: Context,
                delay: Int,
                enrolmentSource: EnrolmentSource
        ): Intent {
            return Intent(context, ACloudCardEnrollConfirm::class.java).apply {
                putExtra("nbDelai", delay)
                putExtra("enrolmentSource", enrolmentSource.ordinal)
            }
        }
    }
}
