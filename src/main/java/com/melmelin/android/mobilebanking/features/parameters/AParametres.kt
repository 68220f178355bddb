/*
 * Drives a settings screen. onCreate wires the click listeners and sets row visibility from
 * session, preference and menu-function flags. onResume restores the quick-login and fingerprint
 * switches from shared preferences, asks the presenter for the biometric status, and registers the
 * activity as a listener on the shared cloud-card SDK controller. User actions go to
 * ParametersPresenter, which answers through the ParametersView callbacks implemented here. Those
 * callbacks edit the sp_* preference keys, open follow-up activities or change row visibility.
 * Listeners attached in onResume are detached in onPause, presenter subscriptions are cleared in
 * onDestroy, and cloud-card screens opened from here get extras from addSecurpassExtras.
 */
package com.melmelin.android.mobilebanking.features.parameters

import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.ad4screen.sdk.Tag
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AALDActivity
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.AError
import com.melmelin.android.mobilebanking.activities.APwdChange
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardCallConseiller
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardEnrollLimit
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardInterstitial
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardSettings
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardTransfertMobile
import com.melmelin.android.mobilebanking.activities.cloudcard.CurrentCloudcardLogActivity
import com.melmelin.android.mobilebanking.activities.config.AWearConfig
import com.melmelin.android.mobilebanking.activities.fingerprint.AConfirmDataConnect
import com.melmelin.android.mobilebanking.application.MobileApplication
import com.melmelin.android.mobilebanking.cloudcard.CloudCardLifeCycleManager
import com.melmelin.android.mobilebanking.cloudcard.marketing.GetSecurpassStateLightUseCase
import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.log.Analytics
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.controller.Controller
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardServiceController
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.features.parameters.presenter.ParametersPresenter
import com.melmelin.android.mobilebanking.features.parameters.view.ParametersView
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarFeature
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarNavigation
import com.melmelin.android.mobilebanking.utils.BiometricUtils
import com.melmelin.android.mobilebanking.utils.CryptoUtils
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.WearDataUtils

import fr.lantabex.pulsar.login.ui.settings.SettingsActivity

import kotlinx.android.synthetic.main.activity_parametres.*

import morpho.ccmid.api.error.exceptions.CcmidException
import morpho.ccmid.sdk.data.Transaction

/**
 * Settings activity that acts as the presenter's view and also as controller, cloud-card service
 * and card-status listener, so one object receives UI requests, request errors and SDK service
 * errors.
 */
