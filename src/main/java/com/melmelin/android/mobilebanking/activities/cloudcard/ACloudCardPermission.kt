/*
 * Shows a transparent screen that fades in its background, asks for the read-phone-state
 * permission and, depending on the answer, runs one of two Securpass marketing checks before
 * closing. finish is overridden to fade the background out, and the activity ends only when that
 * animation completes, through finishFromAnimation. The screen closes without running any check if
 * the stored authentication or its session ID is missing, checked on resume and again when
 * permissions return.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.widget.ImageView
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractPermission
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ReponsePermission
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement
import com.melmelin.android.mobilebanking.cloudcard.pressure.isReinstallMandatory
import com.melmelin.android.mobilebanking.utils.Singleton

class ACloudCardPermission : AbstractPermission() {

    companion object {
        /**
         * Request code used to pick this screen's entry from the permission results.
         */
        private const val OPERATION_ID = 1004
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.melmelin.android.mobilebanking.R.layout.cloudcard_telephony_permission)
        // Null transitions leave the background fade as the only visible animation.
        overridePendingTransition(
            com.melmelin.android.mobilebanking.R.anim.null_animation,
            com.melmelin.android.mobilebanking.R.anim.null_animation
        )

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                findViewById<ImageView>(R.id.background).alpha = it.animatedValue as Float
            }
            start()
        }
        // Marks which feature asked, before the permission request is made.
        functionality = FunctionalityAskingPermission.SECURPASS_MARKETING
        requestReadPhoneState(this, OPERATION_ID)
    }

    override fun onResume() {
        super.onResume()
        // Closes if the session was lost while the screen was in the background.
        if(isAuthentMissing())
            finish()
    }

    private fun isAuthentMissing(): Boolean = Singleton.getInstance().authent.let { it == null ||
                it.sessionID == null }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.let {
            it.hide()
            it.setDisplayHomeAsUpEnabled(false)
        }
    }

    override fun onBackPressed() {
        // Back does nothing while a reinstall is mandatory, so the screen can't be dismissed then.
        if (!isReinstallMandatory(this)) {
            super.onBackPressed()
        }
    }

    override fun onPermissionsResult(listReponsePermission: List<ReponsePermission>) {
        if(isAuthentMissing()) {
            finish()
            return
        }
        // If there is no entry with OPERATION_ID, it is null and isGranted is not true, so the
        // marketing check runs, the same as a denial.
        listReponsePermission.firstOrNull { it.requestCode == OPERATION_ID }.let {
            if(it?.isGranted == true) SecurpassMarketingManagement.checkIfSecurpassShouldBeDisplayed(application)
            else SecurpassMarketingManagement.checkIfMarketingShouldBeDisplayed(application)
        }
        finish()
    }

    /**
     * Every finish call, including those from onResume and the permission result, fades the alpha
     * from 1 to 0 over 500 ms; the activity ends only in onAnimationEnd.
     */
    override fun finish() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500
            addUpdateListener {
                findViewById<ImageView>(R.id.background).alpha = it.animatedValue as Float
            }
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    finishFromAnimation()
                    // Replaces the default close transition so nothing plays after the fade.
                    overridePendingTransition(com.melmelin.android.mobilebanking.R.anim.null_animation,
                        com.melmelin.android.mobilebanking.R.anim.null_animation)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Calls the real finish, bypassing the fading override above.
     */
    private fun finishFromAnimation() {
        super.finish()
    }
}
