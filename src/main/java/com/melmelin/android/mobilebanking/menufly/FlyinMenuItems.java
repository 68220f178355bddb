/*
 * Enumerates every side-menu entry with its label and icon resources, whether it needs
 * authentication, the activity it opens and an optional bundle key. FlyinMenuHelper picks and
 * orders these constants. The constants are process-wide singletons, and the label is their only
 * mutable part.
 */
package com.melmelin.android.mobilebanking.menufly;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.agence.AAgencesList;
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceHome;
import com.melmelin.android.mobilebanking.activities.cb_option_internationale.ACbOptIntAccueil;
import com.melmelin.android.mobilebanking.activities.cbr.ACBRListe;
import com.melmelin.android.mobilebanking.activities.contacts.AContacts;
import com.melmelin.android.mobilebanking.activities.izicash.AIziCashTestEligible;
import com.melmelin.android.mobilebanking.activities.prelevement.AListComptesPrelevements;
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil;
import com.melmelin.android.mobilebanking.activities.synthese.ASynthese;
import com.melmelin.android.mobilebanking.activities.virement.AVirement;
import com.melmelin.android.mobilebanking.features.credits.view.ACreditsList;
import com.melmelin.android.mobilebanking.features.documents.ADocuments;
import com.melmelin.android.mobilebanking.features.parameters.AParametres;
import com.melmelin.android.mobilebanking.features.tools.AToolsDashboard;

import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity;
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity;

/**
 * Constructor arguments run label, icon, authentication flag, target activity, bundle key.
 * DISCONNECTION and SMONEY have no target activity, and several entries have no bundle key, so
 * getRedirectActivityClass and getBundleKey can return null.
 */
public enum FlyinMenuItems {
	
	CONNECTION(R.string.flyin_menu_connection_text, R.drawable.ico_deconnexion, false, AAuthent.class, null),
	DISCONNECTION(R.string.flyin_menu_disconnection_text, R.drawable.ico_deconnexion, false, null, null),
	SECURPASS(R.string.flyin_menu_securpass_text, R.drawable.ico_securpass, true, AParametres.class, null),
	DASHBOARD(R.string.flyin_menu_dashboard_text, R.drawable.ico_tableau_de_bord, false, ADashBoard.class, null),
	ACCOUNTS2(R.string.flyin_menu_accounts2_text, R.drawable.ico_comptes, true, ASynthese.class, "KToSyntheseNew"),
	TRANSFERS(R.string.flyin_menu_transfers_text, R.drawable.ico_virement, true, AVirement.class, "KToVirement"),
	DEBIT(R.string.flyin_menu_debit_text, R.drawable.ico_prelevement, true, AListComptesPrelevements.class, "KToPrelevement"),
	CREDITS2(R.string.flyin_menu_credits_text, R.drawable.ico_credits, true, ACreditsList.class, "KToCreditsNew"),
	INSURANCES2(R.string.flyin_menu_insurances_textV2, R.drawable.ico_assurances, true, AAssuranceHome.class, "KToAssurances2"),
	AGENCIESBB(R.string.flyin_menu_agencies_text, R.drawable.ico_agences_distributeurs, false, AAgencesList.class, null),
	SIMULATORS(R.string.flyin_menu_simulators_text, R.drawable.ico_simulateurs, false, ASimulAccueil.class, null),
	IZICASH(R.string.flyin_menu_izicash, R.drawable.icon_izicash, true, AIziCashTestEligible.class, "KToIZICASH"),
	PARAMETRES(R.string.flyin_menu_parametres, R.drawable.ico_parameters, true, AParametres.class, "KParametres"),
	
	SMONEY(R.string.flyin_menu_smoney_text, R.drawable.ico_smoney, false, null, null),
	CARD(R.string.flyin_menu_refilable_card_text, R.drawable.ico_carte_rechargeable, true, ACBRListe.class, "KToCBR"),
    OPTIONINTER(R.string.flyin_menu_option_inter_text, R.drawable.ico_option_internationale, true, ACbOptIntAccueil.class, "KOIAccueil"),
	DOCUMENTS(R.string.flyin_menu_documents_text, R.drawable.ico_edocument, true, ADocuments.class, "KToDocuments"),
	CONTACTS(R.string.flyin_menu_contacts_text, R.drawable.ico_contact, false, AContacts.class, "KToContacts"),

	TEST(R.string.flyin_menu_tools_text, R.drawable.ico_parametrage, false, AToolsDashboard.class, null),
	/**
	 * Uses the same label resource as TRANSFERS, so both entries read alike in the menu.
	 */
	PULSARTRANSFER(R.string.flyin_menu_transfers_text, R.drawable.ico_virement, true, TransferMainActivity.class, "KToPulsarTransfer"),
	PULSARCARTES(R.string.flyin_menu_cartes_text, R.drawable.icon_carte, true, CardManageActivity.class, "KToPulsarCBWallet")
	;
	
	/**
	 * Not final because setTextKey can replace it at run time; the change affects every user of
	 * the constant.
	 */
	private int mTextKey;
	private int mImageKey;
	private Class<?> mRedirectActivityClass;
	/**
	 * Returned by isAuthentNeeded. It is true for entries such as accounts, documents and
	 * settings, and false for connection, dashboard and contacts.
	 */
	private boolean mAuthentNeeded;
	private String mBundleKey;
	
	/**
	 * Parameter order differs from field order: authentNeeded comes before the activity class.
	 */
	FlyinMenuItems(int textKey, int drawableKey, boolean authentNeeded, Class<?> redirectActivityClass, String bundleKey) {
		mTextKey = textKey;
		mImageKey = drawableKey;
		mRedirectActivityClass = redirectActivityClass;
		mAuthentNeeded = authentNeeded;
		mBundleKey = bundleKey;
	}

	/**
	 * Null for entries built without a key, such as CONNECTION, DASHBOARD and AGENCIESBB.
	 */
	public String getBundleKey() {
		return mBundleKey;
	}

	/**
	 * On an enum, protected amounts to package access, which lets FlyinMenuHelper in the same
	 * package swap the documents label.
	 */
	protected void setTextKey(int textKey) {
		mTextKey = textKey;
	}

	public int getImageKey() {
		return mImageKey;
	}
	
	public Class<?> getRedirectActivityClass() {
		return mRedirectActivityClass;
	}
	
	/**
	 * Returns the current label, which for DOCUMENTS depends on the last menu build.
	 */
	public int getTextKey() {
		return mTextKey;
	}

	public boolean isAuthentNeeded() {
		return mAuthentNeeded;
	}

}
