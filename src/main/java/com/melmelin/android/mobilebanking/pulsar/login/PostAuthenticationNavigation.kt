/*
 * Routes the user to one screen after login. dispatch finds the first ConstantsList key held as a
 * string in the incoming Bundle and runs the lambda at the same index in redirects, falling back
 * to the dashboard when there is no Bundle or no match. Most targets start an Activity at once,
 * and professional sessions get a toast instead for some of them. The two closed-account flows
 * fetch the account summary on a worker thread and finish in Handler callbacks that share ribHisto
 * and selectedSynt. The callback shows and hides a loader around those fetches and gets onSuccess
 * on most paths.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.ContextThemeWrapper
import android.widget.Toast

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.AMitanix
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceHome
import com.melmelin.android.mobilebanking.activities.cb_option_internationale.ACbOptIntAccueil
import com.melmelin.android.mobilebanking.activities.cbr.ACBRListe
import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardCallConseiller
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource
import com.melmelin.android.mobilebanking.activities.config.AWearConfig
import com.melmelin.android.mobilebanking.activities.contacts.AContacts
import com.melmelin.android.mobilebanking.activities.dashboard.ConfigureFavoriteTransferActivity
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursCBNew
import com.melmelin.android.mobilebanking.activities.encours.AEnCoursDetailsNew
import com.melmelin.android.mobilebanking.activities.historique.AHistorique
import com.melmelin.android.mobilebanking.activities.izicash.AIziCashTestEligible
import com.melmelin.android.mobilebanking.activities.prelevement.AListComptesPrelevements
import com.melmelin.android.mobilebanking.activities.synthese.ASynthese
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete
import com.melmelin.android.mobilebanking.commons.entities.FunctionName
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.commons.utils.Constantes
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager
import com.melmelin.android.mobilebanking.features.credits.view.ACreditsList
import com.melmelin.android.mobilebanking.features.diddy.ADiddy
import com.melmelin.android.mobilebanking.features.documents.ADocuments
import com.melmelin.android.mobilebanking.features.msi.AMsiAccueil
import com.melmelin.android.mobilebanking.features.msi.AMsiNewMessage
import com.melmelin.android.mobilebanking.features.parameters.AParametres
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarFeature
import com.melmelin.android.mobilebanking.pulsar.navigation.PulsarNavigation
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.PrefsManager
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper

/**
 * activity serves as the Context and starts every target, while mSharedPreferences is only handed
 * to TilesManager when closed-account tiles are removed. Build this on a thread with a Looper: the
 * Handler properties below bind to the constructing thread's Looper, and their callbacks run
 * there.
 */
