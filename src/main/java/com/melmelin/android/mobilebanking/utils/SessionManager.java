package com.melmelin.android.mobilebanking.utils;

import android.content.Context;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;

/**
 * The session as the older screens reach it: the sign-in, contact details and sign-out held by
 * Singleton.
 */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	public Authent getAuthent() {
		return Singleton.getInstance().getAuthent();
	}

	public Authent getData() {
		return getAuthent();
	}

	public Authent getSession() {
		return getAuthent();
	}

	public AbonneCoordonneesResult getCoordonnees() {
		return Singleton.getInstance().getAbonneCoordonnees();
	}

	public void setAbonneCoordonnees(AbonneCoordonneesResult coordonnees) {
		Singleton.getInstance().setAbonneCoordonnees(coordonnees);
	}

	/**
	 * Ends the session kept in memory (the server session is closed by Deconnexion).
	 */
	public void clearSession() {
		Singleton.getInstance().resetSession();
	}

	public void endSession() {
		clearSession();
	}

	public void logout() {
		clearSession();
	}

	/**
	 * Asks the user to confirm the sign-out, then returns to the dashboard.
	 */
	public void disconnect(Context context) {
		Singleton.getInstance().showLogoutDialog(context);
	}
}
