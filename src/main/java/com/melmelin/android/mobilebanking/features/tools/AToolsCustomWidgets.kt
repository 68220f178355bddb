/*
 * Shows a test screen that lists every ReferencesRelease value except DEFAULT in a RecyclerView
 * and can re-fetch the server's function configuration. Pressing the reset button starts
 * Dialogue's request on a new thread with the session, cash-desk code, platform and app version.
 * The result comes back as a Message to a Handler, which refreshes the list, hides the loader and
 * applies the menu configuration on success. The help menu exists only when redArrowBack is false.
 * Pressing back reconfigures the Pulsar features before the activity leaves.
 */
package com.melmelin.android.mobilebanking.features.tools

import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction
import com.melmelin.android.mobilebanking.commons.entities.anr.ANRAllParams
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.features.tools.view.adapters.TestCustomWidgetsAdapter
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils
import com.melmelin.android.mobilebanking.utils.ReferencesRelease
import com.melmelin.android.mobilebanking.utils.Singleton

import kotlinx.android.synthetic.main.activity_atest_custom_widgets.*

/**
 * Activity de tests des custom widgets
 */
class AToolsCustomWidgets : AbstractSimpleActivity() {

    // Backing list shared with the adapter, so it is filled before the adapter is built and is
    // never copied.
    private val releases = ArrayList<ReferencesRelease>()

    /**
     * Adapter de la liste des composants
     */
    private lateinit var testCustomWidgetsAdapter: TestCustomWidgetsAdapter

    // Handler() binds to the looper of the thread that builds the activity, so handleMessage runs
    // there and not on the request thread.
    private val handlerGetConfigInitFonction = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The list is redrawn and the loader hidden whatever the result, even when the payload
            // is missing or an error.
            testCustomWidgetsAdapter.notifyDataSetChanged()
            hideLoader()
            // The safe cast yields null if the key is absent or holds another type, and the config
            // is then skipped.
            val fonction = msg.data.getSerializable("KGetConfigInitFonction") as? ListeConfigInitFonction
            // The config is applied only when the return code equals "0000", in any letter case,
            // and the function list is non-null.
            if (fonction != null && fonction.codeRetour.equals("0000", ignoreCase = true) && fonction.listConfigInitFonction != null)
                ItemMenuUtils.applyItemMenuConfig(fonction, context)
        }
    }

    private fun initComponentsList() {
        val listReferences = ArrayList<ReferencesRelease>()
        // Keeps every enum value whose string form is not "DEFAULT", in declaration order.
        for (references in ReferencesRelease.values()) {
            if (references.toString() != "DEFAULT") {
                listReferences.add(references)
            }
        }
        releases.addAll(listReferences)
        val layoutManager = LinearLayoutManager(this)
        // The lateinit adapter is set here, in onCreate, before the reset button can deliver a
        // message to the handler.
        testCustomWidgetsAdapter = TestCustomWidgetsAdapter(releases, context)
        componentsRecyclerView.layoutManager = layoutManager
        componentsRecyclerView.adapter = testCustomWidgetsAdapter
    }

    // Returns null when the package lookup throws, and that null is passed on as the version.
    private fun getAppVersionName(): String? {
        var versionName: String? = null
        var packageInfo: PackageInfo? = null
        hideLoader()
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (packageInfo != null) {
            versionName = packageInfo.versionName
        }
        return versionName
    }

    private fun fetchConfigInitFonction() {
        val handler = handlerGetConfigInitFonction
        val sessionID = Singleton.getInstance().authent.sessionID
        // A null cash-desk code is sent as an empty string.
        val codeCaisse = Singleton.getInstance().authent.codeCaisse ?: ""
        val configInittFonction = Dialogue.thread_getConfigInitFonction(handler,
                sessionID,
                codeCaisse,
                "banque",
                "ANDROID",
                getAppVersionName())
        // The request runs off the UI thread; its outcome reaches the screen only through the
        // handler.
        Thread(configInittFonction).start()

    }

    private fun showHelpPopup() {
        val helpPopup = AlertDialogFactory(this).createTitledDialog(R.string.custom_widgets_help_title,
                R.string.custom_widgets_help_content,
                true,
                R.string.custom_widgets_help_close,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        helpPopup.show()
    }

    override fun getLayoutResId(): Int = R.layout.activity_atest_custom_widgets

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titlebar.text = getString(R.string.custom_widgets_title)
        // The connected label and cash-desk code appear only when a session ID exists.
        if (null != authent.sessionID) {
            authentText.text = getString(R.string.custom_widgets_connected) + getString(R.string.custom_widgets_caisse) + Singleton.getInstance().authent.codeCaisse
        }
        btReset.setOnClickListener { fetchConfigInitFonction() }
        initComponentsList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With redArrowBack true no menu is inflated, but true is still returned.
        if (!redArrowBack) {
            val inflater = menuInflater
            inflater.inflate(R.menu.widgets_menu, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.menu_widgets_help -> showHelpPopup()
            else -> if (redArrowBack) {
                finish()
                return true
            }
        }
        return false
    }

    override fun onBackPressed() {
        val anrParameters = ANRAllParams()

        // The features are reset with a default ANRAllParams before the normal back handling runs.
        PulsarInitManager.configureFeatures(authent, anrParameters, application)

        super.onBackPressed()
    }

}