class PostAuthenticationNavigation(
    private val activity: Activity,
    private val callback: PostAuthenticationCallback,
    private val mSharedPreferences: SharedPreferences
) {

    /**
     * Position matters: a key found at index i runs redirects[i].
     */
    private val constantsList: ConstantsList = ConstantsList()
    /**
     * Fixed at construction from the session's isPro, unlike the isPro that dispatch computes. It
     * is appended to numeroAbonne when closed-account tiles are removed.
     */
    private val accountTypeSuffix: String = if (Singleton.getInstance().authent.isPro) "PRO" else ""
    /**
     * Set from the Bundle by loadSyntheseHisto or loadSyntheseEnCours before the fetch starts,
     * then matched against account RIBs by the Handlers. An absent value becomes an empty string.
     */
    private lateinit var ribHisto: String
    /**
     * Chosen by enCoursSyntHandler and read later by enCoursCbHandler, so it must stay set between
     * the two callbacks. histoHandler uses its own local variable instead.
     */
    private var selectedSynt: CompteInterneSynt? = null

    /**
     * Dispatch de navigation en tenant compte des comptes clos
     */
    fun dispatch(bundle: Bundle?) {
        // With a live session the flag comes from the session; without a sessionID it falls back
        // to the stored preference.
        val isPro = if (Singleton.getInstance().authent.sessionID != null) {
            Singleton.getInstance().authent.isPro
        } else {
            PreferencesManager.getInstance(activity).isPro()
        }

        if (bundle != null) {
            // Example: a Bundle holding strings for both KToDocuments and KToVirement gives index
            // 1, because KToVirement comes earlier in the list, so openTransferPulsar runs.
            val index = findRedirectIndex(bundle)
            if (index == -1) {
                openDashboard()
            } else {
                // redirects must have as many entries as constantsList, in the same order. Several
                // keys share a target: KToVirement and KToPulsarTransfer both reach
                // openTransferPulsar, KToCBWallet and KToPulsarCBWallet both reach openCardPulsar,
                // and KOIAccueil reaches openCbOptInt.
                redirects[index].redirect(bundle, isPro)
            }
        } else {
            openDashboard()
        }
    }

    /**
     *  Methods for redirection, indexed like the keys of constantsList
     */
    private val redirects = arrayOf(
        RedirectMethods { extras, isPro -> openSynthese(extras) },
        RedirectMethods { extras, isPro -> openTransferPulsar() },
        RedirectMethods { extras, isPro -> openCardPulsar() },
        RedirectMethods { extras, isPro -> openFavoriteTransfer() },
        RedirectMethods { extras, isPro -> openCredits(extras, isPro) },
        RedirectMethods { extras, isPro -> openAssurances(extras, isPro) },
        RedirectMethods { extras, isPro -> openDocuments(extras) },
        RedirectMethods { extras, isPro -> openRdv(extras, isPro) },
        RedirectMethods { extras, isPro -> openRetraitSms(isPro) },
        RedirectMethods { extras, isPro -> openPrelevements() },
        RedirectMethods { extras, isPro -> openCallConseiller() },
        RedirectMethods { extras, isPro -> openUnlockCard() },
        RedirectMethods { extras, isPro -> openEnrollCard(extras) },
        RedirectMethods { extras, isPro -> openContacts(extras, isPro) },
        RedirectMethods { extras, isPro -> openMsi(extras, isPro) },
        RedirectMethods { extras, isPro -> openNewMessage(isPro) },
        RedirectMethods { extras, isPro -> openMitanix(extras) },
        RedirectMethods { extras, isPro -> openCbr() },
        RedirectMethods { extras, isPro -> openWearConfig() },
        RedirectMethods { extras, isPro -> loadSyntheseHisto(extras) },
        RedirectMethods { extras, isPro -> loadSyntheseEnCours(extras) },
        RedirectMethods { extras, isPro -> openTransferPulsar() },
        RedirectMethods { extras, isPro -> openCardPulsar() },
        RedirectMethods { extras, isPro -> openParametres() },
        RedirectMethods { extras, isPro -> openCbOptInt() },
        RedirectMethods { extras, isPro -> handleBundleUri(extras) }
    )

    /**
     * Scans keys in list order and returns the position of the first key whose Bundle value is a
     * non-null String. A key that is absent or holds a non-String value is skipped. The keys are
     * unique, so indexOf returns the same position the loop reached.
     */
    private fun findRedirectIndex(bundle: Bundle): Int {
        for (key in constantsList) {
            bundle.getString(key)?.let {
                return constantsList.indexOf(key)
            }
        }
        return -1
    }

    /**
     * IWANT_RED_ARROW_BACK is passed on only when it is true in the incoming Bundle; a missing key
     * reads as false. The same pattern recurs in every open method that takes a Bundle.
     */
    private fun openSynthese(bundle: Bundle) {
        val intent = Intent(activity, ASynthese::class.java).apply {
            if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) putExtra("IWANT_RED_ARROW_BACK", true)
        }
        activity.startActivity(intent)
        callback.onSuccess()
    }

    private fun openNewMessage(isPro: Boolean) {
        // Professional users only see a toast. Others get the new-message screen with the back
        // arrow always requested and the KToMsiNewMessage marker set.
        if (isPro) {
            showToast("Accès à\u00a0 la messagerie non autorisé pour les professionnels")
            callback.onSuccess()
        } else {
            val intentMsi = Intent(activity, AMsiNewMessage::class.java)
            intentMsi.putExtra("IWANT_RED_ARROW_BACK", true)
            intentMsi.putExtra("KToMsiNewMessage", "KToMsiNewMessage")
            activity.startActivity(intentMsi)
            callback.onSuccess()
        }
    }

    private fun openMsi(bundle: Bundle, isPro: Boolean) {
        if (isPro) {
            showToast("Accès à\u00a0 la messagerie non autorisé pour les professionnels")
        } else {
            val intentMsi = Intent(activity, AMsiAccueil::class.java)
            if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentMsi.putExtra("IWANT_RED_ARROW_BACK", true)
            activity.startActivity(intentMsi)
        }
        // onSuccess runs whether or not the screen was opened.
        callback.onSuccess()
    }

    private fun openMitanix(bundle: Bundle) {
        val intentMitanix = Intent(activity, AMitanix::class.java)
        if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentMitanix.putExtra("IWANT_RED_ARROW_BACK", true)
        activity.startActivity(intentMitanix)
        callback.onSuccess()
    }

    /**
     * Professional users get a toast and the contacts list. CLEAR_TOP brings an existing instance
     * of that list forward and closes the Activities above it. Other users get the agency details
     * screen, marked with KDetailsContact.
     */
    private fun openContacts(bundle: Bundle, isPro: Boolean) {
        if (isPro) {
            showToast("Accès aux Contacts non autorisé pour les professionnels")
            activity.startActivity(Intent(activity, AContacts::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        } else {
            val intentContacts = Intent(activity, AAgenceDetails::class.java)
            if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentContacts.putExtra("IWANT_RED_ARROW_BACK", true)
            intentContacts.putExtra("KDetailsContact", "KDetailsContact")
            activity.startActivity(intentContacts)
        }
        callback.onSuccess()
    }

    private fun openEnrollCard(bundle: Bundle) {
        // A missing KENROLMENTSOURCE gives EnrolmentSource.DEFAULT; a stored int must be a valid
        // ordinal of the enum.
        val source = EnrolmentSource.values()[bundle.getInt("KENROLMENTSOURCE", EnrolmentSource.DEFAULT.ordinal)]
        val typeEnrollement = bundle.getSerializable("KEYTOPENROLLEMENT")
        // Without KEYTOPENROLLEMENT nothing is launched, but onSuccess is still called. A present
        // value must be a Constantes.topEnrollement.
        if (typeEnrollement != null) {
            activity.startActivity(ACloudCardEnrollCard.newIntent(activity, typeEnrollement as Constantes.topEnrollement, source))
        }
        callback.onSuccess()
    }

    private fun openUnlockCard() {
        // Always opens enrolment in DemandeDeblocage mode and takes nothing from the Bundle.
        activity.startActivity(ACloudCardEnrollCard.newIntent(activity, Constantes.topEnrollement.DemandeDeblocage))
        callback.onSuccess()
    }

    private fun openCallConseiller() {
        // The advisor call screen always opens with the FRAUD type.
        activity.startActivity(ACloudCardCallConseiller.createIntent(activity, CloudCardTypeAppelConseiller.FRAUD))
        callback.onSuccess()
    }

    private fun openPrelevements() {
        activity.startActivity(Intent(activity, AListComptesPrelevements::class.java))
        callback.onSuccess()
    }

    private fun openRetraitSms(isPro: Boolean) {
        if (isPro) {
            showToast("Accès au Retrait SMS non autorisé pour les professionnels")
            callback.onSuccess()
        } else {
            activity.startActivity(Intent(activity, AIziCashTestEligible::class.java))
            callback.onSuccess()
        }
    }

    /**
     * Professional users get a refusal toast. For others there are three outcomes: if Diddy is
     * available its screen opens. If not, a hidden RDVENLIGNE function shows the closed message,
     * and a visible one shows the future-availability message followed by the availability date.
     */
    private fun openRdv(bundle: Bundle, isPro: Boolean) {
        if (isPro) {
            showToast("Accès au service prise de rendez-vous non autorisé pour les professionnels")
        } else {
            if (!PrefsManager.getInstance(activity).isDiddyAvailable) {
                if (!ItemMenuUtils.isFunctionVisible(FunctionName.RDVENLIGNE, activity)) {
                    showToast(PrefsManager.getInstance(activity).messageFerme)
                } else {
                    showToast(PrefsManager.getInstance(activity).messageDispoFuture + PrefsManager.getInstance(activity).diddyDateDispo)
                }
            } else {
                val intentDiddy = Intent(activity, ADiddy::class.java)
                if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentDiddy.putExtra("IWANT_RED_ARROW_BACK", true)
                activity.startActivity(intentDiddy)
            }
        }
        callback.onSuccess()
    }

    private fun openDocuments(bundle: Bundle) {
        val intentNotifications = Intent(activity, ADocuments::class.java)
        if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentNotifications.putExtra("IWANT_RED_ARROW_BACK", true)
        activity.startActivity(intentNotifications)
        callback.onSuccess()
    }

    private fun openAssurances(bundle: Bundle, isPro: Boolean) {
        if (isPro) {
            showToast("Accès aux Assurances non autorisé pour les professionnels")
        } else {
            val intentAssurances = Intent(activity, AAssuranceHome::class.java)
            if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentAssurances.putExtra("IWANT_RED_ARROW_BACK", true)
            activity.startActivity(intentAssurances)
        }
        callback.onSuccess()
    }

    private fun openCredits(bundle: Bundle, isPro: Boolean) {
        if (isPro) {
            showToast("Accès aux Crédits non autorisé pour les  professionnels")
        } else {
            val intentCredits = Intent(activity, ACreditsList::class.java)
            if (bundle.getBoolean("IWANT_RED_ARROW_BACK")) intentCredits.putExtra("IWANT_RED_ARROW_BACK", true)
            activity.startActivity(intentCredits)
        }
        callback.onSuccess()
    }

    private fun openCbr() {
        // isCbrAvailable reads the current session's menu settings. When CBR is missing or hidden,
        // the user gets the function-unavailable toast instead.
        if (isCbrAvailable()) {
            val intent = Intent(activity, ACBRListe::class.java)
            activity.startActivity(intent)
        } else {
            showToast(activity.getString(R.string.lib_param_menu_fonction_indisponible))
        }
        callback.onSuccess()
    }

    private fun openWearConfig() {
        activity.startActivity(Intent(activity, AWearConfig::class.java))
        callback.onSuccess()
    }

    private fun openParametres() {
        activity.startActivity(Intent(activity, AParametres::class.java))
        callback.onSuccess()
    }

    private fun openCbOptInt() {
        activity.startActivity(Intent(activity, ACbOptIntAccueil::class.java))
        callback.onSuccess()
    }

    private fun openTransferPulsar() {
        // The false argument is passed to PulsarNavigation unchanged. This method serves both
        // KToVirement and KToPulsarTransfer.
        PulsarNavigation.navigate(PulsarFeature.TRANSFER, activity, false)
        callback.onSuccess()
    }

    private fun openCardPulsar() {
        PulsarNavigation.navigate(PulsarFeature.CARD, activity, false)
        callback.onSuccess()
    }

    /**
     * CLEAR_TOP brings an existing dashboard in this task forward and closes the Activities above
     * it, instead of stacking a new one.
     */
    private fun openDashboard() {
        val intent = Intent(activity, ADashBoard::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivity(intent)
        callback.onSuccess()
    }

    private fun isCbrAvailable(): Boolean {
        // Builds the menu key from codeCaisse plus ";pro" or ";part". For example, codeCaisse
        // 12345 in a personal session gives "12345;part". Returns the isAffichage flag of the
        // first entry named CBR in any letter case, or false when there is none.
        val sessionSuffix = ";" + (if (Singleton.getInstance().authent.isPro) "pro" else "part")
        val key = Singleton.getInstance().authent.codeCaisse + sessionSuffix
        for (menuItem in PreferencesManager.getInstance(activity).getParamMenu(key).lstFonctionnalite) {
            if (menuItem.nom.equals("CBR", ignoreCase = true)) {
                return menuItem.isAffichage
            }
        }
        return false
    }

    private fun openFavoriteTransfer() {
        activity.startActivity(Intent(activity, ConfigureFavoriteTransferActivity::class.java))
        callback.onSuccess()
    }

    private fun showToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    //===========Compte cloture=========//

    private val histoHandler = Handler { msg ->
        val synthese = msg.data.getSerializable("KSynthese") as ComptesSynthese
        // Result code 0000 means the summary is usable; any other code shows the server's message.
        // The RIB match ignores case and skips accounts with no RIB, and the first match opens the
        // history screen with that account and the session.
        if (synthese.resultat.equals("0000", ignoreCase = true)) {
            var selectedSynt: CompteInterneSynt? = null
            for (synt in synthese.listeComptes) {
                if (synt.numeroRib != null && synt.numeroRib.equals(ribHisto, ignoreCase = true)) {
                    selectedSynt = synt
                    break
                }
            }
            if (selectedSynt != null) {
                val intentHisto = Intent(activity, AHistorique::class.java)
                intentHisto.putExtra("KItemSynthese", selectedSynt)
                intentHisto.putExtra("KAuthent", Singleton.getInstance().authent)
                activity.startActivity(intentHisto)
            } else {
                // No account carries the requested RIB, so it is treated as closed: its tiles are
                // dropped and the closed-account dialog is shown.
                showClosedAccountDialog(listOf(ribHisto))
            }
        } else {
            showToast(synthese.message)
        }
        // Reached on every branch of this callback, so the loader shown by loadSyntheseHisto is
        // hidden and onSuccess is called once.
        callback.hideProgress()
        callback.onSuccess()
        // Returning true marks the message as handled.
        true
    }

    /**
     * The RIB is stored before the worker starts, so histoHandler can read it when the summary
     * arrives. The Runnable from Dialogue.thread_getSynthese runs on a new Thread and reports back
     * through histoHandler on the constructing thread.
     */
    private fun loadSyntheseHisto(bundle: Bundle) {
        ribHisto = bundle.getString("KToRIBSyntheseHistoALD") ?: ""
        callback.showLoader()
        Thread(Dialogue.thread_getSynthese(histoHandler, Singleton.getInstance().authent)).start()
    }

    private val enCoursSyntHandler = Handler { msg ->
        val synthese = msg.data.getSerializable("KSynthese") as ComptesSynthese
        // Same matching as histoHandler, but the match is kept in the selectedSynt field, because
        // the next step, enCoursCbHandler, needs it.
        if (synthese.resultat.equals("0000", ignoreCase = true)) {
            selectedSynt = null
            for (synt in synthese.listeComptes) {
                if (synt.numeroRib != null && synt.numeroRib.equals(ribHisto, ignoreCase = true)) {
                    selectedSynt = synt
                    break
                }
            }
            if (selectedSynt != null) {
                // Starts a second fetch for the account's card outstanding items, passing the
                // session, the account's RIB and its encoursM1.
                callback.showLoader()
                Thread(
                    Dialogue.thread_getEnCoursCB(
                        enCoursCbHandler,
                        Singleton.getInstance().authent.sessionID,
                        selectedSynt?.numeroRib,
                        null,
                        selectedSynt?.encoursM1
                    )
                ).start()
                // Returns early and leaves hideProgress and onSuccess to enCoursCbHandler, which
                // ends this chain.
                return@Handler true
            } else {
                showClosedAccountDialog(listOf(ribHisto))
            }
        } else {
            showToast(synthese.message)
        }
        callback.hideProgress()
        callback.onSuccess()
        true
    }

    private val enCoursCbHandler = Handler { msg ->
        val entetes = msg.data.getSerializable("KTabEncoursCb") as EnCoursCBEntetes
        // On 0000, entries without a card number are dropped. Exactly one remaining entry opens
        // its details directly; any other count, zero included, opens the list. Example: three
        // entries with one null numrCart leave two, so the list screen opens.
        if (entetes.codeRetour.equals("0000", ignoreCase = true)) {
            val filteredEncours = filterEnCoursWithoutDetails(entetes.listEnCoursCBItemEntete)
            callback.hideProgress()
            if (filteredEncours.size == 1) {
                val detailIntent = Intent(activity, AEnCoursDetailsNew::class.java)
                detailIntent.putExtra("KAuthent", Singleton.getInstance().authent)
                detailIntent.putExtra("KItemSynthese", selectedSynt)
                detailIntent.putExtra("KItemENCOURSCB", filteredEncours[0])
                activity.startActivity(detailIntent)
            } else {
                val listIntent = Intent(activity, AEnCoursCBNew::class.java)
                listIntent.putExtra("KItemSynthese", selectedSynt)
                listIntent.putExtra("KListEnCours", filteredEncours)
                listIntent.putExtra("KAuthent", Singleton.getInstance().authent)
                activity.startActivity(listIntent)
            }
        } else {
            // Any other return code hides the loader and shows the generic network error.
            callback.hideProgress()
            showToast(activity.getString(R.string.reseau_error))
        }
        callback.onSuccess()
        true
    }

    private fun loadSyntheseEnCours(bundle: Bundle) {
        // Same entry point as loadSyntheseHisto, but the summary goes to enCoursSyntHandler, which
        // chains the outstanding-items fetch.
        ribHisto = bundle.getString("KToRIBSyntheseEnCoursALD") ?: ""
        callback.showLoader()
        Thread(Dialogue.thread_getSynthese(enCoursSyntHandler, Singleton.getInstance().authent)).start()
    }

    /**
     * Removes entries through the iterator, in place. The returned list is the same object
     * received from entetes, now without entries whose numrCart is null.
     */
    private fun filterEnCoursWithoutDetails(list: ArrayList<EnCoursCBItemEntete>): ArrayList<EnCoursCBItemEntete> {
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.numrCart == null) {
                iterator.remove()
            }
        }
        return list
    }

    private fun showClosedAccountDialog(closedAccounts: List<String>) {
        // Tiles for the given RIBs are removed under the key numeroAbonne plus accountTypeSuffix
        // before the dialog is built, so they are gone even if the dialog cannot be shown.
        TilesManager.getInstance().removeAccountsTiles(closedAccounts, Singleton.getInstance().authent.numeroAbonne + accountTypeSuffix, mSharedPreferences)
        // The dialog uses a light theme wrapper, and its OK button uses the shared
        // DismissListener.
        val dlgAlert = AlertDialog.Builder(ContextThemeWrapper(activity, android.R.style.Theme_Light))
        dlgAlert.setPositiveButton(R.string.common_ok, DismissListener)
        dlgAlert.setMessage(activity.resources.getString(R.string.dialog_compte_clos_message))
            .setTitle(activity.resources.getString(R.string.dialog_compte_clos_title))
        val alertDialog = dlgAlert.create()
        // An exception from show() is swallowed, so the calling Handler still goes on to
        // hideProgress and onSuccess.
        try {
            alertDialog.show()
        } catch (e: Exception) {
        }
    }

    //=====Navigation by push===========//

    fun handleBundleUri(bundleExtra: Bundle) {
        // A missing KToUri becomes an empty string, which is handed to handleUri like any other
        // value.
        val uri = if (bundleExtra.getString("KToUri") != null) bundleExtra.getString("KToUri") else ""
        if (uri != null) {
            handleUri(uri)
        } else {
            openDashboard()
        }
    }

    private fun handleUri(uri: String) {
        // Checked in order: the two transfer paths first, then the card path from resources, then
        // the dashboard. Matching is by substring, so any URI containing a path counts.
        if (uri.contains(NavigationHelper.getTransferPath(activity)) || uri.contains(NavigationHelper.getTransferAlternatePath(activity))) {
            PulsarNavigation.navigateToTransfer(activity)
            // Both Pulsar branches finish the current Activity without calling onSuccess; only the
            // dashboard branch calls it, through openDashboard.
            activity.finish()
        } else {
            val cardCallbackUrl = activity.getString(R.string.push_inapp_path_card)
            if (uri.contains(cardCallbackUrl)) {
                PulsarNavigation.navigate(PulsarFeature.CARD, activity, false)
                activity.finish()
            } else {
                openDashboard()
            }
        }
    }

    /**
     * Type of each redirects entry. It receives the incoming Bundle and the isPro that dispatch
     * computed; most entries ignore one or both.
     */
    private fun interface RedirectMethods {
        fun redirect(bundle: Bundle, isPro: Boolean)
    }
}
