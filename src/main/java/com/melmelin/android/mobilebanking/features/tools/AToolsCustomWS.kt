package com.melmelin.android.mobilebanking.features.tools

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.caisse.epargne.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.utils.ButtonFont
import com.melmelin.android.mobilebanking.utils.CustomTextView
import com.melmelin.android.mobilebanking.utils.Singleton

class AToolsCustomWS : AbstractSimpleActivity() {

    /**
     * Set only by highlightProtocol, together with baseUrl. validateInput refuses to save until it
     * is true.
     */
    private var protocolChosen: Boolean = false //états de présence du bouton https ou http sélectionné
    private var baseUrl: String? = null //Http ou Https
    private var wsBadUrl: String? = null //UrlWsBad tout juste sélectionnée
    private var wsExterneUrl: String? = null //UrlWsExterne tout juste sélectionnée
    private var savedWsBadUrl: String? = null //UrlWsBad précédemment utilisée
    private var savedWsExterneUrl: String? = null //UrlWsExterne précédemment utilisée
    private var savedWsBadText: String? = null //NomWsBad précédemment utilisée
    private var savedWsExterneText: String? = null //NomWsExterne précédemment utilisée

    companion object {
        /**
         * Keys inside the "custom_ws" preferences file.
         */
        private var urlWsBadKey = "urlWsBadOld"
        private var urlWsExterneKey = "urlWsExterneOld"
        private var urlWsBadTextKey = "urlWsBadTextOld"
        private var urlWsExterneTextKey = "urlWsExterneTextOld"
        private var customWsKey = "customWS"
        private var yesValue = "yes"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val titleBar = findViewById<CustomTextView>(R.id.titlebar)

        titleBar.text = getString(com.melmelin.android.mobilebanking.R.string.custom_ws_title)
        //On ajoute nos preferences (custom_ws)

        preferences = applicationContext.getSharedPreferences("custom_ws", Context.MODE_PRIVATE)
        // These must be loaded before restoreUrlsFromBundle runs, because it reads the saved names
        // to decide whether recovery is offered.
        savedWsBadUrl = preferences.getString(urlWsBadKey, null)
        savedWsExterneUrl = preferences.getString(urlWsExterneKey, null)
        savedWsBadText = preferences.getString(urlWsBadTextKey, null)
        savedWsExterneText = preferences.getString(urlWsExterneTextKey, null)

        //On set les listeners
        findViewById<ButtonFont>(R.id.wsCustomHttpButton).setOnClickListener {
            // Each protocol button passes itself as the chosen button and the other one as
            // unchosen.
            highlightProtocol("http://", findViewById(R.id.wsCustomHttpButton), findViewById(R.id.wsCustomHttpsButton))
        }

        findViewById<ButtonFont>(R.id.wsCustomHttpsButton).setOnClickListener {
            highlightProtocol("https://", findViewById(R.id.wsCustomHttpsButton), findViewById(R.id.wsCustomHttpButton))
        }

        findViewById<ButtonFont>(R.id.wsCustomHistoryRecoverButton).setOnClickListener {
            //we restore the previously saved custom urls
            saveCustomWs()
        }

        findViewById<ButtonFont>(R.id.wsCustomValidateButton).setOnClickListener {
            //we check the input, then put all the values in their right preferences and set the customWsKey to Yes
            validateInput()
        }

        // Si le bundle n'est pas vide on restaure les données qu'il contient
        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            // Without extras, neither recovery layout has its visibility set here, and wsBadUrl
            // and wsExterneUrl stay null.
            if (bundle != null) {
                restoreEnvFromBundle(bundle)
                restoreUrlsFromBundle(bundle)
            }
        }
    }

    /**
     * Méthode qui permet de vérifier si l'utilisateur est déconnecté pour choisir l'action à réaliser
     * Cette action est réalisée quand on valide le changement d'environnement soit avec le changement d'URL WS soit avec le retour sur les urls recommandées
     */
    private fun checkSessionAndFinish() {
        val singleton:Singleton = Singleton.getInstance()
        val authent:Authent? = singleton.authent
        // The Singleton must hold an Authent here, or !! throws. With an open session, the
        // disconnect dialog is shown and the activity stays open without a result.
        if (authent!!.sessionID != null) {
            showDisconnectDialog()
        } else {
            setResult(RESULT_OK, null)
            this@AToolsCustomWS.finish()
        }
    }

    /**
     * Vérification de la cohérence des données saisies pour l'utilisateur
     */
    private fun validateInput() {
        // The protocol is checked first, so its error appears before the URL error. A text made
        // only of spaces counts as filled.
        if(protocolChosen && findViewById<EditText>(R.id.customWsUrl).text.toString().isNotEmpty()) {
            saveUrlsFromInput()
        } else {
            //This is for the error Dialog
            if (!protocolChosen) {
                showErrorDialog("Erreur - Manque d'informations", "Merci de renseigner le mode http")
            } else if (findViewById<EditText>(R.id.customWsUrl).text.toString().isEmpty()) {
                showErrorDialog("Erreur - Manque d'informations", "Merci de renseigner l'url")
            }
        }
    }

    /**
     * Sauvegarde des anciennes données saisies par l'utilisateur
     */
    private fun saveCustomWs() {
        // This does nothing unless both saved URLs were loaded. The active endpoints take the
        // values loaded from preferences in onCreate, while the bundle URLs, when both came, become
        // the new saved values, so the two pairs swap. The name keys receive the full URLs.
        if (savedWsBadUrl != null && savedWsExterneUrl != null) {
            PreferencesManager.getInstance(this)!!.wsBad = savedWsBadUrl
            PreferencesManager.getInstance(this)!!.wsExterne = savedWsExterneUrl
            val editor = preferences.edit()
            if (wsBadUrl != null && wsExterneUrl != null) {
                editor.putString(urlWsBadKey, wsBadUrl)
                editor.putString(urlWsExterneKey, wsExterneUrl)
                editor.putString(urlWsBadTextKey, wsBadUrl)
                editor.putString(urlWsExterneTextKey, wsExterneUrl)
            }
            editor.putString(customWsKey, yesValue)
            editor.apply()
            checkSessionAndFinish()
        }
    }

    /**
     * sauvegarde les infos saisies pour le rechargement des WS plus tard
     * L'utilisateur doit avoir saisie au moins le protocole et l'Url
     */
    private fun saveUrlsFromInput() {
        // The result is baseUrl, then the text as typed with no trimming, then
        // "/WsBad/WsBad.asmx".
        val wsBadUrl = baseUrl+findViewById<EditText>(R.id.customWsUrl).text.toString()+"/WsBad/WsBad.asmx"
        val wsExterneUrl = baseUrl+findViewById<EditText>(R.id.customWsUrl).text.toString()+"/WsExterne/WsExterne.asmx"

        //the WSbad and WSExterne url used in the app
        PreferencesManager.getInstance(this)!!.wsBad = wsBadUrl
        PreferencesManager.getInstance(this)!!.wsExterne = wsExterneUrl

        //We save the previously chosen URLs if there are some
        val editor = preferences.edit()
        // The fields hold the URLs received in the bundle, which the locals above shadow. They are
        // kept for recovery only when both were received.
        if (this.wsBadUrl != null && this.wsExterneUrl != null) {
            editor.putString(urlWsBadKey, this.wsBadUrl)
            editor.putString(urlWsExterneKey, this.wsExterneUrl)
            editor.putString(urlWsBadTextKey, this.wsBadUrl)
            editor.putString(urlWsExterneTextKey, this.wsExterneUrl)
        }
        // Written on every save, whether or not earlier URLs were kept.
        editor.putString(customWsKey, yesValue)
        editor.apply()

        checkSessionAndFinish()
    }

    //****************************************************************************************************************************************
    // DIALOGS
    //****************************************************************************************************************************************
    private fun showDisconnectDialog() {
        try {
            // Any exception while building or showing the dialog is ignored, and the screen stays
            // open. Pressing OK only hides the keyboard and closes the menu.
            dialogHelper.createDialog(
                com.melmelin.android.mobilebanking.R.string.change_env_deconnexion,
                com.melmelin.android.mobilebanking.R.string.common_empty,
                false,
                com.melmelin.android.mobilebanking.R.string.common_ok
            ) { _, _ -> hideKeyboardAndCloseMenu() }!!.show()
        } catch (e: Exception) {

        }
    }

    /**
     * Permet de créer un nouveau Dialog d'erreur pour l'utilisateur
     *
     * @param title   titre du dialog
     * @param message message du dialog
     */
    fun showErrorDialog(title: String, message: String) {
        // This overload takes literal title and message text instead of resource ids.
        dialogHelper.createDialog(title, message, true, getString(com.melmelin.android.mobilebanking.R.string.yes)
        ) { _, _ -> }!!.show() //On ne gere pas de retour, le message est affiche dans une dialog seulement
    }


    //****************************************************************************************************************************************
    // OTHERS
    //****************************************************************************************************************************************
    /**
     * Affiche l'environnement choisi si le bundle a été passé par l'activité précédente
     *
     * @param bundle extras passés par l'activité précédente
     */
    fun restoreEnvFromBundle(bundle: Bundle) {
        if (bundle.containsKey("ENVWS")) {
            // If the key is present with a null value, the chosen-environment row is hidden. If
            // the key is absent, the row is left as laid out.
            val environmentChoosed = bundle.getSerializable("ENVWS") as String?
            if (environmentChoosed == null) {
                findViewById<LinearLayout>(R.id.customWsChoosedLayout).visibility = View.GONE
            } else {
                findViewById<ButtonFont>(R.id.wsCustomChoosedButton).text =
                    getString(com.melmelin.android.mobilebanking.R.string.custom_ws_env_choosed, environmentChoosed)
            }
        }
    }

    /**
     * Permet de renseigner le protocole permettant de se connecter à une Url
     *
     * @param moderates   http ou https qui vont être entrées devant l'url saisie.
     * @param chosenBtn   bouton qui est maintenant au centre de l'attention
     * @param unchosenBtn bouton qui n'est maintenant plus au centre de l'attention.
     */
    private fun highlightProtocol(moderates: String, chosenBtn: Button, unchosenBtn: Button) {
        baseUrl = moderates
        chosenBtn.setBackgroundResource(com.melmelin.android.mobilebanking.R.drawable.btn_89c3_principale)
        unchosenBtn.setBackgroundResource(com.melmelin.android.mobilebanking.R.drawable.btn_89c3_secondaire_border)

        // The single-argument setTextAppearance exists only from API 23. Older devices need the
        // Context overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            chosenBtn.setTextAppearance(applicationContext, com.melmelin.android.mobilebanking.R.style.Style89c3Widget_Button_principale)
            unchosenBtn.setTextAppearance(applicationContext, com.melmelin.android.mobilebanking.R.style.Style89c3Widget_Button_secondaireBorder)
        } else {
            chosenBtn.setTextAppearance(com.melmelin.android.mobilebanking.R.style.Style89c3Widget_Button_principale)
            unchosenBtn.setTextAppearance(com.melmelin.android.mobilebanking.R.style.Style89c3Widget_Button_secondaireBorder)
        }
        // Set last, so a true flag always comes with a non-null baseUrl.
        protocolChosen = true
    }

    /**
     * Restaure les anciennes ou nouvelles derniers URLs choisis par l'utilisateur
     *
     * @param bundle bundle correspondant aux dernières urls rentrées par l'utilisateur.
     */
    fun restoreUrlsFromBundle(bundle: Bundle) {
        //Si il n'y a pas de sauvegarde des urls éxistence on ne permet pas la récupération d'une sauvegarde. A l'inverse si une sauvegarde éxiste on permet de la restaurer
        if (savedWsBadText != null && savedWsExterneText != null) {
            // Recovery is offered only when both saved names exist.
            findViewById<LinearLayout>(R.id.wsCustomRecoveryLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wsCustomNoRecoveryLayout).visibility = View.GONE
            findViewById<CustomTextView>(R.id.wsCustomTextWsBadButton).text = "WSBAD sélectionné:\n$savedWsBadText"
            findViewById<CustomTextView>(R.id.wsCustomTextWsExterneButton).text =
                "WSEXTERNE sélectionné:\n$savedWsExterneText"
        } else {
            findViewById<LinearLayout>(R.id.wsCustomRecoveryLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wsCustomNoRecoveryLayout).visibility = View.VISIBLE
        }

        //L'utilisateur à rentré une nouvelle Url auparavant (en partant de ce menu et non de la page de connexion).
        if (bundle.containsKey("URLWSBAD")) {
            // Both keys are required. If only one is present, neither field is set, and either
            // value may still be null.
            if (bundle.containsKey("URLWSEXTERNE")) {
                wsBadUrl = bundle.getSerializable("URLWSBAD") as String?
                wsExterneUrl = bundle.getSerializable("URLWSEXTERNE") as String?
            }
        }
    }

    override fun getLayoutResId() = com.melmelin.android.mobilebanking.R.layout.activity_atest_custom_ws
}
