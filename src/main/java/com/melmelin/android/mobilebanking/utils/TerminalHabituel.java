/*
 * Records the device's last known position at construction and later reports a connection for the
 * terminal held by the given Authent. The constructor reads that terminal from the Authent and
 * captures latitude and longitude once. sendConnexion packs the terminal id, those coordinates and
 * the caller's jailbreak indicator into a Connexion and posts it on a new thread with the
 * Authent's session id.
 */
package com.melmelin.android.mobilebanking.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.Connexion;
import com.melmelin.android.mobilebanking.commons.entities.Tdc;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;

import java.util.List;

import timber.log.Timber;

/**
 * Récupération de la géolocalisation (lattitude / longitude) du terminal
 * 
 */
public class TerminalHabituel {
	private double latitude;
	private double longitude;
	private Authent authent;
	private Context context;
	private Tdc tdc;

	public TerminalHabituel(Authent authent, Context context) {

		this.authent = authent;
		this.context = context;
		this.tdc = this.authent.getTerminalConfiance();

		this.captureLocation();

	}

	private void captureLocation() {
		try {
			// Reset first, so that a missing fix or a refused location permission leaves 0.0, 0.0.
			this.latitude = 0.0;
			this.longitude = 0.0;
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			List<String> fournisseur = locationManager.getProviders(true);
			Location loc = null;
			// keep the most accurate last known location among the enabled providers
			for (String s : fournisseur) {
				Location l = locationManager.getLastKnownLocation(s);
				if (l == null)
					continue;
				// A smaller accuracy value means a tighter radius, so it replaces the current
				// pick.
				if (loc == null || l.getAccuracy() < loc.getAccuracy()) {
					loc = l;
				}
			}

			if (loc != null) {
				this.latitude = loc.getLatitude();
				this.longitude = loc.getLongitude();
			}
		} catch (SecurityException e) {
			Timber.e(e);
		}
	}

	public void sendConnexion(String jailbreak) {
		Connexion connexion = new Connexion();

		connexion.setTerminalId(this.tdc.getTerminalId());
		connexion.setLatitude(this.latitude);
		connexion.setLongitude(this.longitude);
		connexion.setIndicateurJailbreak(jailbreak);

		// The send runs on its own thread; this method returns at once without waiting for a
		// result.
		Thread thread = new Thread(new Dialogue.thread_addConnexionAbonne(null, connexion, this.authent.getSessionID()));
		thread.start();

	}

}
