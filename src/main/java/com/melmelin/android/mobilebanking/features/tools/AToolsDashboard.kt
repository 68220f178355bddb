/*
 * This screen lets the user choose which web-service environment the app uses and shows the two
 * service URLs currently in effect. onCreate reads the current URLs and environment name from
 * SingletonWS, falling back to fixed URLs, and reads a custom-environment flag from the
 * "custom_ws" preferences. Picking an entry in the dialog that onClick opens clears that flag and
 * stores the new URLs and environment name through PreferencesManager. It also starts a background
 * configuration fetch, whose answer reaches handlerGetConfigInitFonction, and rebuilds the Tealium
 * instance. The two configuration buttons open sub-screens, and a RESULT_OK from either restarts
 * this screen so onCreate reads the state again.
 */
package com.melmelin.android.mobilebanking.features.tools

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.ZonesInterWebView
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction
import com.melmelin.android.mobilebanking.commons.entities.ZoneInter
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS
import com.melmelin.android.mobilebanking.features.tools.data.model.EnvironmentItems
import com.melmelin.android.mobilebanking.utils.ButtonFont
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.inflateUniversalMenu
import com.melmelin.android.mobilebanking.utils.updateConnectionMenuItem
import com.melmelin.android.mobilebanking.utils.tags.ConfigTealium
import com.tealium.library.Tealium

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Dashboard de l'outil de configuration
 */
class AToolsDashboard : AbstractSimpleActivity(), DialogInterface.OnKeyListener, View.OnClickListener{

    /**
     * Environment label shown on the spinner button. onCreate sets it before any click can happen,
     * and getTealiumConfig reads it to choose the analytics configuration.
     */
    private lateinit var wsSelected: String
    /**
     * Built once from EnvironmentItems in declaration order. The dialog's `which` index points
     * into this array, so the shown labels and the looked-up values stay aligned.
     */
    private lateinit var itemsSpinner: Array<CharSequence>
    /**
     * Holds the SingletonWS value, the fixed fallback, or the wsbad of the chosen EnvironmentItems
     * entry. That lookup yields null when no entry matches the name.
     */
    private var wsBadUrl: String? = null
    private var wsExterneUrl: String? = null
    /**
     * Only the exact value "yes" means the custom environment is active. Null, empty or any other
     * value means a listed environment.
     */
    private var customWsState: String? = null
    /**
     * Private "custom_ws" preferences. Selecting a listed environment clears every key in it.
     */
    private var preferences2: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = findViewById<CustomTextView>(R.id.titlebar)
        if(title.text == getString(R.string.tools_title)){
        }
        
        // Refreshes the inherited authent field. A missing network only shows a toast; the rest of
        // the setup still runs.
        authent = Singleton.getInstance().getAuthent()
        if (!HttpSoap.isNetworkAvailable(this)) {
            DialogUtils.showNoConnectionToast(this)
        }
        
        // Préférences du WS personnalisé
        preferences2 = applicationContext.getSharedPreferences("custom_ws",Context.MODE_PRIVATE)
        
        // Bouton Configuration WS
        val wsConfigBt: ButtonFont = findViewById<ButtonFont>(R.id.WsConfigButton)
        // Both buttons start their sub-screen with request code 1, and onActivityResult handles
        // them the same way.
        setupWsConfigButton(wsConfigBt)
        
        // Bouton Configuration Widgets
        val widgetsConfigBt: ButtonFont = findViewById<ButtonFont>(R.id.WidgetsConfigButton)
        setupWidgetsConfigButton(widgetsConfigBt)
        
        // Spinner WS
        findViewById<ButtonFont>(R.id.spinnerWS).setOnClickListener(this@AToolsDashboard)
        val itemsSpinnerList: MutableList<CharSequence> = ArrayList()
        // Each enum entry contributes its environment string, so the dialog lists every
        // EnvironmentItems value.
        itemsSpinnerList.addAll(EnvironmentItems.values().map { envir -> envir.environment })
        itemsSpinner = itemsSpinnerList.toTypedArray()
        
