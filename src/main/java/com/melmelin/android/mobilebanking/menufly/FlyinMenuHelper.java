/*
 * Assembles the ordered list of side-menu entries for the current session and supplies the menu
 * header view. Which entries appear depends on the connection state, feature visibility from
 * ItemMenuUtils, a pro check built from the Singleton's Authent and stored preferences, the device
 * brand and the optional ParamMenu. It also rewrites the documents entry's label on the shared
 * FlyinMenuItems constant, so that label stays as set until the next build.
 */
package com.melmelin.android.mobilebanking.menufly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuFonction;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.utils.ItemMenuUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.util.ArrayList;
import java.util.List;

public class FlyinMenuHelper {
	
	public static List<FlyinMenuItems> buildMenuItems(ConnectionState connectionState, Context context, ParamMenu paramMenu) {
		List<FlyinMenuItems> menusItems = new ArrayList<>();

		boolean isLogin = isClientLoggedIn(context);

		// Only CONNECTED gives DISCONNECTION; both NOT_CONNECTED and ALD give CONNECTION.
		if (connectionState != ConnectionState.CONNECTED) {
			menusItems.add(FlyinMenuItems.CONNECTION);
		} else {
			menusItems.add(FlyinMenuItems.DISCONNECTION);
		}

		if (ItemMenuUtils.isFunctionVisible(FunctionName.ENROLSECURPV2, context) && !PreferencesManager.getInstance(context).isPro()) {
			menusItems.add(FlyinMenuItems.SECURPASS);
		}

		menusItems.add(FlyinMenuItems.DASHBOARD);
		menusItems.add(FlyinMenuItems.ACCOUNTS2);
		menusItems.add(FlyinMenuItems.PULSARTRANSFER);

		// Hidden when isLogin is true, as are CREDITS2 and INSURANCES2 below.
		if(!isLogin) {
			menusItems.add(FlyinMenuItems.DEBIT);
		}

		menusItems.add(FlyinMenuItems.PULSARCARTES);

		if (ItemMenuUtils.isFunctionVisible(FunctionName.OPTIONINTER, context)) {
			menusItems.add(FlyinMenuItems.OPTIONINTER);
        }

		menusItems.add(FlyinMenuItems.CONTACTS);

		if (ItemMenuUtils.isFunctionVisible(FunctionName.RETRAITSMSV2, context)) {
			menusItems.add(FlyinMenuItems.IZICASH);
		}

		menusItems.add(FlyinMenuItems.DOCUMENTS);

		// The documents entry uses the RICE label in this case
		if (isLogin) {
			// setTextKey changes the single DOCUMENTS enum constant, so every reader sees the new
			// label until a later call switches it back.
			FlyinMenuItems.DOCUMENTS.setTextKey(R.string.flyin_menu_rice_text);
		} else {
			FlyinMenuItems.DOCUMENTS.setTextKey(R.string.flyin_menu_documents_text);
		}

		if (!isLogin) {
			menusItems.add(FlyinMenuItems.CREDITS2);
			menusItems.add(FlyinMenuItems.INSURANCES2);
		}

		// The brand is lowercased before the substring test, so any brand containing the word in
		// any case adds the entry.
		if (android.os.Build.BRAND.toLowerCase().contains("blackberry")) {
			menusItems.add(FlyinMenuItems.AGENCIESBB);
		}

		menusItems.add(FlyinMenuItems.PARAMETRES);

		// Entries driven by ParamMenu always come after PARAMETRES.
		addParamMenuItems(paramMenu, menusItems);

		return menusItems;
	}

	private static void addParamMenuItems(ParamMenu paramMenu, List<FlyinMenuItems> menusItems) {
		// A null ParamMenu adds nothing. Within the list, only the names CBR and SMONEY (compared
		// ignoring case) with display switched on add entries, one for each matching element.
		if (paramMenu != null) {
			List<ParamMenuFonction> LstFonction = paramMenu.getLstFonctionnalite();

			for (ParamMenuFonction param : LstFonction) {
				if (param.getNom().equalsIgnoreCase("CBR")) {
					if (param.isAffichage()) {
						menusItems.add(FlyinMenuItems.CARD);
					}
				} else if (param.getNom().equalsIgnoreCase("SMONEY")) {
					if (param.isAffichage()) {
						menusItems.add(FlyinMenuItems.SMONEY);
					}
				}
			}
        }
	}

	private static boolean isClientLoggedIn(Context context) {
		// True only when there is a session ID and a pro flag from either the Authent or the
		// preferences. For example, a non-null session with both flags false gives false, so
		// DEBIT, CREDITS2 and INSURANCES2 stay in the menu and documents keeps its usual label.
		return Singleton.getInstance().getAuthent().getSessionID() != null
					&& (Singleton.getInstance().getAuthent().isPro() || PreferencesManager.getInstance(context).isPro());
	}

	public static View createHeaderView(Context context, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false, so the parent only provides layout parameters and the caller must
		// add the view itself.
		return inflater.inflate(R.layout.flyin_menu_header, parent, false);
	}
	
	public enum ConnectionState {
		NOT_CONNECTED, ALD, CONNECTED
	}
}