@Tag(name = "Parametres")
class AParametres : AbstractSimpleActivity(), ParametersView, Controller.ControllerListener,
    CloudCardServiceController.CloudCardServiceListener,
    CloudcardSDKControlerRx.CloudCardStatusSuccessListener {

    private var enrolSecurpVisible: Boolean = false
    /**
     * Read from PrefsManager in initVisibility; together with the session's pro flag it decides
     * whether the cloud-card row is shown.
     */
    private var consultSecurpVisible: Boolean = false
    /**
     * Filled in onResume from sp_activer_finger_print with default NEVERSUGGESTED; only the value
     * ACCEPTED turns the fingerprint switch on for a non-pro user.
     */
    private var fingerprintStatus: String? = null
    /**
     * Same as fingerprintStatus but read from the pro key; only consulted when the stored profile
     * is pro.
     */
    private var fingerprintStatusPro: String? = null
    /**
     * Assigned in onResume and read in onPause and onServiceError; Android always calls onResume
     * before onPause, so onPause finds it initialized.
     */
    private lateinit var cloudcardSDKControlerRx: CloudcardSDKControlerRx
    /**
     * Passed to the base showLoadingDialog; onSuccess has a parameter with the same name that
     * hides this field inside that method.
     */
    private val requestCode = 100

    /**
     * Shows exactly one of the two security entries: with isUsingPulsar true the external settings
     * row appears, the password-change row goes away and the fingerprint block is hidden; with
     * false the reverse, and the fingerprint block is left as it is.
     */
    private fun updateSecurityVisibility(isUsingPulsar: Boolean) {
        access_security_pulsar.visibility = if(isUsingPulsar) LinearLayout.VISIBLE else LinearLayout.GONE
        ll_change_mot_de_passe.visibility = if(isUsingPulsar) LinearLayout.GONE else LinearLayout.VISIBLE


        if(isUsingPulsar) {
             showWaitingScreen()
        }
    }

    /**
     * Computes row visibility once per creation from the session, the stored pro flag,
     * menu-function rules and the logger state, then delegates the cloud-card row.
     */
    private fun initVisibility() {
        val authent = Singleton.getInstance().authent
        var FP_Visible = false


        // && binds tighter than ||, so this reads (logged-in session and session pro) or stored
        // pro; a stored pro flag alone is enough, even with no session.
        if (authent.sessionID != null && authent.isPro || (PreferencesManager.getInstance(context).isPro())) {
            FP_Visible = true
        }

        // The watch row is only ever made visible here, for non-pro users; for pro users it keeps
        // whatever visibility the layout gives it.
        if(!FP_Visible) findViewById<LinearLayout>(R.id.ll_montre).visibility = LinearLayout.VISIBLE


        enrolSecurpVisible =
            PrefsManager.getInstance(applicationContext).isEnrolSecurpVisible


        consultSecurpVisible =
            PrefsManager.getInstance(this).isConsultSecurpVisible

        // Enrolment can't be visible without consultation: consult=false, enrol=true becomes
        // false/false, while every other pair is kept.
        if (!(consultSecurpVisible) && enrolSecurpVisible) {
            enrolSecurpVisible = false
        }


        // Visibilité des virements AIP et Paylib

        com.melmelin.android.mobilebanking.utils.Tag.sendTag("REGLE_Affichage_Parametre", context)

        //Virement Paylib
        val paylibVisible =
            ItemMenuUtils.isFunctionVisible(FunctionName.PULSARVIREMENTPAYLIB, context) && !FP_Visible

        // Each transfer-settings row needs its menu function enabled and a non-pro user; pro users
        // never see either row.
        findViewById<LinearLayout>(R.id.ll_virement_paylib).visibility =
            if (paylibVisible) LinearLayout.VISIBLE else LinearLayout.GONE

            //Virement VIP
        val virementAIPVisible =
            ItemMenuUtils.isFunctionVisible(FunctionName.PULSARVIREMENTSIP, context) && !FP_Visible

        findViewById<LinearLayout>(R.id.ll_virement_ip).visibility =
            if (virementAIPVisible) LinearLayout.VISIBLE else LinearLayout.GONE

        // The log share, view and clear rows only appear while cloud-card logging is enabled.
        findViewById<LinearLayout>(R.id.param_securpass_log).visibility =
            if (CloudCardLogger.isLoggingEnabled()) LinearLayout.VISIBLE else LinearLayout.GONE

        // Must run after consultSecurpVisible is assigned above, since it reads that field.
        updateSecurpassVisibility()
    }

    /**
     * The same extra also drives scrolling and tagging; an intent without it counts as coming from
     * settings.
     */
    private fun getSecurpassOrigin(): SecurpassFromCustomTag {
        return if(this.intent.getBooleanExtra("KFromBurgerMenuSecurpass", false)) {
            SecurpassFromCustomTag.MENU_BURGER
        } else {
            SecurpassFromCustomTag.SETTINGS
        }
    }

    /**
     * Permet de renvoyer sur la page RGPD au niveau de la caisse
     */
    private val rgpdUrl: String
        get() {
            // Fills the url_rgpd format string with the current session's caisse code.
            return getString(R.string.url_rgpd, Singleton.getInstance().authent.codeCaisse)
        }

    /**
     * Every listener only starts an activity, calls a helper or hands off to the presenter; none
     * of them changes the screen state directly.
     */
    private fun initClickListeners() {

        (activer_fp as TextView).setOnClickListener {

            //Ouverture du panneau de configuration Android
            //si le deviec nétait pas sécurisé par un verrourage d'écran
            if (!BiometricUtils.isKeyguardSecure2(context))
                // With no secure lock screen the user is sent to set one; otherwise to the general
                // security settings, where biometrics can be enrolled.
                startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
            else
                startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
        ll_montre.setOnClickListener { startActivity(Intent(context, AWearConfig::class.java)) }

        findViewById<TextView>(R.id.securpass_share_log).setOnClickListener {
            CloudCardLogger.shareLog(this)
        }
        findViewById<TextView>(R.id.securpass_current_log).setOnClickListener {
            val intent: Intent = Intent(this, CurrentCloudcardLogActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.securpass_clear).setOnClickListener {
            CloudCardLogger.clearLogFile()
        }

        findViewById<LinearLayout>(R.id.param_securpass).setOnClickListener {
            // The presenter decides which of the open* callbacks below runs, depending on the
            // cloud-card state and the origin.
            presenter.handleSecurpassClick((application as MobileApplication), getSecurpassOrigin())
        }

        ll_virement_ip.setOnClickListener {
            PulsarNavigation.navigate(PulsarFeature.INSTANT_PAYMENT_PARAM, this, false)
        }

        ll_virement_paylib.setOnClickListener {
            PulsarNavigation.navigate(PulsarFeature.PAYLIB_PARAM, this, false)
        }

        findViewById<LinearLayout>(R.id.ll_rgpd).setOnClickListener {
            val urlRgpd = getString(R.string.url_rgpd)
            // The condition only tests two string literals, so it doesn't depend on runtime state;
            // since the searched substring is present, the caisse-specific rgpdUrl is opened
            // instead of the unformatted template.
            val url =
                if ("com.melmelin.android.mobilebanking".contains("melmelin"))
                    rgpdUrl
                else
                    urlRgpd
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        didac_ald.setOnClickListener {
            val browseDidacticiel = Intent(context, AALDActivity::class.java)
            // The didacticiel extra asks the target activity for its tutorial mode.
            browseDidacticiel.putExtra("didacticiel", true)
            startActivity(browseDidacticiel)
        }
        ll_change_mot_de_passe.setOnClickListener {
            startActivity(Intent(context, APwdChange::class.java))
        }

        access_security_pulsar.setOnClickListener {
            startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    /**
     * The cloud-card row needs consultSecurpVisible and a non-pro session; the session flag is
     * read here, not the stored one used in initVisibility.
     */
    private fun updateSecurpassVisibility() {
        // on affiche le menu CloudCard pour les comptes non Pro
        param_securpass.visibility =
            if (consultSecurpVisible && (!Singleton.getInstance().authent.isPro)) LinearLayout.VISIBLE else LinearLayout.GONE
        // Runs after the visibility change, so the row is laid out before the scroll target is
        // measured.
        scrollToSecurpassIfNeeded()
    }

    private fun logPreferences() {
        var log = "redirectToALDIfNecessary\n"
        log += "SP_USER_ID : " + preferences.getString("sp_user_id", "") + "\n"
        log += "SP_PASSWORD : " + preferences.getString("EncryptedPassword", "") + "\n"
        log += "SP_ACTIVER_FINGER_PRINT : " + preferences.getString("sp_activer_finger_print", "") + "\n"
        log += "SP_NEVER_ASK_ALD : " + preferences.getBoolean("sp_never_ask_ald", false) + "\n"
        log += "SP_ALD_STATUS_ON : " + preferences.getBoolean("sp_ald_status_on", false) + "\n"
        log += "ID_NUM_COMPTE_CE : " + PreferencesManager.getInstance(this).idNumCompteCe + "\n"
        log += "NumUsager : " + PreferencesManager.getInstance(this).numUsager + "\n"
        log += "Ident_Memorisé : " + PreferencesManager.getInstance(this).idNumCompteCe + "\n"
        log += "MemoIdAlreadyAsked : " + PreferencesManager.getInstance(this).isMemoIdAlreadyAsked + "\n"
        log += "IsPro : " + PreferencesManager.getInstance(this).isPro() + "\n"
        logDebug(log)
    }

    private fun scrollToSecurpassIfNeeded() {
        if(this.intent.getBooleanExtra("KFromBurgerMenuSecurpass", false)) {
            val scrollView = findViewById<ScrollView>(R.id.parameter_scrollview);
            // Posted so the scroll runs after layout; before layout the row's top is still 0 and
            // the view would not move.
            scrollView.post(Runnable { scrollView.scrollTo(0, findViewById<LinearLayout>(R.id.param_securpass).top) });
        }
    }

    /**
     * Built as a property initializer, so it already exists when the listeners wired in onCreate
     * call it.
     */
    private val presenter = ParametersPresenter(
        this,
        CloudCardLifeCycleManager(),
        GetSecurpassStateLightUseCase,
        cloudcardSdkController = CloudcardSDKControlerRx.getInstance(this)
    )

    /**
     * Hides the whole fingerprint block; setButtonEnabled is the only code here that makes it
     * visible again.
     */
    override fun showWaitingScreen() {
        partie_fp.visibility = View.GONE
        info_fp.visibility = View.GONE
        activer_fp.visibility = View.GONE
    }

    /**
     * On success it stores the subscriber number as user id in both preference stores and starts
     * loadDashboard with the session and the device's Settings.Secure android_id; without a
     * session or number it sends the user back to authentication.
     */
    @SuppressLint("HardwareIds")
    override fun showEnrolmentInProgress() {
        val editor = preferences.edit()
        editor.putBoolean("sp_never_ask_ald", true)
        // Both the session ID and the subscriber number are needed, because loadDashboard takes
        // the session and the stored user id comes from the number.
        if (Singleton.getInstance().authent.sessionID != null && Singleton.getInstance().authent.numeroAbonne != null) {
            editor.putString(
                "sp_user_id",
                Singleton.getInstance().authent.numeroAbonne
            )
            com.melmelin.android.mobilebanking.utils.Tag.sendTag("Acces_Rapide_Clic_Activer_la_fonctinnalit\u00e9", applicationContext)
            PreferencesManager.getInstance(this).userIdent =
                Singleton.getInstance().authent.numeroAbonne
            PreferencesManager.getInstance(this).idNumCompteCe =
                Singleton.getInstance().authent.numeroAbonne
            val idTerminal = Settings.Secure.getString(baseContext.contentResolver, "android_id")
            presenter.loadDashboard(
                sessionID = Singleton.getInstance().authent.sessionID,
                idTerminal = idTerminal
            )

        } else {
            com.melmelin.android.mobilebanking.utils.Tag.sendTag("Affichage_WalletAjoutCarte", applicationContext)
            Toast.makeText(this, getString(R.string.authent_retry), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, AAuthent::class.java))
        }

        // A single apply: sp_never_ask_ald is written in both branches, sp_user_id only in the
        // first.
        editor.apply()
    }

    override fun showLoading() {
        logDebug("On relance la procédure d'enregistrement FP")
        // Starts the fingerprint data confirmation under request code 30.
        startActivityForResult(Intent(context, AConfirmDataConnect::class.java), FINGERPRINT_REQUEST_CODE)
    }

    /**
     * The ALD row is hidden once activation is reported and shown again by hideActivated.
     */
    override fun showActivated() {
        ll_ald.visibility = View.GONE
    }

    override fun hideActivated() {
        ll_ald.visibility = View.VISIBLE
    }

    /**
     * Example: enabled=false with no secure lock leaves the switch gone, the activation link
     * visible and the lock-screen error text; with a lock set, the not-enrolled text is shown
     * instead.
     */
    override fun setButtonEnabled(enabled: Boolean) {

        // si le capteur d'empreint digitale est sur le device
        // && lscreen lock is not enabled
        // on grise le switch et on affiche le lien pr aller au panneau de conf d'android
        // de isable sensor and display link
        val isKeyguardEnabled = BiometricUtils.isKeyguardSecure2(context)

        switchFP.isEnabled = enabled
        switchFP.visibility = if (enabled) View.VISIBLE else View.GONE
        activer_fp.visibility = if (enabled) View.GONE else View.VISIBLE

        if (!enabled) {
            if (!isKeyguardEnabled) {
                (info_fp as TextView).text =
                    getString(R.string.parameter_biometry_lockscreen_error)
            } else {
                (info_fp as TextView).text =
                    getString(R.string.parameter_biometry_not_enrolled)
            }
        } else {
            (info_fp as TextView).text = getString(R.string.parameter_biometry_activation)
        }

        // Undoes the hiding done by showWaitingScreen, whatever the enabled value.
        partie_fp.visibility = View.VISIBLE
        info_fp.visibility = View.VISIBLE
    }

    /**
     * Clears the quick-login state for the given user; for userIdent 123 it removes ID_SESSION_123
     * along with the status flag and the stored user id.
     */
    override fun showUserIdentity(userIdent: String) {
        val editor = preferences.edit()
        editor.remove("sp_ald_status_on")
        editor.remove("sp_user_id")
        editor.remove("ID_SESSION_" + userIdent)
        editor.apply()
    }

    /**
     * Writes the session under ID_SESSION_ plus the sp_user_id stored earlier, the same key
     * pattern that showUserIdentity removes.
     */
    override fun showSessionId(idSession: String) {
        WearDataUtils.notifyConnected(applicationContext)
        val user_id = preferences.getString("sp_user_id", "")
        val editor = preferences.edit()
        editor.putBoolean("sp_ald_status_on", true)
        editor.putString("ID_SESSION_" + user_id, idSession)
        editor.apply()
    }

    private val fingerPrintTag = "FingerPrint"

    private val FINGERPRINT_REQUEST_CODE = 30

    /**
     * Listeners are wired before visibility is computed; initVisibility ends with the optional
     * scroll to the cloud-card row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titleBar.text = getString(R.string.parametre_title)
        initClickListeners()
        initVisibility()

        // Sends the cloud-card page-load tag only when the screen was opened from the burger menu.
        if(this.intent.getBooleanExtra("KFromBurgerMenuSecurpass", false)) {
            this.intent.putExtra("KFromBurgerMenuSecurpass", true)
            com.melmelin.android.mobilebanking.utils.Tag.sendTag("accueil_application_Pageload_fonctionnalitesecurpass", applicationContext)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_parametres
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.universal_menu, menu)
        return true
    }

    /**
     * Subscriptions are cleared before the base teardown so that no result reaches the view while
     * it is being destroyed.
     */
    override fun onDestroy() {
        presenter.clearSubscriptions()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_home_deconnect) {
            //deconnexion
            if (Singleton.getInstance().authent.sessionID == null) {
                val intentAuthent = Intent(this, AAuthent::class.java)
                startActivity(intentAuthent)
            } else {
                Singleton.getInstance().showLogoutDialog(this)
            }
        } else if (item.itemId == R.id.menu_home_infos) {
            //page d'accueil
            val dashboardIntent = Intent(this, ADashBoard::class.java)
            // CLEAR_TOP drops activities above an existing dashboard instead of stacking a new
            // one.
            dashboardIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(dashboardIntent)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Detaches all three listeners registered in onResume, so SDK callbacks stop reaching this
     * screen while it is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        //si on sort du parameter, on se désabonne des listeners de SDKControlerRx
        cloudcardSDKControlerRx.setListener(null)
        cloudcardSDKControlerRx.setServiceListener(null)
        cloudcardSDKControlerRx.setStatusSuccessListener(null)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (Singleton.getInstance().authent.sessionID == null) {
            // Item index 1 of universal_menu becomes connect or disconnect depending on the
            // session; both branches set the same icon.
            menu.getItem(1).title = getString(R.string.menu_button_connect)
            menu.getItem(1).icon = ContextCompat.getDrawable(this, R.drawable.btn_deconnecter)
        } else {
            menu.getItem(1).title = getString(R.string.menu_button_deconnect)
            menu.getItem(1).icon = ContextCompat.getDrawable(this, R.drawable.btn_deconnecter)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        logPreferences()
        // The listener is attached after isChecked is set. Any earlier listener is removed
        // first, so restoring the saved state does not reach presenter.updateUserIdentity.
        val isAldStatusOn = preferences.getBoolean("sp_ald_status_on", false)
        switchAld.setOnCheckedChangeListener(null)
        switchAld.isChecked = isAldStatusOn
        switchAld.setOnCheckedChangeListener { _, isChecked ->
            val userIdent = PreferencesManager.getInstance(context).userIdent
            presenter.updateUserIdentity(isChecked, userIdent)
        }

        // Status keys are reread on every resume, so changes made by hideLoading or other screens
        // show up when the user comes back.
        fingerprintStatus = preferences.getString("sp_activer_finger_print", "NEVERSUGGESTED")

        // on crée cette variable ici pour distinguer en amont le statut d'un client pro
        fingerprintStatusPro = preferences.getString("sp_activer_finger_print_pro", "NEVERSUGGESTED")
        //initialisation du switch onresume pour le retour dans l'activité
        val isAllowed = if (fingerprintStatus == "ACCEPTED" && !PreferencesManager.getInstance(this).isPro())
            true
        else
            fingerprintStatusPro == "ACCEPTED" && PreferencesManager.getInstance(this).isPro()

        // Same detach, set, reattach order as for switchAld, so restoring the state does not call
        // presenter.toggleLoading.
        switchFP.setOnCheckedChangeListener(null)
        switchFP.isChecked = isAllowed

        switchFP.setOnCheckedChangeListener { _, isChecked -> presenter.toggleLoading(isChecked) }
        // The presenter answers through setButtonEnabled and the related callbacks, which make the
        // fingerprint block visible.
        presenter.showStatus(
            PreferencesManager.getInstance(this).isPro(),
            BiometricUtils.getBiometricStatus(context)
        )

        //on gère l'abonnement sur le onResume et le désabonnement sur le onPause
        cloudcardSDKControlerRx = CloudcardSDKControlerRx.getInstance(this)
        cloudcardSDKControlerRx.setListener(this)
        cloudcardSDKControlerRx.setServiceListener(this)
        cloudcardSDKControlerRx.setStatusSuccessListener(this)

        // Runs after showStatus, so in Pulsar mode the fingerprint block is hidden again even if
        // the presenter has just shown it.
        updateSecurityVisibility(PrefsManager.getInstance(this).getUsePulsarSettings())
    }


    /**
     * Resets fingerprint login: deletes the crypto key and the encrypted password with its IV, and
     * writes REFUSED so that the next onResume leaves switchFP unchecked.
     */
    override fun hideLoading() {
        CryptoUtils.deleteKey()
        val editor = preferences.edit()
        editor.remove("EncryptedPassword")
        editor.remove("EncryptedPasswordIV")
        editor.putString("sp_activer_finger_print", "REFUSED")
        editor.apply()

        logDebug("Reset des variables liées à FP et ALD")
    }

    override fun openEnrolment(
        context: Context,
        enrolmentSecurpassFeatureCustomTag: EnrolmentSecurpassFeatureCustomTag,
        securpassFromCustomTag: SecurpassFromCustomTag,
        hasTransferedCard: Boolean?
    ) {
        // The intent uses the ENROLMENT tag and the origin from this activity's own intent, not
        // the corresponding parameters.
        val intent = ACloudCardInterstitial.createIntentFromSetting(
            context,
            EnrolmentSecurpassFeatureCustomTag.ENROLMENT,
            getSecurpassOrigin(),
            true
        )
        addSecurpassExtras( intent )
        startActivity( intent)
    }

    override fun openCloudCardLogin(context: Context) {
        val intent = ACloudCardSettings.getStartIntent( context )
        addSecurpassExtras( intent )
        startActivity( intent )
    }

    /**
     * Removing sp_ald_status_on means switchAld comes back unchecked on the next onResume.
     */
    override fun showTechnicalError(errorMessage: String?) {
        Toast.makeText(this, getString(R.string.authent_retry) + " " + getString(R.string.technical_error), Toast.LENGTH_LONG).show()
        val editor = preferences.edit()
        editor.remove("sp_ald_status_on")
        editor.apply()
        startActivity(Intent(this, AAuthent::class.java))
    }

    override fun onError3(service: String?, retourObject: RetourObject?) {
        // Wrapped in runOnUiThread so the dialog and the toast are handled on the main thread,
        // whichever thread delivers the callback.
        runOnUiThread{
            hideLoadingDialog()
            // Only the two eligibility and enrolment checks are logged and lead to the error
            // screen; any other service just shows its return label in a toast.
            if(service == "kIsEligibleCloudcard" ||
                    service == "KCCISEnrolledCC" ) {
                Analytics.getInstance().logWithLevel(Log.ERROR, "Log CloudCard Request", "AParametres " + service + " : " + retourObject.toString()
                        + " : code retour =" + retourObject?.codeRetour
                        + " : libelle retour =" + retourObject?.libelleRetour)
                Analytics.getInstance().logException(Throwable())
                startActivity(AError.createIntent(context, AError.ErrorType.DEFAULT))
            }
            else Toast.makeText(context, retourObject?.libelleRetour, Toast.LENGTH_LONG).show()
        }
    }

    override fun openCloudCard(context: Context) {
        val intent = ACloudCardEnrollLimit.newIntent( context )
        addSecurpassExtras( intent )
        startActivity(intent)
    }

    override fun openSecurpass(context: Context, securpassFromCustomTag: SecurpassFromCustomTag) {
        val intent = ACloudCardTransfertMobile.newIntent( context, getSecurpassOrigin())
        addSecurpassExtras( intent )
        startActivity(intent)
    }

    override fun onFailure() {
        hideLoadingDialog()
    }

    override fun openCallAdvisor(context: Context, cloudCardTypeAppelConseiller: CloudCardTypeAppelConseiller) {
        // Always uses REGISTERED_USER_NOT_ELIGIBLE, not the type passed in.
        val intent = ACloudCardCallConseiller
                .createIntent(context, CloudCardTypeAppelConseiller.REGISTERED_USER_NOT_ELIGIBLE)
        addSecurpassExtras( intent )
        startActivity(intent)
    }


    //permet de réaffecter au nouvel intent, les extras ouvrant sur securpass si on y a été propulsé
    //depuis le burger menu.
    //On ajoute également l'extra "KFromParameter".
    private fun addSecurpassExtras(intent: Intent ): Intent {
        // Modifies and returns the same intent; the page-load tag is sent again on every
        // cloud-card navigation started from the burger-menu path.
        if(this.intent.getBooleanExtra("KFromBurgerMenuSecurpass", false)) {
            intent.putExtra("KFromBurgerMenuSecurpass", true)
            com.melmelin.android.mobilebanking.utils.Tag.sendTag("accueil_application_Pageload_fonctionnalitesecurpass", applicationContext)
        }
        intent.putExtra("KFromParameter", true)
        return intent
    }


    override fun showLoadingDialog(cancelable: Boolean) {
        // The presenter's cancelable flag is forwarded with no message and the screen's request
        // code 100.
        this.showLoadingDialog(null, requestCode, cancelable)
    }

    override fun onSuccess(requestCode: String?, rightObject: RetourObject?) {
    }

    override fun onServiceSuccess(transaction: Transaction?, type: CloudCardServiceController.CloudCardServiceType?) {
    }

    /**
     * The dialog is closed for every service type; only a keyring listing that fails while the SDK
     * controller is not ready is logged and leads to the error screen.
     */
    override fun onServiceError(type: CloudCardServiceController.CloudCardServiceType?, e: CcmidException?) {
        hideLoadingDialog()
        if(type == CloudCardServiceController.CloudCardServiceType.LIST_KEYRING ) {
            if(!cloudcardSDKControlerRx.isReady()) {
                Analytics.getInstance()
                        .logWithLevel(Log.ERROR, "Log CloudCard Request", "AParametres " + e?.javaClass?.getSimpleName())
                Analytics.getInstance().logException(e)
                //on considère qu'on est pas encore init.
                startActivity(AError.createIntent(context, AError.ErrorType.DEFAULT))
            }
        }

    }

    override fun onCardStatusSuccess() {
    }

    @SuppressLint("LogNotTimber")
    private fun logDebug(message: String) {
    }

}
