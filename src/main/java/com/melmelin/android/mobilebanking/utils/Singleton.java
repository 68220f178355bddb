/*
 * Keeps one process-wide holder of the signed-in session's state: the current Authent plus cached
 * accounts, branch list, simulator, menu, currency, contact and campaign data that screens read
 * and write through getters and setters. getInstance builds the holder lazily on the first call
 * and returns the same object afterwards. setAuthent opens a session, while clearCachedData,
 * resetSession, reset and the logout dialog's confirm button each end one by swapping in a new
 * Authent built from the old one and dropping the branch list, simulator parameters and internal
 * accounts. Menu parameters, label, contact details, currency, enabled, flag and campaigns survive
 * those resets.
 */
package com.melmelin.android.mobilebanking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.ComptesInterneSmiles;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.entities.visa.ReferentielCurrency;
import com.melmelin.android.mobilebanking.commons.log.Analytics;

import java.util.ArrayList;

/**
 * Single <code>Authent</code> available
 *
 */
public final class Singleton {

	private static final String TAG = Singleton.class.getName();

	/**
	 * Volatile so that a thread seeing a non-null reference also sees the constructor's writes,
	 * which the unlocked first check in getInstance relies on.
	 */
	private static volatile Singleton instance = null;
	public static final Authent authent = new Authent();

	private ComptesInterneSmiles comptesInterneSmiles;

	/**
	 * Starts as an empty Authent but becomes null after setAuthent(null), which is why
	 * getAuthenticatedUser checks for null.
	 */
	private Authent currentAuthent = new Authent();

	private CaissesListe caissesListe = null;

	private SimulEpargne_Parents simulEpargneParents = null;

    private ParamMenu paramMenu;

    private String label;

    private AbonneCoordonneesResult abonneCoordonnees;

    private boolean enabled;

    private String extra;

    private ReferentielCurrency referentielCurrency;

    private boolean flag;

    private ArrayList<String> campaigns;

	/**
	 * Everything starts empty or false except enabled, which is true, and currentAuthent, which is
	 * a fresh Authent.
	 */
	private Singleton() {
		setComptesInterneSmiles(null);
		this.paramMenu = null;
		this.label = null;
		this.abonneCoordonnees = null;
		this.enabled = true;
		this.extra = null;
        this.referentielCurrency = null;
        this.flag = false;

	}


/* *********  getters & setters *********** */

	public static Singleton getInstance() {
		// The first check skips the lock once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from each building an instance.
		if (Singleton.instance == null) {
			synchronized (Singleton.class) {
				if (Singleton.instance == null) {
					Singleton.instance = new Singleton();
				}
			}
		}
		return Singleton.instance;
	}

    public void setFlag(boolean b) {
        this.flag = b;
    }

	public Authent getAuthent() {
		return currentAuthent;
	}


    public ParamMenu getParamMenu() {
        return paramMenu;
    }



    public ReferentielCurrency getReferentielCurrency() {
        return referentielCurrency;
    }


    public boolean isFlag() {
        return flag;
    }

	/**
	 * Remise a zero des donnees en cache (Authent, caissesListe, simulations)
	 */
	public void clearCachedData() {
		// Clear caissesListe data
		this.currentAuthent = new Authent(this.currentAuthent);
		// The Authent was just replaced by a new object built from the previous one, so any screen
		// still holding the old reference keeps that object while the holder moves on.
		this.caissesListe = null;

		// Clear simulations data
		this.simulEpargneParents = null;
        this.comptesInterneSmiles = null;
	}

	/** The savings simulators' parameters, kept until the session ends (ASimulEpargneAccueil). */
	public SimulEpargne_Parents getSimulEpargne() {
		return simulEpargneParents;
	}

	public void setSimulEpargne(SimulEpargne_Parents simulEpargneParents) {
		this.simulEpargneParents = simulEpargneParents;
	}

    public void setReferentielCurrency(ReferentielCurrency referentielCurrency) {
        this.referentielCurrency = referentielCurrency;
    }

