/*
 * Decides, once a session exists, whether to open a Securpass permission screen, a transfer screen
 * or a marketing interstitial. checkIfSecurpassShouldBeDisplayed is the entry point. It fetches
 * the Securpass state and goes to the transfer path when that state allows it; otherwise it falls
 * back to checkIfMarketingShouldBeDisplayed. Marketing first tries the PTU and DEI interstitials
 * from the invitation response. It then asks a SOAP service for a tier ("palier"), whose sign and
 * the counters kept in the "CE-Preferences" SharedPreferences decide whether the enrolment
 * interstitial opens. The object shares the cached authent and the marketingDisplayed flag across
 * these asynchronous steps.
 */
package com.melmelin.android.mobilebanking.cloudcard.marketing

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardInterstitial
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardPermission
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardTransfertMobile
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.cloudcard.pressure.CampaignPressureCloudCardImpl
import com.melmelin.android.mobilebanking.cloudcard.pressure.CampaignPressureController
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.RecupererIntersticielResponse
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.RecupererSecurPassInfosResponse
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.controller.cloudcard.State
import com.melmelin.android.mobilebanking.controller.cloudcard.TransferState
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.SecurpassRetrieveStartupIncentiveController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.WSRequest
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

object SecurpassMarketingManagement {

    /**
     * Assigned only in checkIfSecurpassShouldBeDisplayed, yet read by the marketing and
     * interstitial methods, so that entry point must have run at least once before them in the
     * process.
     */
    private lateinit var authent : Authent
    /**
     * Mirrors hasInvitation from the last invitation response; it is reset at the start of every
     * entry call.
     */
    private var marketingDisplayed = false

    /**
     * True when the shared singleton holds no Authent or one without a session ID; both entry
     * points stop early in that case.
     */
    private fun isNotAuthenticated(): Boolean {
        val authent : Authent? = Singleton.getInstance().authent
        return authent == null || authent.getSessionID() == null
    }

    private fun resetState(){
        clearMarketingDisplayed()
    }

