/*
 * Opens OnBoardingActivity when the shared authentication holds a non-empty session id. It does so
 * unless disableOnboarding has already been called on this instance, because nothing resets the
 * flag.
 */
package com.melmelin.android.mobilebanking.presenter

import android.content.Context
import android.content.Intent
import com.melmelin.android.mobilebanking.activities.OnBoardingActivity
import com.melmelin.android.mobilebanking.utils.Singleton

class AuthentPresenter {

    private var showOnboarding = true;

    fun disableOnboarding() {
        showOnboarding = false
    }

    fun showOnboardingIfNeeded(context: Context) {
        if (!Singleton.getInstance().authent.sessionID.isNullOrEmpty()
            && showOnboarding){
            context.startActivity(Intent(context, OnBoardingActivity::class.java))
        }
    }
}