    public void setParamMenu(ParamMenu paramMenu) {
        this.paramMenu = paramMenu;
    }

	/**
	 * Accepts null, which leaves no client: getAuthent and getClient then return null.
	 */
	public void setAuthent(Authent authent) {
		currentAuthent = authent;
		if (authent!=null){
			// The opening of a session, the caisse code and the market are sent to Analytics each
			// time a non-null Authent is set.
			Analytics.getInstance().logEvent("INFO : Session ouverte");
			Analytics.getInstance().logEvent("INFO : Code Caisse : " + authent.getCodeCaisse());
			Analytics.getInstance().logEvent("INFO : Marché : " + (authent.isPro()? "Professionnels" : "Particuliers"));
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public ComptesInterneSmiles getCompteSmiles() {
		return comptesInterneSmiles;
	}

	/**
	 * Private and called only from the constructor; every other place clears the field directly.
	 */
	private void setComptesInterneSmiles(ComptesInterneSmiles comptesInterneSmiles) {
		this.comptesInterneSmiles = comptesInterneSmiles;
	}

	public void showLogoutDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the back key cannot close it and the user has to press one of the two
		// buttons.
		builder.setTitle(R.string.menu_button_deconnect).setMessage(context.getString(R.string.deconnexion_confirmation))
				.setCancelable(false)
				.setNegativeButton(context.getString(R.string.deconnexion_button_close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				}).setPositiveButton(context.getString(R.string.deconnexion_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				// Performs the same four resets as resetSession, then opens ADashBoard;
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing ADashBoard in
				// the task instead of stacking another one on top.
				dialog.dismiss();
				// Reinitialiser Authent et caissesListe
				Singleton.this.currentAuthent = new Authent(Singleton.this.currentAuthent);
				Singleton.this.caissesListe = null;
				Singleton.this.simulEpargneParents = null;
				Singleton.this.comptesInterneSmiles = null;

				Intent intent = new Intent(context, ADashBoard.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		AlertDialog dialog = builder.create();

		// show can throw when the context can no longer host a window; the error is logged and the
		// dialog is simply not shown, with no session reset.
		try {
			dialog.show();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * The subscriber's contact details, kept for the session once read (GetAbonneCoordonnees).
	 */
	public AbonneCoordonneesResult getAbonneCoordonnees() {
		return abonneCoordonnees;
	}

	public void setAbonneCoordonnees(AbonneCoordonneesResult abonneCoordonnees) {
		this.abonneCoordonnees = abonneCoordonnees;
	}

	/**
	 * Same reset as clearCachedData and the dialog's confirm button, but with no UI and no
	 * navigation.
	 */
	public void resetSession() {
		// Reinitialiser Authent et caissesListe
		currentAuthent = new Authent(currentAuthent);
		caissesListe = null;
		simulEpargneParents = null;
		comptesInterneSmiles = null;
	}

	/**
	 * Signing out from a screen's menu: the confirmation dialog above.
	 */
	public void destroySession(Context context) {
		showLogoutDialog(context);
	}

	public void reset() {
		resetSession();
	}

	/**
	 * True above Android 1.6 (Donut): the agency details screen for newer platforms.
	 */
	public boolean isSupToDonut() {
		// VERSION_CODES.DONUT is API level 4, so this returns true from level 5 on.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT;
	}

	/**
	 * The session's data (this object) and the signed-in client under the names the screens use.
	 */
	public Singleton getSession() {
		return this;
	}

	public Singleton getData() {
		return this;
	}

	/**
	 * Returns the same object as getAuthent.
	 */
	public Authent getClient() {
		return currentAuthent;
	}

	/**
	 * The signed-in subscriber, or null when no session is open.
	 */
	public String getAuthenticatedUser() {
		return currentAuthent == null ? null : currentAuthent.getConnectedUser();
	}

	/**
	 * The marketing campaigns of the session, newest first; null until set.
	 */
	public ArrayList<String> getCampaigns() {
		return campaigns;
	}

	public void setCampaigns(ArrayList<String> campaigns) {
		this.campaigns = campaigns;
	}

}
