package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectString;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.Dashboard;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Dialogue {

	public static String formatDate(Date date) {
		SimpleDateFormat formatAnnee = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return formatAnnee.format(date);
	}

	/**
	 * Pads the account number to ten digits, offsets each digit by a key byte and
	 * concatenates the resulting numbers.
	 */
	private static String encodeAccountNumber(String numCompte) {
		numCompte = String.format("%010d", Long.parseLong(numCompte));
		byte left[] = { 0x00, 0x00, 0x00 };
		byte right[] = { 0x00, 0x00, 0x00, 0x00 };
		byte ribKey[] = { 0x00, 0x00, 0x00 };
		int decode[] = { left[0] + Integer.parseInt(numCompte.substring(0, 1)),
				left[1] + Integer.parseInt(numCompte.substring(1, 2)),
				left[2] + Integer.parseInt(numCompte.substring(2, 3)),
				right[0] + Integer.parseInt(numCompte.substring(3, 4)),
				right[1] + Integer.parseInt(numCompte.substring(4, 5)),
				right[2] + Integer.parseInt(numCompte.substring(5, 6)),
				right[3] + Integer.parseInt(numCompte.substring(6, 7)),
				ribKey[0] + Integer.parseInt(numCompte.substring(7, 8)),
				ribKey[1] + Integer.parseInt(numCompte.substring(8, 9)),
				ribKey[2] + Integer.parseInt(numCompte.substring(9, 10)) };
		StringBuilder builder = new StringBuilder(decode.length);
		for (int nb : decode) {
			builder.append(nb);
		}
		return builder.toString();
	}

	public static class thread_AnrSamlAuthentication implements Runnable {
		private Handler handler;
		private ArrayList<String> cookies;
		private Constantes.ANRAuthentAction action;

		public thread_AnrSamlAuthentication(Handler handler, ArrayList<String> cookies,
				Constantes.ANRAuthentAction action) {
			super();
			this.handler = handler;
			this.cookies = cookies;
			this.action = action;
		}

		@Override
		public void run() {

			RetourObjectString retour = requestAuthentication(cookies, action);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("kAnrSamlAuthentication", retour);
			msg.setData(data);
			handler.sendMessage(msg);

		}

		private static RetourObjectString requestAuthentication(ArrayList<String> cookies,
				Constantes.ANRAuthentAction action) {

			Constantes.ActionSoap soapAction = Constantes.ActionSoap.AnrSamlAuthentication;
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
					+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
					+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
					+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
					+ " xmlns=\"http://caisse-epargne.fr/webservices/\">" + "<action>" + action.toString()
					+ "</action>" + "</" + soapAction.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
			RetourObjectString retour = new RetourObjectString();
			try {
				retour = (RetourObjectString) new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						soapAction, envelope, cookies).execute2();
			} catch (Exception e) {
				e.printStackTrace();
				retour.setCodeRetour("8888");
				retour.setLibelleRetour(
						"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			if (null == retour || retour.getCodeRetour() == null) {
				retour = new RetourObjectString();
				retour.setCodeRetour("8888");
				retour.setLibelleRetour(
						"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
				retour.setLibelleRetour(
						"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			}

			return retour;
		}
	}

	public static class thread_AnrSamlCompleteCallBack implements Runnable {
		private Handler handler;
		private ArrayList<String> cookies;
		private String jeton;

		public thread_AnrSamlCompleteCallBack(Handler handler, ArrayList<String> cookies, String jeton) {
			super();
			this.handler = handler;
			this.cookies = cookies;
			this.jeton = jeton;
		}

		@Override
		public void run() {

			RetourObject retour = requestCompleteCallBack(cookies, jeton);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("kAnrSamlCompleteCallBack", retour);
			msg.setData(data);
			handler.sendMessage(msg);

		}

		private static RetourObject requestCompleteCallBack(ArrayList<String> cookies, String jeton) {

			Constantes.ActionSoap soapAction = Constantes.ActionSoap.AnrSamlCompleteCallBack;
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
					+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
					+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
					+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
					+ " xmlns=\"http://caisse-epargne.fr/webservices/\">" + "<jeton>" + jeton
					+ "</jeton>" + "</" + soapAction.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
			RetourObject retour = new RetourObject();
			try {
				retour = (RetourObject) new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						soapAction, envelope, cookies).execute2();
			} catch (Exception e) {
				e.printStackTrace();
				retour.setCodeRetour("8888");
				retour.setLibelleRetour(
						"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			if (null == retour || retour.getCodeRetour() == null) {
				retour = new RetourObjectString();
				retour.setCodeRetour("8888");
				retour.setLibelleRetour(
						"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
				retour.setLibelleRetour(
						"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			}

			return retour;
		}

	}

	public static String spaceOutChars(String iban) {
		String tmpRib = "";
		for (int i = 0; i < iban.length(); i++) {
			if (i % 2 == 0) {
				tmpRib += " ";
			}
			tmpRib += iban.charAt(i);
		}
		return tmpRib;
	}

	public static String formatDateTime(Date date) {
		SimpleDateFormat formatAnnee = new SimpleDateFormat("yyyy-MM-dd'T'KK:mm:ss", Locale.getDefault());
		return formatAnnee.format(date);
	}

	private static ZoneInter getZoneInter(String var_mode, String var_cnx, String var_appli) {
		ZoneInter retour;
		ArrayList<String> cookies = new ArrayList<>();
		cookies.add("##no_cookie##");
		Constantes.ActionSoap soapAction = Constantes.ActionSoap.GetParamsZoneInter;
		String var_etablissement = SingletonBanque.getInstance().getBanque();
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
				+ " xmlns=\"http://caisse-epargne.fr/webservices/\">" + "<mode>" + var_mode
				+ "</mode>" + "<cnx>" + var_cnx + "</cnx>"
				+ "<appli>" + var_appli + "</appli>"
				+ "<etablissement>" + var_etablissement + "</etablissement>" + "</" + soapAction.toString() + ">"
				+ "</soap:Body>" + "</soap:Envelope>";
		try {
			retour = (ZoneInter) new HttpSoap("WSEXTERNE", false, "http://caisse-epargne.fr/webservices/", soapAction,
					envelope, cookies).execute2();
		} catch (Exception e) {
			e.printStackTrace();
			retour = new ZoneInter();
			retour.setCodeRetour("8888");
			retour.setLibelleRetour(
					"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
		}
		if (null == retour || retour.getCodeRetour() == null) {
			retour = new ZoneInter();
			retour.setCodeRetour("8888");
			retour.setLibelleRetour(
					"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
		}

		if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
			retour.setLibelleRetour(
					"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
		}

		return retour;
	}

	public static String formatAmount(String libelle, float var_montant, boolean centimes) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0.00");

		if (libelle == null || libelle.isEmpty()) {
			libelle = "C";
		}
		if (libelle.compareToIgnoreCase("D") == 0 || libelle.compareToIgnoreCase("-") == 0) {
			var_montant = -var_montant;
		}

		return (centimes) ? df.format(var_montant / 100f) + " €" : df.format(var_montant) + " €";
	}

	public static String formatAmount(String libelle, double var_montant, boolean centimes) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0.00");

		if (libelle == null || libelle.isEmpty()) {
			libelle = "C";
		}
		if (libelle.compareToIgnoreCase("D") == 0 || libelle.compareToIgnoreCase("-") == 0) {
			var_montant = -var_montant;
		}

		return (centimes) ? df.format(var_montant / 100.0) + " €" : df.format(var_montant) + " €";
	}

	public static String formatAmount(String libelle, long var_montant, boolean centimes) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0");

		if (libelle == null || libelle.isEmpty()) {
			libelle = "C";
		}
		double montant = (double) var_montant;
		if (libelle.compareToIgnoreCase("D") == 0 || libelle.compareToIgnoreCase("-") == 0) {
			montant = -montant;
		}

		return (centimes) ? df.format(montant / 100.0) + " €" : df.format(montant) + " €";
	}

	private static EnCoursCBEntetes getEnCoursCB(ArrayList<String> cookies, String var_cpt, String var_dateInput) {

		EnCoursCBEntetes returnValue = new EnCoursCBEntetes();
		Constantes.ActionSoap soapAction = Constantes.ActionSoap.GetEnCoursCB;
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
				+ " xmlns=\"http://caisse-epargne.fr/webservices/\"> " + "<cpt>" + var_cpt
				+ "</cpt>" + "<dateInput>" + var_dateInput + "</dateInput>"
				+ "</" + soapAction.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";

		try {
			returnValue = (EnCoursCBEntetes) new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
					soapAction, envelope, cookies).execute2();
			if (returnValue.getCodeRetour().equalsIgnoreCase("9999")) {
				returnValue.setLibelleRetour(
						"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			}
		} catch (Exception e) {
			if (null == returnValue) {
				returnValue = new EnCoursCBEntetes();
			}
			e.printStackTrace();
			returnValue.setCodeRetour("8888");
			returnValue.setLibelleRetour(
					"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		}
		return returnValue;
	}

	public static String formatAmount(String libelle, float var_montant, boolean centimes, String devise) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0.00");

		if (libelle == null || libelle.isEmpty()) {
			libelle = "C";
		}
		if (libelle.compareToIgnoreCase("D") == 0 || libelle.compareToIgnoreCase("-") == 0) {
			var_montant = -var_montant;
		}

		if (centimes) {
			var_montant = var_montant / 100f;
		}
		if (null == devise) {
			return df.format(var_montant) + " €";
		} else {
			if (devise.length() == 0) {
				return df.format(var_montant) + " €";
			} else {
				if (devise.equalsIgnoreCase("EUR")) {
					return df.format(var_montant) + " €";
				} else if (devise.equalsIgnoreCase("USD")) {
					return "$ " + df.format(var_montant);
				} else {
					return df.format(var_montant) + " " + devise;
				}
			}
		}
	}

	private static void disconnect(ArrayList<String> cookies) {
		Constantes.ActionSoap soapAction = Constantes.ActionSoap.Deconnexion;
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
				+ " xmlns=\"http://caisse-epargne.fr/webservices/\"/>" + "</soap:Body>"
				+ "</soap:Envelope>";

		try {
			new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/", soapAction, envelope, cookies)
					.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String formatAmount(String libelle, long var_montant, boolean centimes, String devise) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0.00");

		if (libelle == null || libelle.isEmpty()) {
			libelle = "C";
		}
		double montant = (double) var_montant;
		if (libelle.compareToIgnoreCase("D") == 0 || libelle.compareToIgnoreCase("-") == 0) {
			montant = -montant;
		}

		if (centimes) {
			montant = montant / 100.0;
		}

		if (null == devise) {
			return df.format(montant) + " €";
		} else {
			if (devise.length() == 0) {
				return df.format(montant) + " €";
			} else {
				if (devise.equalsIgnoreCase("EUR")) {
					return df.format(montant) + " €";
				} else if (devise.equalsIgnoreCase("USD")) {
					return "$ " + df.format(montant);
				} else {
					return df.format(montant) + " " + devise;
				}
			}
		}
	}

	public static String formatAmount(String libelle, double var_montant, boolean centimes, String devise) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0.00");

		if (libelle == null || libelle.isEmpty()) {
			libelle = "C";
		}
		if (libelle.compareToIgnoreCase("D") == 0 || libelle.compareToIgnoreCase("-") == 0) {
			var_montant = -var_montant;
		}

		if (centimes) {
			var_montant = var_montant / 100.0;
		}

		if (null == devise) {
			return df.format(var_montant) + " €";
		} else {
			if (devise.length() == 0) {
				return df.format(var_montant) + " €";
			} else {
				if (devise.equalsIgnoreCase("EUR")) {
					return df.format(var_montant) + "€";
				} else if (devise.equalsIgnoreCase("USD")) {
					return "$ " + df.format(var_montant);
				} else {
					return df.format(var_montant) + " " + devise;
				}
			}
		}
	}

	public static String formatAmountRaw(double var_montant) {
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.FRENCH);
		df.applyPattern("###,###,##0.00");
		return df.format((float) var_montant);
	}

	/**
	 * Transforms response into a string.
	 */
	public static String readStreamToString(InputStream is) {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
		StringBuffer stringBuffer = new StringBuffer();
		String line = null;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line).append('\r');
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Logger.logTrace("retour WS InputStream ", stringBuffer.toString());
		return stringBuffer.toString();
	}

	public static Dashboard getDashboard(ArrayList<String> cookies, String idTerminal, String idSession,
			ArrayList<String> listeNumCompte, ArrayList<Constantes.DashBoardDataType> dashBoardDataType,
			boolean rafraichir) {

		Constantes.ActionSoap soapAction = Constantes.ActionSoap.DashBoard;

		String resultNumCompte = "";
		for (String compte : listeNumCompte) {
			resultNumCompte += "<string>" + compte + "</string>";
		}

		String resultTypeDashboard = "";
		for (Constantes.DashBoardDataType type : dashBoardDataType) {
			resultTypeDashboard += "<DashBoardDataType>" + type.toString() + "</DashBoardDataType>";
		}

		String var_etablissement = SingletonBanque.getInstance().getBanque();

		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
				+ " xmlns=\"http://caisse-epargne.fr/webservices/\"> " + "<idTerminal>" + idTerminal
				+ "</idTerminal>" + "<idSession>" + idSession + "</idSession>" + "<listeNumCompte>"
				+ resultNumCompte + "</listeNumCompte>" + "<dashBoardDataType>" + resultTypeDashboard
				+ "</dashBoardDataType>" + "<rafraichir>" + Boolean.toString(rafraichir) + "</rafraichir>"
				+ "<etablissement>" + var_etablissement + "</etablissement>" + "</" + soapAction.toString() + ">"
				+ "</soap:Body>" + "</soap:Envelope>";

		Dashboard retour = new Dashboard();

		if (null == cookies) {
			cookies = new ArrayList<>();
			cookies.add("##no_cookie##");
		}

		try {
			retour = (Dashboard) new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/", soapAction,
					envelope, cookies).execute2();
		} catch (Exception e) {
			e.printStackTrace();
			retour.setCodeRetour("8888");
			retour.setLibelleRetour(
					"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		}

		if (null == retour || retour.getCodeRetour() == null) {
			retour = new Dashboard();
			retour.setCodeRetour("8888");
			retour.setLibelleRetour(
					"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		}

		if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
			retour.setLibelleRetour(
					"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
		}

		return retour;
	}

	public static RetourObjectVirement executeVirement(ArrayList<String> cookies, String var_cptCredit,
			String var_cptDebit, String var_type, long var_montant, String var_date, String var_libelle, String isSepa,
			String zoneGeo, String idProjet, String sessionId, String deviceId) {

		Constantes.ActionSoap soapAction = Constantes.ActionSoap.ExecuteVirementAld;
		String var_etablissement = SingletonBanque.getInstance().getBanque();

		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + "<soap:Body>" + "<" + soapAction.toString()
				+ " xmlns=\"http://caisse-epargne.fr/webservices/\"> " + "<virement>" + "<NumCptCredit>"
				+ var_cptCredit + "</NumCptCredit>" + "<NumCptDebit>" + var_cptDebit
				+ "</NumCptDebit>" + "<TypeVirement>" + var_type + "</TypeVirement><Montant>"
				+ var_montant + "</Montant>" + "<DateSouhaitee>" + var_date
				+ "</DateSouhaitee><Libelle>" + var_libelle + "</Libelle><IsVirSepa>" + isSepa
				+ "</IsVirSepa><ZoneGeo>" + zoneGeo + "</ZoneGeo><IdProjetLie>" + idProjet
				+ "</IdProjetLie><IdSession>" + sessionId + "</IdSession><IdTerminal>" + deviceId
				+ "</IdTerminal><Etablissement>" + var_etablissement + "</Etablissement>" + "</virement>"
				+ "</" + soapAction.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
		if (null == cookies) {
			cookies = new ArrayList<>();
			cookies.add("##no_cookie##");
		}

		RetourObjectVirement retour = new RetourObjectVirement();
		try {
			retour = (RetourObjectVirement) new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
					soapAction, envelope, cookies).execute2();

			if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
				retour.setLibelleRetour(
						"A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (null == retour) {
				retour = new RetourObjectVirement();
			}
			retour.setCodeRetour("8888");
			retour.setLibelleRetour(
					"Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		}

		return retour;
	}

}