    @SuppressLint("CheckResult")
    fun checkIfSecurpassShouldBeDisplayed(application: Application){

        // Clears the flag before the authentication check, so even an unauthenticated call leaves
        // isMarketingDisplayed false.
        resetState()

        if (isNotAuthenticated()) {
            return
        }

        authent = Singleton.getInstance().authent

        val functionName : List<FunctionName> = listOf(FunctionName.TRANSFERTSECURP, FunctionName.MIGRATIONSECURP)

        // The state lookup only runs if the transfer or the migration function is visible in the
        // menu; with neither visible, the marketing path starts at once.
        if(functionName.none { functionName -> ItemMenuUtils.isFunctionVisible(functionName, application )}){
            checkIfMarketingShouldBeDisplayed(application)
        }else{
            // The state result is delayed 500 ms, computed on the io scheduler and handled on the
            // main thread. Any error in the lookup falls back to the marketing path.
            GetSecurpassStateLightUseCase
                .getState((application as MobileApplication), authent)
                .delay(500,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state ->
                        handleState(state, application)
                    },

                    {e : Throwable ->
                        checkIfMarketingShouldBeDisplayed(application)
                    }
                )
        }
    }

    /**
     * Routes an eligible transfer state to the transfer screens and any other state to the
     * marketing checks.
     */
    private fun handleState(state : State, application: Application) {

        if(isTransferEligible(application,state)){
            handleTransferState(state, application)

        }else{
            /**Ici tout l'historique de marketing*/

            checkIfMarketingShouldBeDisplayed(application)
        }
    }

    /**
     * Only State.Transfer can qualify. A state unknown because of a missing permission always
     * qualifies; any other transfer state qualifies when the pressure controller's
     * isTransferBlocked returns true for the subscriber number.
     */
    private fun isTransferEligible(application: Application, state: State): Boolean{
        if(state !is State.Transfer){
            return false
        }else{
            if(state.transferState == TransferState.UNKNOWN_BECAUSE_PERMISSION){
                return true
            }else{
                val pressure = CampaignPressureController()
                var authent = Singleton.getInstance().authent
                val numeroAbonne = authent.numeroAbonne

                // numeroAbonne must parse as a Long here, or toLong throws.
                return pressure.isTransferBlocked(numeroAbonne.toLong(), state.transferState, application)
            }
        }
    }

    private fun handleTransferState(state: State, application: Application) {
        if(state is State.Transfer) {
            var permissionCheck =
                ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE)
            // The permission screen opens only when the state is unknown because of permission and
            // READ_PHONE_STATE is not granted. An unknown state with the permission already
            // granted goes to the transfer screen.
            if(state.transferState == TransferState.UNKNOWN_BECAUSE_PERMISSION && permissionCheck != PackageManager.PERMISSION_GRANTED){
                openPermissionScreen(application)
            }else{
                openConnectionTransfer(application)
            }
        } else {
            checkIfMarketingShouldBeDisplayed(application)
        }
    }

    private fun openPermissionScreen(application: Application){
        val intent = Intent(application, ACloudCardPermission::class.java)
        // Activities started from an Application context need FLAG_ACTIVITY_NEW_TASK; every
        // launcher in this object sets it.
        intent.flags  = Intent.FLAG_ACTIVITY_NEW_TASK
        application.startActivity(intent)
    }

    private fun openConnectionTransfer(application: Application) {
        val intent = ACloudCardTransfertMobile.newIntent(application,SecurpassFromCustomTag.CONNECTION)
        intent.flags  = Intent.FLAG_ACTIVITY_NEW_TASK
        application.startActivity(intent)
    }

    /**
     * Asks the service for invitation info using the cached authent, then chooses at most one
     * interstitial in priority order: PTU, then DEI, then the tiered enrolment interstitial.
     */
    @SuppressLint("CheckResult")
    fun checkIfMarketingShouldBeDisplayed(application : Application){
        if (isNotAuthenticated()) {
            return
        }

        val controller = SecurpassRetrieveStartupIncentiveController()

        controller.retrieveSecurpassStatus(application, authent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: RecupererSecurPassInfosResponse ->
                    marketingDisplayed= response.hasInvitation
                    // PTU needs its menu function and hasInvitation. Because marketingDisplayed
                    // was just set from the response, isMarketingDisplayed stands for
                    // hasInvitation here.
                    if(isFunctionEnabled(application, FunctionName.ENROLPTUSECURP) && isMarketingDisplayed()){
                        openInterstitial(application, EnrolmentSecurpassFeatureCustomTag.PTU, 0)
                    }else{
                        // DEI is tried only when PTU did not open, and requires its function plus
                        // the digital display indicator from the response.
                        if(isFunctionEnabled(application, FunctionName.MARKDIGUSAGEDEISECURP) && response.indicateurAffichageDigital){
                            openInterstitial(application, EnrolmentSecurpassFeatureCustomTag.DEI, 0)
                        }else{
                            checkInterstitial(application)
                        }
                    }
                },
                {
                    // A failed invitation call still goes on to the tiered interstitial check
                    // instead of stopping.
                    error ->
                    checkInterstitial(application)
                }
            )
    }

    private fun isFunctionEnabled(application: Application, name: FunctionName) : Boolean{
        return ItemMenuUtils.isFunctionVisible(name, application)
    }

    fun clearMarketingDisplayed() {
        marketingDisplayed= false
    }

    fun isMarketingDisplayed() : Boolean{
        return marketingDisplayed
    }

    /**
     * The tiered interstitial request is sent only when its menu function is visible; the counters
     * it reads and writes live in the "CE-Preferences" file.
     */
    private fun checkInterstitial(application : Application){
        if(isFunctionEnabled(application, FunctionName.INTERSTITIELINCITATIONSECURP)){
            val sharedPrefs: SharedPreferences = application.applicationContext.getSharedPreferences("CE-Preferences", Context.MODE_PRIVATE)
            sendRequest(application, sharedPrefs)
        }
    }

    @SuppressLint("CheckResult")
    private fun sendRequest(application : Application, prefs: SharedPreferences) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE)

        val wsRequest = WSRequest()

        val parameters: MutableMap<String, String> = HashMap()
        if (!"ceStore".contains("store", ignoreCase = true)) {
            val date = Calendar.getInstance()
            parameters["dateDevice"] = dateFormat.format(date.time)
        }

        val soapAction: Constantes.ActionSoap = Constantes.ActionSoap.RecupererInterstitiel
        val observable = wsRequest.callService(wsRequest.getRequest(authent, RecupererIntersticielResponse::class.java, soapAction, parameters.toMap()),application)
        // The service response is delayed 500 ms before it reaches the main thread. Errors are
        // only printed and logged, so no interstitial opens on failure.
        observable.delay(500,TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                val response = data.response
                routePalier(response.palier, response.recurrenceconx, application, prefs)
            }) { error: Throwable ->
                error.printStackTrace()
                logMessage(error.message)
            }
    }

    /**
     * A positive palier goes to the tier and recurrence logic, a negative one to the warning
     * interstitial, and zero does nothing.
     */
    private fun routePalier(intPalier: Int, recurxn: Int, application: Application, prefs: SharedPreferences){
        if(intPalier > 0){
            handlePalier(intPalier, recurxn, application, prefs)
        }else{
            if(intPalier < 0){
                handleWarning(intPalier, application, prefs)
            }
        }
    }

    /**
     * Counts connections per tier and subscriber, and shows the interstitial once the count
     * reaches recurxn and campaign pressure allows it. Example: lastPalier 2 with the same
     * subscriber, a stored count of 1 and recurxn 3 gives a count of 2, so nothing opens. On the
     * next call the count is 3, and if shouldDisplay is true the interstitial opens and the count
     * is saved as 0.
     */
    private fun handlePalier(intPalier: Int, recurxn: Int, application: Application, prefs: SharedPreferences) {
        val palier = intPalier
        if (palier == prefs.getInt("lastPalier", 0)) {
            // The encrypted subscriber number separates counters between users sharing a device; a
            // different user falls through to the reset below.
            if (prefs.getString("interstitialId", "") == authent.numeroAbonneCrypte) {
                var cptConnInt = prefs.getInt("lastConnectionInterstitial", 0)
                cptConnInt++
                if (cptConnInt >= recurxn) {
                    val pressureCloudCard =
                        CampaignPressureCloudCardImpl(PrefsManager.getInstance(application),    "LATEST_INCITATION_INTERSTITIALS")
                    if (pressureCloudCard.shouldDisplay()) {
                        openInterstitial(application, EnrolmentSecurpassFeatureCustomTag.ENROLMENT, palier)
                        cptConnInt = 0
                    }
                }
                // If pressure blocked the display, the count stays at or above recurxn, so the
                // next connection tries again.
                prefs.edit().putInt("lastConnectionInterstitial", cptConnInt).apply()
                return
            }
        }
        // A new tier or a new subscriber resets the counter and records both, then offers the
        // interstitial at once, subject to pressure.
        prefs.edit().putInt("lastPalier", palier).putInt("lastConnectionInterstitial", 0).putString("interstitialId", authent.numeroAbonneCrypte).apply()
        val pressureCloudCard = CampaignPressureCloudCardImpl(PrefsManager.getInstance(application), "LATEST_INCITATION_INTERSTITIALS")
        if (pressureCloudCard.shouldDisplay()) {
            openInterstitial(application, EnrolmentSecurpassFeatureCustomTag.ENROLMENT, palier)
        }
    }

    /**
     * Shows the enrolment interstitial for a negative palier and marks the warning flag.
     */
    private fun handleWarning(intPalier: Int, application: Application, prefs: SharedPreferences) {
        // With the flag still false, the only skip is when the stored subscriber matches the
        // current one. Once the flag is true, every call opens the interstitial again, since
        // nothing here clears it.
        if (!prefs.getBoolean("interstitialWarning", false)) {

            val prefsInterstitialId = prefs.getString("interstitialId", "")
            if(prefsInterstitialId == authent.numeroAbonneCrypte) {
                return
            }
        }
        prefs.edit().putString("interstitialId", authent.numeroAbonneCrypte).putBoolean("interstitialWarning", true).apply()

        openInterstitial(application, EnrolmentSecurpassFeatureCustomTag.ENROLMENT, intPalier)
    }

    /**
     * The palier is passed to the interstitial activity; the PTU and DEI paths pass 0.
     */
    private fun openInterstitial(application: Application, tagMarketing: EnrolmentSecurpassFeatureCustomTag, palier : Int = 0) {
        val intent = ACloudCardInterstitial.createIntentWithIncitation(application, tagMarketing, SecurpassFromCustomTag.CONNECTION, palier)
        intent.flags  = Intent.FLAG_ACTIVITY_NEW_TASK
        application.startActivity(intent)
    }

    private fun logMessage(message: String?) {
        if (!"ceStore".contains("store", ignoreCase = true)) {
            Timber.e(message)
        }
    }
}
