/*
 * Shows the permanent-credit contact screen: tapping the call row passes a fixed number to
 * LaunchEventsUtils.dialNumber, and an options menu offers a home item and a connect item. The
 * items are added in onCreateOptionsMenu and relabelled in onPrepareOptionsMenu according to
 * whether the shared Singleton authent holds a session ID. They are dispatched in
 * onOptionsItemSelected: home clears the back stack down to ADashBoard, and connect opens AAuthent
 * only when no session exists.
 */
package com.melmelin.android.mobilebanking.activities.creditpermanent

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils
import com.melmelin.android.mobilebanking.utils.Singleton

class ACreditPermanentContact : AbstractSimpleActivity() {

    /**
     * Called only from the click listener on the call row, which is set up in onCreate.
     */
    private fun callPhone() {
        val url = "0100000000"
        LaunchEventsUtils.dialNumber(this, url)
    }

    /**
     * code d'id du bouton ACCUEIL
     */
    private var menuHomeId = 0
    /**
     * code d'id du bouton CONNECT
     */
    private val menuConnectId = 1

    override fun getLayoutResId(): Int {
        return R.layout.creditpermanent_contact
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setText(R.string.credit_perm_contact_title)
        val lienAppelCreditPerm: LinearLayout =
            findViewById<View>(R.id.credit_perm_contact_appel) as LinearLayout
        lienAppelCreditPerm.setOnClickListener { callPhone() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // The ids 0 and 1 also serve as item positions, because the items are added in this order.
        // onPrepareOptionsMenu relies on this through menu.getItem(index), so inserting an item
        // ahead of these would make it relabel the wrong entry.
        menu.add(Menu.NONE, menuHomeId, Menu.NONE, getString(R.string.menu_button_home))
        menu.add(Menu.NONE, menuConnectId, Menu.NONE, getString(R.string.menu_button_connect))

        return true
    }

    /**
     * action à effectuer sur les items du Menu
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When the inherited redArrowBack flag is set, any menu item simply closes the screen and
        // the id dispatch below is skipped.
        if (redArrowBack) {
            finish()
            return true
        }
        when (item.itemId) {

            /* ------------------ */
            /* Boutons accueil    */
            /* ------------------ */
            menuHomeId -> {
                val intent = Intent(context, ADashBoard::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, an ADashBoard already in the task is brought
                // forward and every activity above it, this one included, is finished.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
            /* ------------------------------- */
            /* bouton connexion/déconnexion    */
            /* ------------------------------- */
            menuConnectId -> if (Singleton.getInstance().authent.sessionID == null) {
                val intent = Intent(context, AAuthent::class.java)
                startActivity(intent)
            } else {
                hideKeyboardAndCloseMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * affichage du menu
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        // This runs before each display of the menu, so the connect label follows the session
        // state at that moment: a null session ID gives the connect label, and any other value
        // gives the disconnect label.
        if (Singleton.getInstance().authent.sessionID == null) {
            // Si pas déjà connecté
            menu.getItem(menuConnectId).title = getString(R.string.menu_button_connect)
            menu.getItem(menuConnectId).icon =
                ContextCompat.getDrawable(this, R.drawable.btn_deconnecter)
        } else {
            // Si connecté
            menu.getItem(menuConnectId).title = getString(R.string.menu_button_deconnect)
            menu.getItem(menuConnectId).icon =
                ContextCompat.getDrawable(this, R.drawable.btn_deconnecter)
        }

        menu.getItem(menuHomeId).icon = ContextCompat.getDrawable(this, R.drawable.btn_accueil)
        menu.getItem(menuHomeId).title = getString(R.string.menu_button_home)
        return super.onPrepareOptionsMenu(menu)
    }
}
