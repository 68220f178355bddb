/*
 * Decides, right after creation, whether to show an interstitial screen before running the
 * marketing check and closing. onCreate calls showInterstitial straight away. If the feature check
 * for the interstitial passes and the preferences wrapper reports it not yet displayed for the
 * subscriber number, the interstitial is started for a result and the activity waits. Otherwise
 * launchMarketingAndFinish runs at once. onActivityResult resumes the same ending, so both paths
 * end with the marketing check followed by finish.
 */
package com.melmelin.android.mobilebanking.activities

import android.content.Intent
import android.os.Bundle

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.cloudcard.marketing.SecurpassMarketingManagement
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.profile.ui.controller.InterstitialUserPreferencesWrapper
import fr.lantabex.pulsar.profile.ui.controller.navigation.createInterstitialIntent
import fr.lantabex.pulsar.profile.ui.interstitial.InterstitialTypeEnum

class OnBoardingActivity: AbstractSimpleActivity(){

    /**
     * Tags the interstitial launch so that onActivityResult can tell its result apart from any
     * other.
     */
    private val interstitialRequestCode = 40


    override fun getLayoutResId()= R.layout.activity_onboarding

    private fun showInterstitial(){

        if (ItemMenuUtils.isFunctionVisible(FunctionName.PULSARMAJCO_INTERSTITIAL_DSP2,application)) {

            val intStockmanager = InterstitialUserPreferencesWrapper(baseContext)
            val authent = Singleton.getInstance().getAuthent()

            if (!intStockmanager.isDisplayed(authent.numeroAbonne)) {

                // The display name passed to the interstitial is the first name and the last name
                // joined by one space.
                startActivityForResult(createInterstitialIntent(
                        this@OnBoardingActivity,
                        InterstitialTypeEnum.MOBILE,
                    authent.prenom + " " + authent.nom
                ), interstitialRequestCode)

            } else{
                launchMarketingAndFinish()
            }

        } else{

            launchMarketingAndFinish()

        }
    }

    private fun launchMarketingAndFinish(){

        SecurpassMarketingManagement.checkIfSecurpassShouldBeDisplayed(application)

        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any resultCode is accepted here, so a cancelled interstitial still leads to the
        // marketing step and to finish.
        if (requestCode==interstitialRequestCode){
            launchMarketingAndFinish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        showInterstitial()


    }



}