        // Récupérer l'URL WSBAD
        if (SingletonWS.getInstance().getWsBad() != null) {
            wsBadUrl = SingletonWS.getInstance().getWsBad()
            val libWSBAD = findViewById<TextView>(R.id.libWSBAD)
            libWSBAD.text = "WSBAD " + getString(R.string.selectione) + "\n" + wsBadUrl
        } else {
            // Used when SingletonWS has no value. The label then says "par defaut" instead of the
            // selected-string resource.
            wsBadUrl = "https://ws.bank.example/V22/WsBad/WsBad.asmx"
            val libWSBAD = findViewById<TextView>(R.id.libWSBAD)
            libWSBAD.text = "WSBAD (par defaut):\n" + wsBadUrl
        }
        
        // Récupérer l'environnement WS selectionne
        customWsState = preferences2?.getString("customWS", "")
        // When the flag holds, the button reads "Custom WS". Otherwise it shows the singleton's
        // name, and orEmpty turns a null name into "" so the lateinit field is always set.
        if (customWsState == "yes") {
            wsSelected = "Custom WS"
        } else {
            // An empty string here leaves the spinner button blank and sends Tealium setup to the
            // dev configuration.
            wsSelected = SingletonWS.getInstance().name.orEmpty()
        }
        val spinnerWs = findViewById<ButtonFont>(R.id.spinnerWS)
        spinnerWs.text=wsSelected
        
