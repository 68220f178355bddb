package com.melmelin.android.mobilebanking.dashboard.helper;

import android.graphics.Color;

import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;

public class Utils {

	/**
	 * Retourne la taille d'un bloc à partir de son code
	 *
	 * @param code
	 */
	public static BlocSize tileSizeFromCode(int code) {
		// Code 0 gives SMALL and 1 gives MEDIUM. Every other value, including negatives, gives
		// LARGE.
		if (code == 0) {
			return BlocSize.SMALL;
		} else if (code == 1) {
			return BlocSize.MEDIUM;
		} else
			return BlocSize.LARGE;
	}

	/**
	 * Retourne le type d'un bloc à partir de son code
	 *
	 * @param code
	 */
	public static BlocTypeSmart blocTypeFromCode(int code) {
		// Codes 0 to 13 are mapped. Any other code returns null, so callers must handle a missing
		// type.
		BlocTypeSmart rep = null;
		switch (code) {
			case 0:
				rep = BlocTypeSmart.MY_COUNSELOR;
				break;
			case 1:
				rep = BlocTypeSmart.TRANSFER;
				break;
			case 2:
				rep = BlocTypeSmart.AGENCY_DISTRIB;
				break;
			case 3:
				rep = BlocTypeSmart.FAVORITE_TRANSFER;
				break;
			case 4:
				rep = BlocTypeSmart.MESSAGE;
				break;
			case 5:
				rep = BlocTypeSmart.PARTICULAR_ACCOUNT;
				break;
			case 6:
				rep = BlocTypeSmart.MY_AGENCY;
				break;
			case 7:
				rep = BlocTypeSmart.MY_DASH;
				break;
			case 8:
				rep = BlocTypeSmart.CREDITS;
				break;
			case 9:
				rep = BlocTypeSmart.INSURANCES;
				break;
			case 10:
				rep = BlocTypeSmart.ADD_TILE;
				break;
			case 11:
				rep = BlocTypeSmart.AD_TILE;
				break;
			case 12:
				rep = BlocTypeSmart.MY_ACCOUNT;
				break;
			case 13:
				rep = BlocTypeSmart.AUTH_SMARTPHONE;
				break;
		}
		return rep;
	}

	/**
	 * Trouver la bonne couleur pour un montant
	 * @param sign
	 */
	public static int getAmountColor(String sign) {
		if (sign != null) {
			// Only "D", in any case, gets the debit color. Every other sign, including null, gets
			// the same other color.
			if (sign.equalsIgnoreCase("D")) {
				return Color.parseColor("#E91B0C");
			} else {
				return Color.parseColor("#398538");
			}
		} else {
			return Color.parseColor("#398538");
		}
	}

	/**
	 * Trouver la couleur à partir de la palette de couleurs
	 *
	 * @param sign
	 */
	public static int getAmountColorFromPalette(String sign, int colorDebit, int colorCredit) {
		if (sign != null) {
			if (sign.equalsIgnoreCase("D")) {
				// The int is rendered as hex and parsed back as a color string.
				return Color.parseColor("#" + Integer.toHexString(colorDebit));
			} else {
				return Color.parseColor("#" + Integer.toHexString(colorCredit));
			}
		} else {
			// A null sign gives dark gray instead of either palette color.
			return Color.DKGRAY;
		}
	}

	/**
	 * Reformater un numero de rib avec des *
	 */
	public static String maskAccountNumber(String account) {
		StringBuilder newString = new StringBuilder();
		for (int i = 0; i < account.length(); i++) {
			// Keeps the first two and last two characters and masks everything between them. For
			// example, "12345678" becomes "12****78". Strings of four characters or fewer come
			// back unchanged.
			if (i >= 2 && i <= account.length() - 3)
				newString.append("*");
			else
				newString.append(account.toCharArray()[i]);
		}
		return newString.toString();
	}
}
