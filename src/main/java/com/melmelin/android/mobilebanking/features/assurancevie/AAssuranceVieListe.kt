/*
 * Screen listing the user's life-insurance contracts. onCreate checks the session and the network,
 * then shows progress, records a tracking event and asks AssuranceVieListePresenter to load the
 * contracts; the presenter answers through showContratsAssuranceVie, which fills the list. The
 * options menu is inflated only when wantsRedArrowBack is false, and its second item switches
 * between connect and disconnect from the stored session ID.
 */
package com.melmelin.android.mobilebanking.features.assurancevie

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity
import com.melmelin.android.mobilebanking.adapters.ListeAssuranceVieAdapter
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVie
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap
import com.melmelin.android.mobilebanking.features.assurancevie.presenter.AssuranceVieListePresenter
import com.melmelin.android.mobilebanking.features.assurancevie.view.AssuranceVieListeView
import com.melmelin.android.mobilebanking.utils.DialogUtils
import com.melmelin.android.mobilebanking.utils.Singleton
import com.melmelin.android.mobilebanking.utils.Tag

/**
 * Activité "Mes assurances vie"
 */
class AAssuranceVieListe : AbstractListActivity(), AssuranceVieListeView, DialogInterface.OnKeyListener {

	/* ************************** Methodes externes ************************************************/
	override fun getLayoutResId(): Int = R.layout.assurance_vie_list

	/**
	 * Returning false leaves every key event to the dialog's default handling.
	 */
	public override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		this.titleBar!!.text = this.getString(R.string.mes_assurances_vie)

		when {
			// With no authent, the user goes back to the dashboard and this screen closes before
			// anything loads.
			authent == null -> {
				DialogUtils.openDashboardAfterLogout(this)
				finish()
			}
			HttpSoap.isNetworkAvailable(this) -> {
				this.showProgress(this)
				Tag.tracker.track("AssuranceVieSynthese", applicationContext)

				val listePresenter = AssuranceVieListePresenter(this)
				listePresenter.loadContratsAssuranceVie()
			}
			else -> {
				// Offline, only a toast appears; the screen stays open with an empty list and no
				// later retry.
				DialogUtils.showNoConnectionToast(this)
			}
		}
	}


	/**
	 * Construction du menu
	 */
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// The menu still reports true when nothing is inflated, so onPrepareOptionsMenu must skip
		// its item lookup in that case.
		if (!wantsRedArrowBack) {
			val inflater = menuInflater
			inflater.inflate(R.menu.universal_menu, menu)
		}
		return true
	}


	/**
	 * Sélection d'un élément du menu
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {

		if (item.itemId == R.id.menu_home_deconnect) {
			// With no session this opens the login screen; with a session it only refreshes the
			// menu.
			if (Singleton.getInstance().authent.sessionID == null) startActivity(
				Intent(
					this@AAssuranceVieListe,
					AAuthent::class.java
				)
			)
			else refreshMenu()
		} else if (item.itemId == R.id.menu_home_infos) {
			val intent = Intent(this@AAssuranceVieListe, ADashBoard::class.java)
			// CLEAR_TOP finishes the activities above an existing dashboard instead of stacking a
			// new one.
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			startActivity(intent)
		} else {
			// Any other item, such as the home arrow, closes the screen only in red-arrow mode;
			// otherwise it falls through to the parent class.
			if (wantsRedArrowBack) {
				finish()
				return true
			}
		}

		return super.onOptionsItemSelected(item)
	}

	/**
	 * Préparation du menu
	 */
	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		if (!wantsRedArrowBack) {
			if (Singleton.getInstance().authent.sessionID == null) {
				// Index 1 relies on the connect/disconnect entry being the second item of
				// universal_menu; the icon is the same in both branches, and only the title
				// changes.
				menu.getItem(1).title = getString(R.string.menu_button_connect)
				menu.getItem(1).icon =
					ContextCompat.getDrawable(
						this,
						R.drawable.btn_deconnecter
					)
			} else {
				menu.getItem(1).title = getString(R.string.menu_button_deconnect)
				menu.getItem(1).icon =
					ContextCompat.getDrawable(
						this,
						R.drawable.btn_deconnecter
					)
			}
		}
		return super.onPrepareOptionsMenu(menu)
	}


	override fun showContratsAssuranceVie(assuranceVieList: ArrayList<ContratAssuranceVie>) {
		// Each call replaces the whole adapter instead of updating the existing one.
		listView?.adapter = ListeAssuranceVieAdapter(this, assuranceVieList)
	}
}