        // Récupérer l'URL WSExterne
        if (SingletonWS.getInstance().getWsExterne() != null) {
            wsExterneUrl = SingletonWS.getInstance().getWsExterne()
            val libWSEXTERNE = findViewById<TextView>(R.id.libWSEXTERNE)
            // The external-URL label is made visible in both branches and again after each dialog
            // selection.
            libWSEXTERNE.visibility = View.VISIBLE
            libWSEXTERNE.text = "WSEXTERNE " + getString(R.string.selectione) + "\n" + wsExterneUrl
        } else {
            wsExterneUrl = "https://ws.bank.example/V22/WsExterne/WsExterne.asmx"
            val libWSEXTERNE = findViewById<TextView>(R.id.libWSEXTERNE)
            libWSEXTERNE.visibility = View.VISIBLE
            libWSEXTERNE.text = "WSEXTERNE (par defaut):\n" + wsExterneUrl
        }
    }

    /**
     * Passes the sub-screen both the label texts and the raw URLs. ENVWS is "CUSTOM WS" in upper
     * case when the flag is set, unlike the "Custom WS" shown on the button.
     */
    private fun setupWsConfigButton(btn: ButtonFont) {
        btn.setOnClickListener {
            val intent = Intent(it.context, AToolsCustomWS::class.java)
            val libWSBAD = findViewById<TextView>(R.id.libWSBAD)
            intent.putExtra("URLWSBADTEXT", libWSBAD.text)
            val libWSEXTERNE = findViewById<TextView>(R.id.libWSEXTERNE)
            intent.putExtra("URLWSEXTERNETEXT", libWSEXTERNE.text)
            intent.putExtra("URLWSBAD", wsBadUrl)
            intent.putExtra("URLWSEXTERNE", wsExterneUrl)
            if (customWsState == "yes") {
                intent.putExtra("ENVWS", "CUSTOM WS")
            } else {
                intent.putExtra("ENVWS", wsSelected)
            }
            startActivityForResult(intent, 1)
        }
    }
    
    private fun setupWidgetsConfigButton(btn: ButtonFont) {
        btn.setOnClickListener {
            val intent = Intent(it.context, AToolsCustomWidgets::class.java)
            startActivityForResult(intent, 1)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_tools
    }
    /**
     * Any RESULT_OK restarts the dashboard whatever the request code. Finishing this instance lets
     * a fresh onCreate read the singleton and preferences again. A cancelled result leaves the
     * screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            startActivity(Intent(this, AToolsDashboard::class.java))
            finish()
        }
    }

    /**
     * Handles two views: the environment spinner button and the zone test button.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.spinnerWS) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Selection WS")
            builder.setItems(itemsSpinner) { dialog, which ->
                findViewById<ButtonFont>(R.id.spinnerWS).text = itemsSpinner[which]
                // The items come from EnvironmentItems environment strings, so the cast to String
                // matches what was stored.
                wsSelected = itemsSpinner[which] as String
                // clear() removes every key, including customWS, so a later onCreate no longer
                // shows "Custom WS".
                val editor: SharedPreferences.Editor? = preferences2?.edit()?.clear()
                editor?.apply()
                customWsState = null
                // For example, choosing the name of PROD_WS sets both URLs from that entry's wsbad
                // and wsexterne.
                wsBadUrl = EnvironmentItems.fromEnvironmentName(wsSelected)?.wsbad
                wsExterneUrl = EnvironmentItems.fromEnvironmentName(wsSelected)?.wsexterne
                val libWSBAD = findViewById<TextView>(R.id.libWSBAD)
                libWSBAD.text = "WSBAD " + getString(R.string.selectione) + "\n" + wsBadUrl
                val libWSEXTERNE = findViewById<TextView>(R.id.libWSEXTERNE)
                libWSEXTERNE.visibility = View.VISIBLE
                libWSEXTERNE.text = "WSEXTERNE " + getString(R.string.selectione) + "\n" + wsExterneUrl
                // The new URLs and the environment name are persisted here. Only the local fields
                // and labels change on screen.
                PreferencesManager.getInstance(this).setWsBadUrl(wsBadUrl)
                PreferencesManager.getInstance(this).setWsExterneUrl(wsExterneUrl)
                PreferencesManager.getInstance(this).setWsEnvironment(wsSelected)
                dialog.dismiss()
                // If the package lookup fails, the version passed to the configuration call is
                // null.
                val pInfo: PackageInfo? = try {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                }
                val version = pInfo?.versionName
                // Runs the configuration request off the UI thread. The Handler field was created
                // on the thread that built this activity, so its handleMessage runs on that
                // thread's looper.
                Thread(
                    Dialogue.thread_getConfigInitFonction(
                        handlerGetConfigInitFonction,
                        Singleton.getInstance().getAuthent().sessionID,
                        "",
                        "banque",
                        "ANDROID",
                        version
                    )
                ).start()

                // Reinitialisation de Tealium avec les nouveaux environnements
                reinitTealium()
                // With an open session, the user is shown the environment-change dialog. Without
                // one, an active ALD flag in the inherited preferences is removed and a toast
                // reports it.
                if (Singleton.getInstance().getAuthent().sessionID != null) {
                    showChangeEnvDialog()
                } else {
                    if (preferences.getBoolean("sp_ald_status_on", false)) {
                        Toast.makeText(this, "Mode ALD désactivé", Toast.LENGTH_LONG).show()
                        val editor: SharedPreferences.Editor? = preferences.edit()
                        editor?.remove("sp_ald_status_on")
                        editor?.apply()
                    }
                }
            }
            builder.create().show()
        } else if (v.id == R.id.btZoneInterTest) {
            // Requests zone data with fixed arguments; handlerZoneInter receives the answer.
            Thread(Dialogue.thread_getZoneInter(handlerZoneInter, "smartphone", "", "banque")).start()
        }
    }

    /**
     * Destroys the existing instance before creating one under the same name. When
     * getTealiumConfig returns null, no instance is left after this call.
     */
    private fun reinitTealium() {
        Tealium.destroyInstance("tealium_instance")
        val tealiumConfig: ConfigTealium? = getTealiumConfig()
        if (tealiumConfig != null) {
            val builder = Tealium.Config.create(
                this.application,
                tealiumConfig.tealiumAccountName,
                tealiumConfig.tealiumProfileName,
                tealiumConfig.tealiumEnvironnementName
            )
            builder.setDatasourceId(this.resources.getString(R.string.datasourceId))
            Tealium.createInstance("tealium_instance", builder)
        }
    }

    /**
     * QPA_WS and QPA_IP_WS, compared without case, map to the QA configuration, and PROD_WS maps
     * to prod. Any other name falls to dev; for example, a blank wsSelected gets the dev
     * configuration.
     */
    private fun getTealiumConfig(): ConfigTealium? {
        return if (wsSelected.equals(
                EnvironmentItems.QPA_WS.environment,
                ignoreCase = true
            ) || wsSelected.equals(EnvironmentItems.QPA_IP_WS.environment, ignoreCase = true)
        ) {
            ConfigTealium.getQaConfig(applicationContext)
        } else if (wsSelected.equals(EnvironmentItems.PROD_WS.environment, ignoreCase = true)) {
            ConfigTealium.getProdConfig(applicationContext)
        } else {
            ConfigTealium.getDevConfig(applicationContext)
        }
    }

    /**
     * The OK button only hides the keyboard and closes the menu; no logout happens here. Any
     * exception while building or showing the dialog is logged at INFO level.
     */
    private fun showChangeEnvDialog() {
        try {
            val alertDialog: AlertDialog = alertDialogFactory.createAlertDialog(
                R.string.change_env_deconnexion,
                R.string.common_empty,
                false,
                R.string.common_ok,
                { dialog: DialogInterface?, which: Int ->
                    hideKeyboardAndCloseMenu()
                })
            alertDialog.show()
        } catch (e: Exception) {
            Logger.getAnonymousLogger().log(Level.INFO, logTag, e)
        }
    }

    /**
     * A missing payload is ignored. Only return code "0000", compared without case, stores the
     * authentication public key; other codes are dropped without notice.
     */
    private val handlerGetConfigInitFonction: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val listeConfigInitFonction = msg.data.getSerializable("KGetConfigInitFonction") as ListeConfigInitFonction?
            if (listeConfigInitFonction == null) {
                return
            }
            if (listeConfigInitFonction.getReturnCode().equals("0000", ignoreCase = true)) {
                val pm = PrefsManager.getInstance(this@AToolsDashboard)
                pm.setAuthenticationPublicKey(listeConfigInitFonction.getAuthenticationPublicKey())
            }
        }
    }

    /**
     * Only the first back-key press (repeatCount 0) hides progress and finishes the activity.
     * Returning false leaves the key unconsumed for the dialog.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> if (event.repeatCount == 0) {
                    hideProgress()
                    finish()
                }
            }
        }
        return false
    }

    // récupérer le gestionnaire de menu et l'instancier
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return inflateUniversalMenu(this, menu, redArrowBack)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Without a session, opens the authentication screen; with one, delegates to the
            // singleton's logout dialog.
            R.id.menu_home_deconnect -> if (Singleton.getInstance().getAuthent().sessionID == null) {
                startActivity(Intent(this, AAuthent::class.java))
            } else {
                Singleton.getInstance().showLogoutDialog(this)
            }

            R.id.menu_home_infos ->
            {
                val intent = Intent(this, ADashBoard::class.java)
                // CLEAR_TOP removes any activities above an existing ADashBoard in the task
                // instead of stacking a new copy over them.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        }
        // The superclass is called even for handled items, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    // méthode appelée avant l'affichage du menu des options par un appui sur le bouton approprié
    // peut servir si on souhaite changer les options
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        updateConnectionMenuItem(this, menu, redArrowBack)
        return super.onPrepareOptionsMenu(menu)
    }


    /**
     * Always shows a toast with reason, image and link first. Then it opens the web view with the
     * link for type "page" or the image for type "image", both compared without case. Any other
     * type opens nothing.
     */
    private val handlerZoneInter: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val listeZoneInter = msg.data.getSerializable("KZoneInter") as ZoneInter?
            if (listeZoneInter != null) {
                Toast.makeText(this@AToolsDashboard, "ZoneInter ne s'affiche par car:" + listeZoneInter.reason + "\nimage:" + listeZoneInter.image + "\nlink:" + listeZoneInter.link, Toast.LENGTH_LONG).show()
                try {
                    if (listeZoneInter.type.equals("page", ignoreCase = true)) {
                        val intentInter = Intent(this@AToolsDashboard, ZonesInterWebView::class.java)
                        intentInter.putExtra("inter_url", listeZoneInter.link)
                        startActivity(intentInter)
                    }
                    if (listeZoneInter.type.equals("image", ignoreCase = true)) {
                        val intentInter = Intent(this@AToolsDashboard, ZonesInterWebView::class.java)
                        intentInter.putExtra("inter_url", listeZoneInter.image)
                        startActivity(intentInter)
                    }
                } catch (e: Exception) {
                    // On failure the same toast text is shown again.
                    Toast.makeText(this@AToolsDashboard, "ZoneInter ne s'affiche par car:" + listeZoneInter.reason + "\nimage:" + listeZoneInter.image + "\nlink:" + listeZoneInter.link, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        /**
         * Used as the message text of the log record in showChangeEnvDialog.
         */
        private var logTag = "ERROR"
    }
}
