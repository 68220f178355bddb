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
import android.text.TextUtils;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;
import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.ProvisionnerClient;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.VerifierCarte;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpCarto;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectPwdReinit;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoConsulterDocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoFiltrerDoc;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoParamEdocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.SujetPDC;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentDTS;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentFinance;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentParams;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanentRembourse;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.EnregDashboard;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.ListeInfosCB;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.ActionSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.DashBoardDataType;
import java.util.Iterator;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.credits.CreditResponse;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent;
import com.melmelin.android.mobilebanking.commons.utils.Base64;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;
import com.melmelin.android.mobilebanking.commons.utils.FileUtils;
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.commons.entities.JetonTitre;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.AssurancesResponse2;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitListeIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitQuestionIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVieResponse;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPEL;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.entities.RedirectCeNet;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIInfos;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoATM;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoExchange;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoVisa;
import com.melmelin.android.mobilebanking.commons.entities.visa.ReferentielCurrency;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBDetails;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.utils.CommonSingletons;
import com.melmelin.android.mobilebanking.commons.entities.BufferPDF;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt;
import com.melmelin.android.mobilebanking.commons.entities.DetailOp;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSdd;
import com.melmelin.android.mobilebanking.commons.entities.DetailOpSepa;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.commons.entities.Prelevements;
import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.ListePaysSansBic;
import com.melmelin.android.mobilebanking.commons.entities.Rice;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;
import com.melmelin.android.mobilebanking.commons.entities.Connexion;
import com.melmelin.android.mobilebanking.commons.entities.OrdresVirementsAll;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsByCompte;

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
		SimpleDateFormat formatAnnee = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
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
		df.applyPattern(centimes ? "###,###,##0.00" : "###,###,##0");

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
		return df.format(var_montant);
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
				+ "</DateSouhaitee><Libelle>" + escapeXml(var_libelle) + "</Libelle><IsVirSepa>" + isSepa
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


    // Nested Runnable worker threads that send SOAP and carto requests and post
    // their results back to a handler.

    /**
     * Sends VerifierCarte on a worker thread and posts the result under "KVerifierCarte". It never
     * posts null, since every failure path becomes code 8888.
     */
    public static class thread_VerifierCarte implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private String idCarte;
        private String carteToControl;
        private boolean isCallToCloudcard;

        public thread_VerifierCarte(Handler handler, ArrayList<String> cookies,
                                    String idCarte, String carteToControl, boolean isCallToCloudcard) {
            this.handler = handler;
            this.cookies = cookies;
            this.idCarte = idCarte;
            this.carteToControl = carteToControl;
            this.isCallToCloudcard = isCallToCloudcard;
        }

        @Override
        public void run() {
            VerifierCarte v = verifierCarte(cookies, idCarte, carteToControl, isCallToCloudcard);
            // The message is sent from this worker thread; the handler receives it on its own
            // looper thread.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KVerifierCarte", v);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static VerifierCarte verifierCarte(ArrayList<String> cookies, String idCarte,
                                                   String carteToControl, boolean isCallToCloudcard) {

            Constantes.ActionSoap action = Constantes.ActionSoap.VerifierCarte;
            // Both strings are XML-escaped with htmlEncode. A null one is concatenated as the
            // literal text "null", not as an empty element. The boolean is written as "true" or
            // "false".
            String xmlEnrollmentCloud = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<qstnVerifierCarte>" +
                    "<IdCarte>" + (idCarte == null ? null : TextUtils.htmlEncode(idCarte)) + "</IdCarte>" +
                    "<CarteToControl>" + (carteToControl == null ? null : TextUtils.htmlEncode(carteToControl)) + "</CarteToControl>" +
                    "<IsCallToCloudcard>" + isCallToCloudcard + "</IsCallToCloudcard>" +
                    "</qstnVerifierCarte>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Created before the try so the catch has an object to mark with 8888. If execute2
            // throws, the assignment below never happens and this instance is the one returned.
            VerifierCarte retour = new VerifierCarte();

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD", false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.VerifierCarte,
                        xmlEnrollmentCloud,
                        cookies);
                // The cast is inside the try, so a reply of another type also ends up as the 8888
                // result.
                retour = (VerifierCarte) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                // This runs after the catch so that a null reply, or one with no code, also
                // becomes 8888. Without it, the 9999 test below would throw.
                retour = new VerifierCarte();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            // Only the message is replaced; code 9999 itself is still passed on to the handler.
            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    /**
     * Posts the ProvisionnerClient reply as a RetourObject. As with VerifierCarte, a null reply or
     * missing code is replaced with 8888, so the handler never receives null.
     */
    public static class thread_ProvisionnerClient implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private Constantes.topEnrollement topEnrollement;

        public thread_ProvisionnerClient(Handler handler, ArrayList<String> cookies, Constantes.topEnrollement topEnrollement) {
            this.handler = handler;
            this.cookies = cookies;
            this.topEnrollement = topEnrollement;
        }

        @Override
        public void run() {
            RetourObject p = provisionnerClient(cookies,
                    topEnrollement);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The key starts with a lowercase "k", unlike "KVerifierCarte"; receivers must use the
            // exact spelling.
            bundle.putSerializable("kProvisionnerClient", p);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static RetourObject provisionnerClient(ArrayList<String> cookies,
                                                       Constantes.topEnrollement topEnrollement) {
            Constantes.ActionSoap action = Constantes.ActionSoap.ProvisionnerClient;
            String xmlEnrollmentCloud = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<topEnrolement>" + topEnrollement.getServerValue() + "</topEnrolement>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Same rule as in verifierCarte: this object must exist before the try so the catch
            // can set 8888 on it.
            ProvisionnerClient retour = new ProvisionnerClient();

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD", false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.ProvisionnerClient,
                        xmlEnrollmentCloud,
                        cookies);
                retour = (ProvisionnerClient) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                retour = new ProvisionnerClient();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    /**
     * The acquittement value is always sent with the AcquittementCloudCard action;
     * requestAcquittement is public and can also be called without the thread.
     */
    public static class thread_acquitement implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private Constantes.Acquittement acquittement;

        public thread_acquitement(Handler handler, ArrayList<String> cookies, Constantes.Acquittement acquittement) {
            this.handler = handler;
            this.cookies = cookies;
            this.acquittement = acquittement;
        }

        @Override
        public void run() {
            RetourObject r = requestAcquittement(cookies, acquittement);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Posted under "kacquitement", spelled with one "t", unlike the Acquittement types.
            bundle.putSerializable("kacquitement", r);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        public RetourObject requestAcquittement(ArrayList<String> cookies, Constantes.Acquittement acquittement) {

            Constantes.ActionSoap action;

            action = Constantes.ActionSoap.AcquittementCloudCard;

            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<acquittement>" + acquittement + "</acquittement>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            // Must exist before the try; the catch writes 8888 into it when the call or the cast
            // throws.
            RetourObject retour = new RetourObject();

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD", false,
                        "http://caisse-epargne.fr/webservices/",
                        action,
                        xml,
                        cookies);
                retour = (RetourObject) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                // The fallback here is a RetourObjectString, not a plain RetourObject. Callers
                // reading it as RetourObject still get code 8888.
                retour = new RetourObjectString();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    public static class thread_Deconnexion implements Runnable {
        private ArrayList<String> cookies;
        private Handler handler;

        public thread_Deconnexion(Handler handler, ArrayList<String> cookies) {
            this.cookies = cookies;
            this.handler = handler;
        }

        @Override
        public void run() {
            // The handler gets an empty Message whatever disconnect does, so it only learns that
            // the call has finished.
            Dialogue.disconnect(cookies);
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts the result under "KControleCartePwdReinit". Every failure, including a null reply,
     * becomes 8888 before posting.
     */
    public static class thread_ControleCartePwdReinit implements Runnable {
        private ArrayList<String> cookies;
        private Handler handler;
        private String carteToControl;

        public thread_ControleCartePwdReinit(Handler handler, ArrayList<String> cookies, String carteToControl) {
            this.cookies = cookies;
            this.handler = handler;
            this.carteToControl = carteToControl;
        }

        @Override
        public void run() {
            RetourObject r = controleCartePwdReinit(cookies, carteToControl);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KControleCartePwdReinit", r);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static RetourObject controleCartePwdReinit(ArrayList<String> cookies, String carteToControl) {
            RetourObject retour = new RetourObject();

            Constantes.ActionSoap action = Constantes.ActionSoap.ControleCartePwdReinit;

            String xmlRecherche = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    "<carteToControl>" + (carteToControl == null ? null : TextUtils.htmlEncode(carteToControl)) + "</carteToControl>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            //HttpSoap lancement de l'appel au WS
            try {
                // ControleCartePwdReinit and GetParamMenu are sent to "WSEXTERNE"; the other SOAP
                // calls in this class use "WSBAD".
                HttpSoap httpSoap = new HttpSoap("WSEXTERNE",
                        false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.ControleCartePwdReinit,
                        xmlRecherche,
                        cookies);
                retour = (RetourObject) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            //Erreur remontée par le Webservice
            if (retour == null || retour.getCodeRetour() == null) {
                retour = new RetourObject();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
                retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return retour;
        }
    }

    /**
     * Unlike the other request threads, this one may post null under "KIsReAuthentificationValid",
     * so receivers must check for it.
     */
    public static class thread_IsReAuthentificationValid implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;
        private String password;

        public thread_IsReAuthentificationValid(Handler handler, ArrayList<String> cookies, String password) {
            this.handler = handler;
            this.cookies = cookies;
            this.password = password;
        }

        @Override
        public void run() {
            RetourObject retour = requestReAuthentificationValid(cookies, password);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KIsReAuthentificationValid", retour);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static RetourObject requestReAuthentificationValid(ArrayList<String> cookies, String password) {
            // Built before the try so the catch has an object to mark with 8888. Unlike the other
            // requests here, there is no null check after the try, so this method can return null.
            RetourObject retour = new RetourObject();

            Constantes.ActionSoap action = Constantes.ActionSoap.IsReAuthentificationValid;

            StringBuilder xmlBuild = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>");
            xmlBuild.append("<");
            xmlBuild.append(action.toString());
            xmlBuild.append(" xmlns=\"");
            xmlBuild.append("http://caisse-epargne.fr/webservices/");
            xmlBuild.append("\">");
            xmlBuild.append("<passWord>");
            // escape XML special characters of the password
            xmlBuild.append(password == null ? null : TextUtils.htmlEncode(password));
            xmlBuild.append("</passWord>");
            xmlBuild.append("</");
            xmlBuild.append(action.toString());
            xmlBuild.append(">");
            xmlBuild.append("</soap:Body>" +
                    "</soap:Envelope>");

            // the request holds the password, so its content is not logged
            Logger.logTrace("caisse epargne", "IsReAuthentificationValid XML SEND");

            try {
                HttpSoap httpSoap = new HttpSoap("WSBAD",
                        false,
                        "http://caisse-epargne.fr/webservices/",
                        action,
                        xmlBuild.toString(),
                        cookies);
                retour = (RetourObject) httpSoap.execute2();
                // A reply whose code is null throws inside this try, so the catch below turns it
                // into 8888. A null reply skips this test, and null is then returned and posted to
                // the handler.
                if (retour != null && retour.getCodeRetour().equalsIgnoreCase("9999")) {
                    retour.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                retour.setCodeRetour("8888");
                retour.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }
            return retour;
        }
    }

    /**
     * Builds one ParamMenuInput per "codeCaisse;connexion" pair before any network call, so
     * malformed input fails before anything is sent.
     */
    public static class thread_getParamMenu implements Runnable {
        private Handler handler;
        private String listeCodeCaisseConnexion;
        private String modele;

        public thread_getParamMenu(Handler handler, String listeCodeCaisseConnexion, String modele) {
            this.handler = handler;
            this.listeCodeCaisseConnexion = listeCodeCaisseConnexion;
            this.modele = modele;
        }

        @Override
        public void run() {
            // split takes a regex, so the pipe must be escaped; an unescaped "|" would split
            // between every character. For example, "12345;1|67890;0" gives two ParamMenuInput
            // blocks, one per pair.
            String valueSplit[] = listeCodeCaisseConnexion.split("\\|");
            String str = "";

            // each entry is "codeCaisse;connexion"
            for (int i = 0; i < valueSplit.length; i++) {
                // Every entry needs a ';'. An entry without one, including an empty input string,
                // makes index 1 throw. A null list already throws at the split above. In both
                // cases the thread ends and no message reaches the handler.
                String splitCodeConnexion[] = valueSplit[i].split(";");
                String codeCaisse = splitCodeConnexion[0];
                String connexion = splitCodeConnexion[1];

                str += "<ParamMenuInput>" +
                        "<CodeCaisse>" + codeCaisse + "</CodeCaisse>" +
                        "<Connexion>" + connexion + "</Connexion>" +
                        "</ParamMenuInput>";
            }
            ParamMenuListe p = getParamMenu(str, modele);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KparamMenu", p);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        /**
         * By this point listeCodeCaisseConnexion holds the ParamMenuInput fragments built in run,
         * not the raw pipe-separated list.
         */
        private static ParamMenuListe getParamMenu(String listeCodeCaisseConnexion, String modele) {
            Constantes.ActionSoap action = Constantes.ActionSoap.GetParamMenu;
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" +
                    "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                    "<soap:Body>" +
                    "<" + action.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\">" +
                    " <ListeCodeCaisseConnexion>" + listeCodeCaisseConnexion + "</ListeCodeCaisseConnexion>" +
                    "<Modele>" + modele + "</Modele>" +
                    "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>" +
                    "</" + action.toString() + ">" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            ArrayList<String> cookies = new ArrayList<String>();
            // The list is never empty; it holds this single marker entry in place of session
            // cookies.
            cookies.add("##no_cookie##");

            ParamMenuListe liste;

            //HttpSoap lancement de l'appel au WS
            try {
                HttpSoap httpSoap = new HttpSoap("WSEXTERNE",
                        false,
                        "http://caisse-epargne.fr/webservices/",
                        Constantes.ActionSoap.GetParamMenu,
                        xml,
                        cookies);
                // liste is assigned on both paths of the try, so no default object is built
                // beforehand.
                liste = (ParamMenuListe) httpSoap.execute2();

            } catch (Exception e) {
                e.printStackTrace();
                liste = new ParamMenuListe();
                liste.setCodeRetour("8888");
                liste.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
            }

            // A missing reply or code is reported as 7777 "Erreur du serveur", while an exception
            // gives 8888 just above.
            if (liste == null || liste.getCodeRetour() == null) {
                liste = new ParamMenuListe();
                liste.setCodeRetour("7777");
                liste.setLibelleRetour("Erreur du serveur");
            }
            if (liste.getCodeRetour().equalsIgnoreCase("9999")) {
                liste.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
            }

            return liste;
        }
    }

	/* *************************************************************
	 * 
	 * Thread de récupération des agences de l'utilisateur
	 * 
	 * ************************************************************* */

    public static class thread_getAgences implements Runnable {
        /**
         * The bundle is a field, so running the same instance again reuses it and overwrites both
         * keys.
         */
        Bundle bundle = new Bundle();
        private Handler handler;
        private String criteria;
        private Constantes.TypeRequeteAgences typeRequete;
        private Authent authent;
        private String banque;
        private String url;

        public thread_getAgences(Handler handler, String criteria, Constantes.TypeRequeteAgences typeRequete,
                                 Authent authent, String banque, String url) {
            this.handler = handler;
            this.criteria = criteria;
            this.typeRequete = typeRequete;
            this.authent = authent;
            this.banque = banque;
            this.banque = banque;
            this.url = url;
        }

        /**
         * The form the older screens call: the bank name and the locator url are the app's
         * app_name and url_geoloc, as the newer screens pass them.
         */
        public thread_getAgences(Handler handler, String criteria, Constantes.TypeRequeteAgences typeRequete,
                                 Authent authent, android.content.Context context) {
            this(handler, criteria, typeRequete, authent,
                    context.getString(com.melmelin.android.mobilebanking.R.string.app_name),
                    com.melmelin.android.mobilebanking.commons.utils.PreferencesManager.getInstance(context).getUrlGeoloc(context));
        }

        private static Search searchByGeoloc(String criteria, String banque, String url) {

            String URL_Gab;
            // Banque names are matched ignoring case. criteria is appended directly after the
            // dataMask value, with nothing added between them.
            if (banque.equalsIgnoreCase("BDAF") || banque.equalsIgnoreCase("BDSPM")
                    || banque.equalsIgnoreCase("BR") || banque.equalsIgnoreCase("Howizi")) {
                URL_Gab = url + "?dataMask=1____,__1__" + criteria;
            } else if (banque.equalsIgnoreCase("CREDITCOOPERATIF")) {
                URL_Gab = url + "?dataMask=1" + criteria;
            } else {
                URL_Gab = url + "?dataMask=11____________,_______1______" + criteria;
            }

            Search search = new Search();

            // Any failure is only printed; the empty Search built above is what gets posted.
            try {
                HttpCarto HC = new HttpCarto(URL_Gab, false);
                search = (Search) HC.requestGeoloc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }

        /**
         * Builds exactly the same URL as searchByGeoloc for every banque. The two differ only in
         * which request type selects them in run.
         */
        private static Search searchByRecherche(String criteria, String banque, String url) {

            String URL_Gab;
            if (banque.equalsIgnoreCase("BDAF")
                    || banque.equalsIgnoreCase("BDSPM")
                    || banque.equalsIgnoreCase("BR")
                    || banque.equalsIgnoreCase("Howizi")) {

                URL_Gab = url + "?dataMask=1____,__1__" + criteria;

            } else if (banque.equalsIgnoreCase("CREDITCOOPERATIF") ) {
                URL_Gab = url + "?dataMask=1" + criteria;
            } else {

                URL_Gab = url + "?dataMask=11____________,_______1______" + criteria;
            }
            Search search = new Search();

            try {
                HttpCarto HC = new HttpCarto(URL_Gab, false);
                search = (Search) HC.requestGeoloc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }

        @Override
        public void run() {
            Search retour = null;

            // A null typeRequete throws at the switch. Any other unlisted value posts a null
            // KSEARCH.
            switch (typeRequete) {
                case AGENCESRECHERCHE:
                    retour = searchByRecherche(criteria, banque, url);
                    break;
                case AGENCESGEOLOC:
                    retour = searchByGeoloc(criteria, banque, url);
                    break;
                case AGENCEID:
                    retour = searchById(authent, criteria, banque, url);
                    break;
                default:
                    retour = null;
                    break;
            }

            Message msg = new Message();
            // KSearchItemsList is always put with a null value, so receivers find the key present
            // but empty.
            bundle.putSerializable("KSearchItemsList", null);
            bundle.putSerializable("KSEARCH", retour);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        private static Search searchById(Authent authent, String criteria, String banque, String url) {

            String URL_Gab;
            // Only the BANQUEBCP branch leaves authent unused. The other two branches call
            // getCodeCaisse(), so authent must be non-null there. A null banque throws on this
            // first comparison.
            if (banque.equalsIgnoreCase("BANQUEBCP")) {
                URL_Gab = url + "?id=BCP" + criteria;
            } else if (banque.equalsIgnoreCase("PALATINE")) {
                int lengthQ = 4;

                // keep only the last four characters
                if (criteria.length() > lengthQ) {
                    String mq = "";
                    for (int i = lengthQ; i >= 1; i--) {
                        mq += criteria.charAt(criteria.length() - i);
                    }
                    criteria = mq;
                }
                URL_Gab = url + "?id=PALAT" + authent.getCodeCaisse() + criteria;
            } else {

                // The code caisse and criteria are joined with no separator between them.
                URL_Gab = url + "?id=" + authent.getCodeCaisse() + criteria;
            }
            Search search = new Search();
            try {
                HttpCarto HC = new HttpCarto(URL_Gab, false);
                search = (Search) HC.requestGeoloc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }
    }

    /**
     * Each nested Runnable builds one SOAP request by hand, runs it through HttpSoap off the UI thread
     * and posts the parsed result to a Handler under a fixed Bundle key. The receiving Handler must
     * read that same key.
     */

	/**
	 * Escapes the five XML predefined entities so a field value cannot close or open tags inside
	 * the hand-built envelope. A single character pass means input already containing "&lt;"
	 * becomes "&amp;lt;" and is sent literally.
	 */
	private static String escapeXml(Object value) {
		// String.valueOf turns a null argument into the four-letter text "null", so a missing
		// field is sent as that word rather than as an empty element.
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Password-reinitialisation check. It sends no session (null last argument to HttpSoap) and
	 * returns the response cookies on the result, unlike the WSBAD calls below, which take a
	 * session list.
	 */
	public static class thread_ControleDonneeClientPwdReinit implements Runnable {
		private Handler handler;
		private String numeroAbonne;
		private String numPortable;
		private String dateNaissance;
		private String canalEnvoiReinit;
		private String etablissement;
		private String niveauService;
		private String siren;

		public thread_ControleDonneeClientPwdReinit(Handler h,
				String numeroAbonne, String numPortable,
				String dateNaissance, String canalEnvoiReinit, String etablissement, String niveauService, String siren) {
			this.handler = h;
			this.numeroAbonne = numeroAbonne;
			this.numPortable = numPortable;
			this.dateNaissance = dateNaissance;
			this.canalEnvoiReinit = canalEnvoiReinit;
			this.etablissement = etablissement;
			this.niveauService = niveauService;
			this.siren = siren;
		}

		/**
		 * Never returns null. A thrown error, a null result or a missing return code all become
		 * code 8888 with the timeout message, and server code 9999 gets a generic incident
		 * message.
		 */
		private static RetourObjectPwdReinit controlerDonneeClientPwdReinit(
				String numeroAbonne , String numPortable,
				String dateNaissance , String canalEnvoiReinit, String etablissement, String niveauService, String siren) {
			RetourObjectPwdReinit reinit = new RetourObjectPwdReinit();
			Constantes.ActionSoap action = Constantes.ActionSoap.ControleDonneeClientPwdReinit;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\">");
			// Element names and their order form the request contract with the service. The order
			// here differs from the constructor's parameter order.
			sb.append("<qCtrlDonneeClientPwdReinit>");
			sb.append("<NumeroAbonne>");
			sb.append(escapeXml(numeroAbonne));
			sb.append("</NumeroAbonne>");
			sb.append("<NumPortable>");
			sb.append(escapeXml(numPortable));
			sb.append("</NumPortable>");
			sb.append("<DateNaissance>");
			sb.append(escapeXml(dateNaissance));
			sb.append("</DateNaissance>");
			sb.append("<Etablissement>");
			sb.append(escapeXml(etablissement));
			sb.append("</Etablissement>");
			sb.append("<CanalEnvoiReinit>");
			sb.append(escapeXml(canalEnvoiReinit));
			sb.append("</CanalEnvoiReinit>");
			sb.append("<NiveauService>");
			sb.append(escapeXml(niveauService));
			sb.append("</NiveauService>");
			sb.append("<Siren>");
			sb.append(escapeXml(siren));
			sb.append("</Siren>");
			sb.append("</qCtrlDonneeClientPwdReinit>");
			sb.append("</");
			sb.append(action.toString());
			sb.append(">");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSEXTERNE", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), null);
				reinit = (RetourObjectPwdReinit) request.execute2();
				// If execute2 returned null, this call throws and the catch below replaces the
				// null result.
				reinit.setSessionID(request.getResponseCookies());
			} catch (Exception e) {
				// reinit is null here only when execute2 returned null. Otherwise it is the
				// initial object or the parsed one.
				if (reinit == null) reinit = new RetourObjectPwdReinit();
				e.printStackTrace();
				reinit.setCodeRetour("8888");
				reinit.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			
			// Covers a parsed response without a return code, so the equalsIgnoreCase below never
			// runs on null.
			if (reinit == null || reinit.getCodeRetour() == null) {
				reinit = new RetourObjectPwdReinit();
				reinit.setCodeRetour("8888");
				reinit.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			if(reinit.getCodeRetour().equalsIgnoreCase("9999"))
				reinit.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			return reinit;
		}

		@Override
		public void run() {
			RetourObjectPwdReinit reinit = controlerDonneeClientPwdReinit(numeroAbonne, numPortable,
					 dateNaissance, canalEnvoiReinit, etablissement, niveauService,  siren);
			Message message = new Message();
			Bundle bundle = new Bundle();
			// The handler side must read "KControleDonneeClientPwdReinit". Renaming this key
			// breaks delivery without any compile error.
			bundle.putSerializable("KControleDonneeClientPwdReinit", reinit);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}
	
	/**
	 * Forgotten-badge-number check, also sent without a session. It returns a plain RetourObject,
	 * so no cookies are kept from the response.
	 */
	public static class thread_ControleDonneeClientNumBadOublieV2 implements Runnable {
		private Handler handler;
		private String password;
		private String numPortable;
		private String dateNaissance;
		private String codeCaisse;
		private String etablissement;
		private String numeroSiren;
		private String niveauService;
		private String numeroCompte;

		/**
		 * All eight values are Strings passed by position. The constructor order (niveauService,
		 * numeroCompte, numeroSiren) differs from field and XML order, so a swapped argument still
		 * compiles.
		 */
		public thread_ControleDonneeClientNumBadOublieV2(Handler h,
				String password, String numPortable,
				String dateNaissance, String codeCaisse, String etablissement, String niveauService, String numeroCompte, String numeroSiren) {
			this.handler = h;
			this.password = password;
			this.numPortable = numPortable;
			this.dateNaissance = dateNaissance;
			this.codeCaisse = codeCaisse;
			this.etablissement = etablissement;
			this.numeroSiren = numeroSiren;
			this.niveauService = niveauService;
			this.numeroCompte = numeroCompte;
		}

		private static RetourObject controlerDonneeClientNumBadOublie(
				String password, String numPortable,
				String dateNaissance, String codeCaisse, String etablissement, String niveauService, String numeroCompte, String numeroSiren) {
			RetourObject object = new RetourObject();
			Constantes.ActionSoap action = Constantes.ActionSoap.ControleDonneeClientNumBadOublie;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\">");
			sb.append("<qCtrlDonneeClientNumBadOublie>");
			sb.append("<Password>");
			sb.append(escapeXml(password));
			sb.append("</Password>");
			sb.append("<NumPortable>");
			sb.append(escapeXml(numPortable));
			sb.append("</NumPortable>");
			sb.append("<DateNaissance>");
			sb.append(escapeXml(dateNaissance));
			sb.append("</DateNaissance>");
			sb.append("<CodeCaisse>");
			sb.append(escapeXml(codeCaisse));
			sb.append("</CodeCaisse>");
			sb.append("<Etablissement>");
			sb.append(escapeXml(etablissement));
			sb.append("</Etablissement>");
			sb.append("<NiveauService>");
			sb.append(escapeXml(niveauService));
			sb.append("</NiveauService>");
			sb.append("<NumeroCompte>");
			sb.append(escapeXml(numeroCompte));
			sb.append("</NumeroCompte>");
			sb.append("<NumeroSiren>");
			sb.append(escapeXml(numeroSiren));
			sb.append("</NumeroSiren>");
			sb.append("</qCtrlDonneeClientNumBadOublie>");
			sb.append("</");
			sb.append(action.toString());
			sb.append(">");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSEXTERNE", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), null);
				// object is reassigned only after execute2 and the cast both succeed. If either
				// throws, the catch writes into the initial non-null instance.
				object = (RetourObject) request.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				object.setCodeRetour("8888");
				object.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			
			// execute2 may return null without throwing. This check turns that, and a missing
			// code, into 8888.
			if (object == null || object.getCodeRetour() == null) {
				object = new RetourObject();
				object.setCodeRetour("8888");
				object.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			// Return codes are numeric strings, so ignoring case changes nothing. Only 9999 has
			// its text replaced.
			if(object.getCodeRetour().equalsIgnoreCase("9999"))
				object.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			return object;
		}

		@Override
		public void run() {
			RetourObject object = controlerDonneeClientNumBadOublie(password, numPortable,
					 dateNaissance, codeCaisse, etablissement, niveauService, numeroCompte,  numeroSiren);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KControleDonneeClientNumBadOublie", object);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}
	
	/**
	 * Sends the new password to the WSBAD endpoint with the caller's session list. The envelope is
	 * identical to thread_ControlerMotDePasse except for the action name.
	 */
	public static class thread_ChangerMotDePasse implements Runnable {
		private Handler handler;
		private ArrayList<String> clientList;
		private String password;

		public thread_ChangerMotDePasse(Handler h,
				ArrayList<String> clientList, String password) {
			this.handler = h;
			this.clientList = clientList;
			this.password = password;
		}

		private static RetourObject changerMotDePasse(
				ArrayList<String> clientList, String password) {
			RetourObject object = new RetourObject();
			Constantes.ActionSoap action = Constantes.ActionSoap.ChangerMotDePasse;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\">");
			sb.append("<password>");
			sb.append(escapeXml(password));
			sb.append("</password>");
			sb.append("</");
			sb.append(action.toString());
			sb.append(">");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSBAD", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), clientList);
				object = (RetourObject) request.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				object.setCodeRetour("8888");
				object.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			
			if (object == null || object.getCodeRetour() == null) {
				object = new RetourObject();
				object.setCodeRetour("8888");
				object.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			if(object.getCodeRetour().equalsIgnoreCase("9999"))
				object.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			return object;
		}

		@Override
		public void run() {
			RetourObject object = changerMotDePasse(clientList, password);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KChangerMotDePasse", object);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}
	
	/**
	 * Checks a password against the WSBAD endpoint. Only the action name tells this request apart
	 * from ChangerMotDePasse.
	 */
	public static class thread_ControlerMotDePasse implements Runnable {
		private Handler handler;
		private ArrayList<String> clientList;
		private String password;

		public thread_ControlerMotDePasse(Handler h,
				ArrayList<String> clientList, String password) {
			this.handler = h;
			this.clientList = clientList;
			this.password = password;
		}

		private static RetourObject controlerMotDePasse(
				ArrayList<String> clientList, String password) {
			RetourObject object = new RetourObject();
			Constantes.ActionSoap action = Constantes.ActionSoap.ControlerMotDePasse;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\">");
			sb.append("<password>");
			sb.append(escapeXml(password));
			sb.append("</password>");
			sb.append("</");
			sb.append(action.toString());
			sb.append(">");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSBAD", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), clientList);
				object = (RetourObject) request.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				object.setCodeRetour("8888");
				object.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			
			if (object == null || object.getCodeRetour() == null) {
				object = new RetourObject();
				object.setCodeRetour("8888");
				object.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			if(object.getCodeRetour().equalsIgnoreCase("9999"))
				object.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			return object;
		}

		@Override
		public void run() {
			RetourObject object = controlerMotDePasse(clientList, password);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KControlerMotDePasse", object);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}

	/**
	 * Fetches one document. authent must be non-null, since run() reads its session before any
	 * error handling.
	 */
	public static class thread_consulterDocument implements Runnable {
		private Handler handler;
		private Authent authent;
		private String idDocument;
		private String codeTypeNatureDocument;

		public thread_consulterDocument(Handler h, Authent authent, String idDocument, String codeTypeNatureDocument) {
			this.handler = h;
			this.authent = authent;
			this.idDocument = idDocument;
			this.codeTypeNatureDocument = codeTypeNatureDocument;
		}

		/**
		 * Here the 9999 check sits inside the try. A null result or null code throws there, and
		 * the catch maps it to 8888, so no separate null check follows.
		 */
		private static InfoConsulterDocument consulterDocument(ArrayList<String> clientList, String idDocument, String codeTypeNatureDocument) {
			InfoConsulterDocument Traces = new InfoConsulterDocument();
			Constantes.ActionSoap action = Constantes.ActionSoap.ConsulterDocument;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\"> ");
			sb.append("<idDoc>");
			sb.append(escapeXml(idDocument));
			sb.append("</idDoc>");
			sb.append("<codeTypeNatrDoc>");
			sb.append(escapeXml(codeTypeNatureDocument));
			sb.append("</codeTypeNatrDoc>");
			sb.append("</");
			sb.append(action.toString());
			sb.append(">");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSBAD", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), clientList);
				Traces = (InfoConsulterDocument) request.execute2();
				if(Traces.getCodeRetour().equalsIgnoreCase("9999"))
					Traces.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			} catch (Exception e) {
				// Traces is null here when execute2 returned null and the getCodeRetour call above
				// threw.
				if (Traces == null) Traces = new InfoConsulterDocument();
				e.printStackTrace();
				Traces.setCodeRetour("8888");
				Traces.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			return Traces;
		}

		@Override
		public void run() {
			// getSessionID supplies the session list that HttpSoap sends with the request.
			InfoConsulterDocument Traces = consulterDocument(authent.getSessionID(), idDocument, codeTypeNatureDocument);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KConsulterDocument", Traces);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}
	
	/**
	 * Lists documents for one person and year, filtered by the subjects of a ThemePDC.
	 */
	public static class thread_listerDocument implements Runnable {
		private Handler handler;
		private Authent authent;
		private String identifiantPersonne;
		private String annee;
		private ThemePDC theme;
		private ArrayList<String> clientBancaires;
		private ArrayList<String> contrats;

		public thread_listerDocument(Handler h, Authent authent, String identifiantPersonne, String annee, ThemePDC theme, ArrayList<String> clientBancaires, ArrayList<String> contrats) {
			this.handler = h;
			this.authent = authent;
			this.identifiantPersonne = identifiantPersonne;
			this.annee = annee;
			this.theme = theme;
			this.clientBancaires = clientBancaires;
			this.contrats = contrats;
		}

		/**
		 * A null clientBancaires or contrats list yields an empty element. theme and its subject
		 * list must be non-null, because the loop building listeSujets runs before the try and its
		 * exception is not caught.
		 */
		private static InfoFiltrerDoc listerDocument(ArrayList<String> clientList, String identifiantPersonne, String annee, ThemePDC theme, ArrayList<String> clientBancaires, ArrayList<String> contrats) {
			InfoFiltrerDoc Traces = new InfoFiltrerDoc();
			Constantes.ActionSoap action = Constantes.ActionSoap.ListerDocument;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\">");
			sb.append("<identifiantPersonne>");
			sb.append(escapeXml(identifiantPersonne));
			sb.append("</identifiantPersonne>");
			sb.append("<clientBancaires>");
			// Each list entry is wrapped in its own string element, in list order.
			if(clientBancaires != null)
			{
				for (int i = 0; i < clientBancaires.size(); i++)
				{
					sb.append("<string>");
					sb.append(escapeXml(clientBancaires.get(i)));
					sb.append("</string>");
				}
			}
			sb.append("</clientBancaires>");
			sb.append("<contrats>");
			if(contrats != null)
			{
				for (int i = 0; i < contrats.size(); i++) {
					sb.append("<string>");
					sb.append(escapeXml(contrats.get(i)));
					sb.append("</string>");
				}
			}
			sb.append("</contrats>");
			sb.append("<annee>");
			sb.append(escapeXml(annee));
			sb.append("</annee>");
			sb.append("<listeSujets>");
			// Every element of getLstSujtPdc is cast to SujetPDC. Any other type throws
			// ClassCastException outside the try.
			for (int i = 0; i < theme.getLstSujtPdc().size(); i++) {
				sb.append("<string>");
				sb.append(escapeXml(theme.getLstSujtPdc().get(i).getIdntSujt()));
				sb.append("</string>");
			}
			sb.append("</listeSujets>");
			
			sb.append("</");
			sb.append(action.toString());
			sb.append(">");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSBAD", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), clientList);
				Traces = (InfoFiltrerDoc) request.execute2();
				// A null result or null code throws here and ends up as 8888 in the catch.
				if(Traces.getCodeRetour().equalsIgnoreCase("9999"))
					Traces.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			} catch (Exception e) {
				if (Traces == null) Traces = new InfoFiltrerDoc();
				e.printStackTrace();
				Traces.setCodeRetour("8888");
				Traces.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			return Traces;
		}

		@Override
		public void run() {
			InfoFiltrerDoc Traces = listerDocument(authent.getSessionID(), identifiantPersonne, annee, theme, clientBancaires, contrats);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KListerDocument", Traces);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}
	
	/**
	 * Loads e-document parameters. The request carries no arguments besides the session.
	 */
	public static class thread_GetParamEdocument implements Runnable {
		private Handler handler;
		private Authent authent;

		public thread_GetParamEdocument(Handler h, Authent authent) {
			this.handler = h;
			this.authent = authent;
		}

		private static InfoParamEdocument fetchParamEdocument(ArrayList<String> clientList) {
			InfoParamEdocument Traces = new InfoParamEdocument();
			Constantes.ActionSoap action = Constantes.ActionSoap.GetParamEdocument;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			// Self-closing operation element, since this action has no child parameters.
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\"/>");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSBAD", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), clientList);
				Traces = (InfoParamEdocument) request.execute2();
				if(Traces.getCodeRetour().equalsIgnoreCase("9999"))
					Traces.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			} catch (Exception e) {
				if (Traces == null) Traces = new InfoParamEdocument();
				e.printStackTrace();
				Traces.setCodeRetour("8888");
				Traces.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			return Traces;
		}

		@Override
		public void run() {
			InfoParamEdocument Traces = fetchParamEdocument(authent.getSessionID());
			Message message = new Message();
			Bundle bundle = new Bundle();
			// This key has no "K" prefix, unlike the others, and must match exactly on the handler
			// side.
			bundle.putSerializable("BundleKeyGetParamEdocument", Traces);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}
	
	/**
	 * Fetches subscriber contact details. Unlike the e-document calls, it takes the session list
	 * directly instead of an Authent.
	 */
	public static class thread_getAbonneCoordonnee implements Runnable {
		private Handler handler;
		private ArrayList<String> clientList;

		public thread_getAbonneCoordonnee(Handler h, ArrayList<String> clientList) {
			this.handler = h;
			this.clientList = clientList;
		}

		private static AbonneCoordonneesResult fetchAbonneCoordonnees(ArrayList<String> clientList) {
			AbonneCoordonneesResult Traces = new AbonneCoordonneesResult();
			Constantes.ActionSoap action = Constantes.ActionSoap.GetAbonneCoordonnees;
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
			sb.append("<");
			sb.append(action.toString());
			// Self-closing operation element. The whitespace before "/>" is insignificant in XML.
			sb.append(" xmlns=\"http://caisse-epargne.fr/webservices/\" />");
			sb.append("</soap:Body></soap:Envelope>");
			
			try {
				HttpSoap request = new HttpSoap("WSBAD", false,
						"http://caisse-epargne.fr/webservices/", action,
						sb.toString(), clientList);
				// As in the other null-checked variants, a throw here leaves the initial instance
				// in place for the catch.
				Traces = (AbonneCoordonneesResult) request.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				Traces.setCodeRetour("8888");
				Traces.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			
			// Maps a null result or missing code to 8888 so the 9999 test below always has a value
			// to compare.
			if (Traces == null || Traces.getCodeRetour() == null) {
				Traces = new AbonneCoordonneesResult();
				Traces.setCodeRetour("8888");
				Traces.setLibelleRetour("Le serveur met trop de temps à\u00a0 répondre. Veuillez renouveler l'opération ultérieurement.");
			}
			if(Traces.getCodeRetour().equalsIgnoreCase("9999"))
				Traces.setLibelleRetour("A la suite d'un incident technique, votre requête n'a pu aboutir. Veuillez renouveler l'opération ultérieurement.");
			return Traces;
		}

		@Override
		public void run() {
			AbonneCoordonneesResult Traces = fetchAbonneCoordonnees(clientList);
			Message message = new Message();
			Bundle bundle = new Bundle();
			// The handler side must read "KGetInfoAbonnee" to get the result.
			bundle.putSerializable("KGetInfoAbonnee", Traces);
			message.setData(bundle);
			this.handler.sendMessage(message);

		}

	}

    /***
     * Dialogue<br><br>
     * Objectif :<br>
     * Proposer une série de thread paramétrisables et donc réutilisables afin de réaliser les<br>
     * appels aux web services.
     *
     */

    /***
     * thread_getDashBoard<br>
     * Récupération du dashboard pour les numéros de compte transmis en paramètre.<br>
     */
    public static class thread_getDashBoard implements Runnable {
        /**
         * Runnable for the DashBoard SOAP action. The work is done by fetchDashboard, and the
         * result goes to the handler under "KDashboard".
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String sessionId;
        private String terminalId;
        private ArrayList<String> accountNumbers;
        private ArrayList<DashBoardDataType> dataTypes;
        private boolean refresh;

        public thread_getDashBoard(Handler handler, ArrayList<String> cookies, String terminalId, String sessionId, ArrayList<String> accountNumbers, ArrayList<DashBoardDataType> dataTypes, boolean refresh) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.sessionId = sessionId;
            this.terminalId = terminalId;
            this.accountNumbers = accountNumbers;
            this.dataTypes = dataTypes;
            this.refresh = refresh;
        }

        /**
         * Public and static, so it can also be called synchronously without a Handler. It never
         * returns null, and the returned object always has a non-null return code.
         */
        public static Dashboard fetchDashboard (ArrayList<String> cookies, String terminalId, String sessionId, ArrayList<String> accountNumbersList, ArrayList<DashBoardDataType> dataTypeList, boolean refresh)
        {
            Dashboard dashBoard = new Dashboard();

            // A null cookie list is replaced by a one-element list holding a placeholder string,
            // so HttpSoap always gets a list here. The other fetchers in this class pass their
            // cookies to HttpSoap unchanged, including null.
            ArrayList<String> localCookies = null;
            if ( cookies == null )
            {
                localCookies = new ArrayList<String>();
                localCookies.add("##no_cookie##");
            }
            else
                localCookies = cookies;

            ActionSoap action = ActionSoap.DashBoard;

            // Both lists must be non-null. They are walked before the try block, so a null list
            // throws out of fetchDashboard and out of run(), and no message is sent. An empty list
            // gives an empty <listeNumCompte></listeNumCompte>. Example: ["123", "4&5"] gives
            // "<string>123</string><string>4&amp;5</string>".
            Iterator iterator = accountNumbersList.iterator();
            String numCompte = "";
            while (iterator.hasNext()) {
                numCompte += "<string>"+escapeXml((String) iterator.next())+"</string>";
            }

            Iterator iteratorType = dataTypeList.iterator();
            String stringDataTypeList = "";
            while (iteratorType.hasNext()) {
                // Each data type becomes one element, in list order, written with the enum's
                // toString().
                stringDataTypeList += "<DashBoardDataType>"+((DashBoardDataType)iteratorType.next()).toString()+"</DashBoardDataType>";
            }

            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"> " +
                    "<idTerminal>"+escapeXml(terminalId)+"</idTerminal>" +
                    "<idSession>"+escapeXml(sessionId)+"</idSession>" +
                    "<listeNumCompte>"+numCompte+"</listeNumCompte>" +
                    "<dashBoardDataType>"+stringDataTypeList+"</dashBoardDataType>" +
                    "<rafraichir>"+ Boolean.toString(refresh) +"</rafraichir>"+
                    "<etablissement>"+ SingletonBanque.getInstance().getBanque()+"</etablissement>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try
            {

                HttpSoap httpCall = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",
                        Constantes.ActionSoap.DashBoard, request, localCookies);

                // The cast is inside the try. A response of another type raises ClassCastException
                // and ends in the 8888 branch.
                dashBoard = (Dashboard)httpCall.execute2();
            }
            catch (Exception e)
            {
                //s'il y a une erreur lors de l'appel soap
                e.printStackTrace();
                // When execute2 throws, dashBoard still holds the instance created at the top, so
                // these setters never act on null.
                dashBoard.setCodeRetour("8888");
                dashBoard.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // This check must stay before the 9999 test. It covers execute2 returning null or an
            // object with no return code, and it guarantees getCodeRetour() is non-null below.
            if ( dashBoard == null || dashBoard.getCodeRetour() == null )
            {
                dashBoard = new Dashboard();
                dashBoard.setCodeRetour("8888");
                dashBoard.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // A 9999 code is kept, but any message sent by the server is replaced by a generic
            // one.
            if ( dashBoard.getCodeRetour().equalsIgnoreCase("9999"))
                dashBoard.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return dashBoard;
        }

        @Override
        public void run() {
            // The SOAP call blocks whatever thread runs this Runnable. Only the result reaches the
            // Handler's thread, through sendMessage.
            final Dashboard dashBoard = fetchDashboard(cookies,terminalId,sessionId,accountNumbers,dataTypes,refresh);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            // The receiver reads the result under this key, so both sides must use the same
            // string. putSerializable requires Dashboard to be Serializable.
            bundle.putSerializable("KDashboard", dashBoard);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }


    /**
     * Runnable for GetInfosCB. The request body has no parameters, and only the cookies go with
     * the call. The result is posted under "KGetInfosCB".
     */
    public static class thread_GetInfosCB implements Runnable {
        private Handler handler;
        private ArrayList<String> cookies;

        public thread_GetInfosCB(Handler handler, ArrayList<String> cookies) {
            super();
            this.handler = handler;
            this.cookies = cookies;
        }

        private static ListeInfosCB fetchInfosCB (ArrayList<String> cookies)
        {
            ListeInfosCB infosCBList = new ListeInfosCB();
            ActionSoap action = ActionSoap.GetInfosCB;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try
            {

                HttpSoap httpCall = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",
                        Constantes.ActionSoap.GetInfosCB, request, cookies);

                infosCBList = (ListeInfosCB)httpCall.execute2();
            }
            catch (Exception e)
            {
                //s'il y a une erreur lors de l'appel soap
                e.printStackTrace();
                infosCBList.setCodeRetour("8888");
                infosCBList.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // Same fallback order as fetchDashboard: replace a null result or missing code first,
            // then test for 9999.
            if ( infosCBList == null || infosCBList.getCodeRetour() == null )
            {
                infosCBList = new ListeInfosCB();
                infosCBList.setCodeRetour("8888");
                infosCBList.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            if ( infosCBList.getCodeRetour().equalsIgnoreCase("9999"))
                infosCBList.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return infosCBList;
        }

        @Override
        public void run() {
            final ListeInfosCB infos = fetchInfosCB(cookies);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KGetInfosCB", infos);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }


    /***
     * <b>thread_getEnregDashBoard</b><br>
     * Récupération de la valeur de retour du web service EnregistrerAuthLDDashboard<br>
     * fetchEnregDashboard(...)
     *
     */
    public static class thread_getEnregDashBoard implements Runnable {
        /**
         * Runnable for EnregistrerAuthLDDashboard. The result is posted under "KDashboardEnreg".
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String terminalId;

        public thread_getEnregDashBoard(Handler handler, ArrayList<String> cookies, String terminalId)
        {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.terminalId = terminalId;
        }

        /**
         * <b>fetchEnregDashboard</b><br> <br>
         * Objectif: Préparer l'appel au web service EnregistrerAuthLDDashboard
         *
         * @param cookies
         * @param terminalId
         * */
        private static EnregDashboard fetchEnregDashboard (ArrayList<String> cookies, String terminalId)
        {
            EnregDashboard result = new EnregDashboard();
            ActionSoap action = ActionSoap.EnregistrerAuthLDDashboard;
            // The terminal id is the only parameter, and it is escaped like the other free-text
            // values.
            String body = "<idTerminal>"+escapeXml(terminalId)+"</idTerminal>";

            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"> " + body + "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.EnregistrerAuthLDDashboard,
                        request, cookies);

                result = (EnregDashboard) httpCall.execute2();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            // The null check again comes before the 9999 test, which keeps getCodeRetour() from
            // being null there.
            if ( result == null || result.getCodeRetour() == null )
            {
                result = new EnregDashboard();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return result;
        }

        @Override
        public void run() {

            final EnregDashboard enregDashboard = fetchEnregDashboard(cookies, terminalId);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KDashboardEnreg", enregDashboard);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }


    /***
     * thread_getInfoClient<br>
     * Récupération des informations sur le client
     *
     */
    public static class thread_getInfoClient implements Runnable {
        /**
         * Runnable for GetInfosClient. Only authent is stored, and its getSessionID() supplies the
         * cookie list for the call.
         */
        private Handler handler;
        private Authent authent;

        public thread_getInfoClient(Handler handler, Authent authent) {
            super();
            this.handler = handler;
            this.authent = authent;
        }

        /***
         * <b>fetchInfoClient</b><br> <br>
         * <b>Objectif</b> : Appel au web service GetInfosClient
         *
         * @param allCookies
         */
        private static InfoClient fetchInfoClient (ArrayList<String> allCookies)
        {
            InfoClient infoclient = new InfoClient();

            ActionSoap action = ActionSoap.GetInfosClient;
            // The action is sent as an empty self-closing element, with no parameters.
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"/>" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.GetInfosClient,
                        request, allCookies);

                infoclient = (InfoClient) httpCall.execute2();
                // Here the 9999 test is inside the try. A null result or a null return code raises
                // NullPointerException, which the catch turns into the 8888 outcome.
                if ( infoclient.getCodeRetour().equalsIgnoreCase("9999"))
                    infoclient.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            } catch (Exception e) {
                // infoclient is null here only if execute2 returned null. Otherwise the catch
                // overwrites the code and message on the object that was received.
                if ( infoclient == null )
                    infoclient = new InfoClient();

                e.printStackTrace();
                infoclient.setCodeRetour("8888");
                infoclient.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return infoclient;

        }

        @Override
        public void run() {

            // The value of authent.getSessionID() is passed as the cookie list of the SOAP call.
            final InfoClient infoClient = fetchInfoClient(authent.getSessionID());

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KInfoClient", infoClient);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

    /***
     * thread_getCreditsPermanentRembourse<br>
     * Appel au web service ExecuteRemboursement
     *
     */
    public static class thread_getCreditsPermanentRembourse implements Runnable {
        /**
         * Runnable for ExecuteRemboursement. The result is posted under
         * "KCreditPermanentRembourse".
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String accountNumber;
        private String amount;

        public thread_getCreditsPermanentRembourse(Handler handler, ArrayList<String> cookies, String accountNumber, String amount) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.accountNumber = accountNumber;
            this.amount = amount;
        }

        /***
         * fetchCreditPermanentRembourse()<br>
         * <b>Objectif</b>: Appel au web service ExecuteRemboursement
         *
         * @param cookies
         * @param accountNumber
         * @param amount
         */
        private static CreditPermanentRembourse fetchCreditPermanentRembourse (ArrayList<String> cookies, String accountNumber, String amount)
        {
            CreditPermanentRembourse result = new CreditPermanentRembourse();

            ActionSoap action = ActionSoap.ExecuteRemboursement;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<montant>"+escapeXml(amount)+"</montant>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.ExecuteRemboursement,
                        request, cookies);

                result = (CreditPermanentRembourse) httpCall.execute2();
                // Same error handling as fetchInfoClient. A null response or a missing code ends
                // as 8888 through the NullPointerException caught below.
                if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                    result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            } catch (Exception e) {
                if ( result == null )
                    result = new CreditPermanentRembourse();

                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return result;

        }

        @Override
        public void run() {

            final CreditPermanentRembourse creditPermanentRembourse = fetchCreditPermanentRembourse(cookies,accountNumber,amount);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KCreditPermanentRembourse", creditPermanentRembourse);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

    /***
     * thread_getCreditsPermanentFinanceDts<br>
     * Appel au web service ExecuteFinancementDts
     *
     */
    public static class thread_getCreditsPermanentFinanceDts implements Runnable {
        /**
         * Runnable for ExecuteFinancementDts. The offer fields come from the CreditPermanentDTS
         * passed in.
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String accountNumber;
        private CreditPermanentDTS dts;

        public thread_getCreditsPermanentFinanceDts(Handler handler, ArrayList<String> cookies, String accountNumber, CreditPermanentDTS dts) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.accountNumber = accountNumber;
            this.dts = dts;
        }

        /***
         * fetchCreditPermanentFinanceDts()<br>
         * <b>Objectif</b>: Appel au web service ExecuteFinancementDts
         *
         * @param cookies
         * @param accountNumber
         * @param dts
         */
        private static CreditPermanentFinance fetchCreditPermanentFinanceDts (ArrayList<String> cookies, String accountNumber, CreditPermanentDTS dts)
        {
            ActionSoap action = ActionSoap.ExecuteFinancementDts;
            CreditPermanentFinance result = new CreditPermanentFinance();

            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<numeroOffre>"+String.valueOf(dts.getNumero())+"</numeroOffre>"+
                    "<codeBaremeOffre>"+dts.getCodeBareme()+"</codeBaremeOffre>"+
                    "<codeOffre>"+dts.getCodeOffre()+"</codeOffre>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.ExecuteFinancementDts,
                        request, cookies);

                result = (CreditPermanentFinance) httpCall.execute2();
                if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                    result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } catch (Exception e) {
                if ( result == null )
                    result = new CreditPermanentFinance();

                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return result;
        }

        @Override
        public void run() {

            final CreditPermanentFinance creditPermanentFinanceDTS = fetchCreditPermanentFinanceDts(
                    cookies,accountNumber,dts);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            // Both finance runnables post under "KCreditPermanentFinance", so a handler receives
            // results from ExecuteFinancement and ExecuteFinancementDts the same way.
            bundle.putSerializable("KCreditPermanentFinance", creditPermanentFinanceDTS);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }



    /***
     * thread_getCreditsPermanentFinance<br>
     * Appel au web service ExecuteFinancement
     *
     */
    public static class thread_getCreditsPermanentFinance implements Runnable {
        /**
         * Runnable for ExecuteFinancement. The amount is a string, as in the repayment call.
         */
        private Handler handler;
        private ArrayList<String> cookies;
        private String accountNumber;
        private String amount;

        public thread_getCreditsPermanentFinance(Handler handler, ArrayList<String> cookies, String accountNumber, String amount) {
            super();
            this.handler = handler;
            this.cookies = cookies;
            this.accountNumber = accountNumber;
            this.amount = amount;
        }

        /***
         * fetchCreditPermanentFinance()<br>
         * <b>Objectif</b>: Appel au web service ExecuteFinancement
         *
         * @param cookies
         * @param accountNumber
         * @param amount
         */
        private static CreditPermanentFinance fetchCreditPermanentFinance (ArrayList<String> cookies, String accountNumber, String amount)
        {
            CreditPermanentFinance result = new CreditPermanentFinance();

            ActionSoap action = ActionSoap.ExecuteFinancement;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\">" +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<montant>"+escapeXml(amount)+"</montant>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            try {
                HttpSoap httpCall = new HttpSoap("WSBAD", false,
                        "http://bank.example/webservices/", ActionSoap.ExecuteFinancement,
                        request, cookies);

                result = (CreditPermanentFinance) httpCall.execute2();
                // As in the other credit calls, the 9999 test runs inside the try, so a null
                // result or null code lands in the catch.
                if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                    result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            } catch (Exception e) {
                if ( result == null )
                    result = new CreditPermanentFinance();

                e.printStackTrace();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return result;
        }

        @Override
        public void run() {

            final CreditPermanentFinance creditPermanentFinance = fetchCreditPermanentFinance(
                    cookies,
                    accountNumber,
                    amount);

            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KCreditPermanentFinance", creditPermanentFinance);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }



    /***
     * <b>thread_getParamsCreditRenouv()</b>
     *  <b>Objectif: </b>Gestion des appels au WS GetParamsCreditsPermanents
     */
    public static class thread_getParamsCreditRenouv implements Runnable {
        /**
         * Runnable for GetParamsCreditsPermanents. The constructor takes cookies before
         * accountNumber, and the result is posted under "KParamsCreditPerm".
         */
        private Handler handler;
        private String accountNumber;
        private String productType;
        private ArrayList<String> cookies;

        public thread_getParamsCreditRenouv(Handler handler, ArrayList<String> cookies,String accountNumber, String productType)
        {
            super();
            this.handler = handler;
            this.accountNumber = accountNumber;
            this.productType = productType;
            this.cookies = cookies;
        }

        /***
         * <b>fetchCreditPermanentParams</b><br>
         * Gestion des appels au WS GetParamsCreditsPermanents
         *
         * @param cookies
         * @param accountNumber
         * @param typeProdCredPerm
         * @return CreditPermanentParams
         */
        private static CreditPermanentParams fetchCreditPermanentParams (ArrayList<String> cookies,String accountNumber, String typeProdCredPerm)
        {
            ActionSoap action = ActionSoap.GetParamsCreditsPermanents;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"+
                    "<"+action.toString()+ " xmlns=\"http://bank.example/webservices/\"> " +
                    "<numCompte>"+escapeXml(accountNumber)+"</numCompte>"+
                    "<canal>MOBI</canal>"+
                    "<typeProduitCredPerm>"+escapeXml(typeProdCredPerm)+"</typeProduitCredPerm>"+
                    "<etablissement>"+ SingletonBanque.getInstance().getBanque()+"</etablissement>"+
                    "</"+action.toString() + ">" +
                    "</soap:Body></soap:Envelope>";

            // result has no initial value, so the catch must build a new object instead of setting
            // fields on an existing one.
            CreditPermanentParams result;

            try
            {

                HttpSoap httpCall = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",
                         ActionSoap.GetParamsCreditsPermanents, request, cookies);

                result = (CreditPermanentParams)httpCall.execute2();
            }
            catch (Exception e)
            {
                //s'il y a une erreur lors de l'appel soap
                e.printStackTrace();
                result = new CreditPermanentParams();
                result.setCodeRetour("8888");
                result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            if ( result == null || result.getCodeRetour() == null )
            {
                result = new CreditPermanentParams();
                // Unlike the other fetchers, a null response or a missing code is reported as 7777
                // "Erreur du serveur". It stays distinct from the 8888 set when the call throws.
                result.setCodeRetour("7777");
                result.setLibelleRetour("Erreur du serveur");
            }

            // This runs after the fallback above, so getCodeRetour() is non-null here.
            if ( result.getCodeRetour().equalsIgnoreCase("9999"))
                result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

            return result;
        }

        @Override
        public void run() {
            final CreditPermanentParams resultat = fetchCreditPermanentParams(cookies,accountNumber,productType);
            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putSerializable("KParamsCreditPerm", resultat);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }


	/** Réponse asynchrone à la demande de MSI MessageContent */
	public static class thread_getMSIMessageContent implements java.lang.Runnable {

		private Handler handler;
		private String messageId;
		private ArrayList<String> parameters;
		
		public thread_getMSIMessageContent(Handler handler, ArrayList<String> parameters, String messageId){
			this.handler=handler;
			this.parameters=parameters;
			this.messageId = messageId;
		}
		
		@Override
		public void run() {
			// The SOAP call runs on whatever thread executes this Runnable. Only the finished
			// result reaches the handler's thread through sendMessage.
			RetourObject msiResponseMessageContent = requestMSIMessageContent(this.parameters, this.messageId);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			// The bundle key is what the receiving handler reads. Each request type uses its own
			// key, so a rename must be made on both sides.
			donnees.putSerializable("KGetMSIMessageContent", msiResponseMessageContent);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}
		
		private static RetourObject  requestMSIMessageContent( ArrayList<String> parameters, String messageId )
		{
			RetourObject response = new MSIMessageContent();
			
			Constantes.ActionSoap action = Constantes.ActionSoap.GetMsiMessageContent;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			env.append("<" + action.toString() +" xmlns=\"" + "http://bank.example/webservices/" + "\">");
			// The id is HTML-encoded so that &, < and > cannot break the envelope. A null id is
			// concatenated as the literal text "null".
			env.append("<messageId>" + (messageId != null ? TextUtils.htmlEncode(messageId) : messageId) + "</messageId>");
			env.append("</" + action.toString() +">");
			env.append("</soap:Body></soap:Envelope>");
			
			try{
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/", action, env.toString(), parameters);
				// The cast must match the type execute2 builds for this action. A mismatch throws
				// ClassCastException, which is caught below and reported as 8888.
				response =  (MSIMessageContent) httpSoap.execute2();
				// Code 9999 is compared ignoring case and only gets its message replaced by the
				// generic incident text. The code itself is kept so the handler can still branch
				// on it.
				if (response != null && response.getCodeRetour().equalsIgnoreCase("9999")) {
					response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			}
			catch (Exception e){
				e.printStackTrace();
				// If execute2 or the cast threw, the assignment above never ran. Response is then
				// still the empty MSIMessageContent created at the top, so it is never null here.
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}
	}
	
	/** Réponse asynchrone à la demande de suppression d'un MSI Message */
	public static class thread_deleteMSIMessage implements java.lang.Runnable {

		private Handler handler;
		private String messageId;
		private ArrayList<String> parameters;
		
		public thread_deleteMSIMessage(Handler handler, ArrayList<String> parameters, String messageId){
			this.handler=handler;
			this.parameters=parameters;
			this.messageId = messageId;
		}
		
		@Override
		public void run() {
			RetourObject msiResponseMessageContent = requestDeleteMSIMessage(this.parameters, this.messageId);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			donnees.putSerializable("KDeleteMSIMessage", msiResponseMessageContent);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}
		
		private static RetourObject  requestDeleteMSIMessage( ArrayList<String> parameters, String messageId )
		{
			RetourObject response = new RetourObject();
			
			Constantes.ActionSoap action = Constantes.ActionSoap.DeleteMsiMessage;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			env.append("<" + action.toString() +" xmlns=\"" + "http://bank.example/webservices/" + "\">");
			env.append("<messageId>" + (messageId != null ? TextUtils.htmlEncode(messageId) : messageId) + "</messageId>");
			env.append("</" + action.toString() +">");
			env.append("</soap:Body></soap:Envelope>");
			
			try{
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/", action, env.toString(), parameters);
				// Deletion only reports a return code and label, so a plain RetourObject is
				// expected.
				response =  (RetourObject) httpSoap.execute2();
				if (response != null && response.getCodeRetour().equalsIgnoreCase("9999")) {
					response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			}
			catch (Exception e){
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}
	}
	
	/** Réponse asynchrone à la demande d'une pièce jointe d'un MSI Message */
	public static class thread_getMSIAttachments implements java.lang.Runnable {

		private Handler handler;
		private String messageId;
		private String fileName;
		private ArrayList<String> parameters;
		
		public thread_getMSIAttachments(Handler handler, ArrayList<String> parameters, String messageId, String fileName){
			this.handler=handler;
			this.parameters=parameters;
			this.messageId = messageId;
			this.fileName = fileName;
		}
		
		@Override
		public void run() {
			MSIAttachment msiAttachment = requestMSIAttachments(this.parameters, this.messageId, this.fileName);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			donnees.putSerializable("KGetMSIattachments", msiAttachment);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}
		
		private static MSIAttachment requestMSIAttachments(ArrayList<String> parameters, String messageId, String fileName)
		{
			MSIAttachment response = new MSIAttachment();
			
			Constantes.ActionSoap action = Constantes.ActionSoap.GetMsiAttachment;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			env.append("<" + action.toString() +" xmlns=\"" + "http://bank.example/webservices/" + "\">");
			env.append("<messageId>" + (messageId != null ? TextUtils.htmlEncode(messageId) : messageId) + "</messageId>");
			// Both the message id and the file name are HTML-encoded when present. A null is
			// written as the text "null".
			env.append("<fileName>" + (fileName != null ? TextUtils.htmlEncode(fileName) : fileName) + "</fileName>");
			env.append("</" + action.toString() +">");
			env.append("</soap:Body></soap:Envelope>");
			
			try{
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/", action, env.toString(), parameters);
				// The result must be an MSIAttachment. On any exception the empty instance created
				// above is returned with code 8888.
				response =  (MSIAttachment) httpSoap.execute2();
				// The screens open the attachment from where it is saved: the public downloads (hence their
				// storage permission).
				if (response != null && response.getBody() != null) {
					java.io.File file = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), new java.io.File(response.getFilename()).getName());
					file.getParentFile().mkdirs();
					try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { out.write(response.getBody()); }
					response.setPath(file.getAbsolutePath());
					response.setDownloaded(true);
				}
				if (response != null && response.getCodeRetour().equalsIgnoreCase("9999")) {
					response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			}
			catch (Exception e){
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}
	}
	
	/**
	 * Fetches the client's credits and posts a CreditResponse under KGetCredits. The response
	 * always carries a non-null return code.
	 */
	public static class thread_getCredits  implements java.lang.Runnable{
		
		private Handler handler;
		private ArrayList<String> parameters;
		
		public thread_getCredits(Handler handler, ArrayList<String> parameters){
			this.handler=handler;
			this.parameters=parameters;
		}
		
		@Override
		public void run(){
			CreditResponse creditResponse = requestCredits(this.parameters);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			donnees.putSerializable("KGetCredits", creditResponse);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}

		private static CreditResponse requestCredits(ArrayList<String> parameters)
		{
			CreditResponse creditResponse = new CreditResponse(); 
			
			Constantes.ActionSoap action = Constantes.ActionSoap.GetCredits;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			// GetCredits takes no arguments, so the action element is written self-closed.
			env.append("<" + action.toString() +" xmlns=\"" + "http://bank.example/webservices/" + "\"/>");
			env.append("</soap:Body></soap:Envelope>");
			
			try{
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/", action, env.toString(), parameters);
				creditResponse = (CreditResponse) httpSoap.execute2();
			}
			catch (Exception e){
				e.printStackTrace();
				creditResponse.setCodeRetour("8888");
				creditResponse.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			// If execute2 returns null or a response without a code, it is replaced by a fresh
			// 8888 response. This guarantees the equalsIgnoreCase below never runs on null.
			if (creditResponse == null || creditResponse.getCodeRetour() == null) {
				creditResponse = new CreditResponse();
				creditResponse.setCodeRetour("8888");
				creditResponse.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			if (creditResponse.getCodeRetour().equalsIgnoreCase("9999")) {
				creditResponse.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return creditResponse;
		}
	}
	
	/**
	 * Fetches the permanent credit for one account and posts it under KCreditPermanent.
	 */
	public static class thread_getCreditsPermanent  implements java.lang.Runnable{
		
		private Handler handler;
		private ArrayList<String> parameters;
		private String accountNumber;
		
		public thread_getCreditsPermanent(Handler handler, ArrayList<String> parameters, String accountNumber){
			this.handler=handler;
			this.parameters=parameters;
			this.accountNumber = accountNumber;
		}
		
		@Override
		public void run(){
			CreditPermanent creditResponse = requestCreditPermanent(this.parameters, this.accountNumber);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			donnees.putSerializable("KCreditPermanent", creditResponse);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}

		private static CreditPermanent  requestCreditPermanent( ArrayList<String> parameters, String accountNumber )
		{
			CreditPermanent creditPermanent = new CreditPermanent(); 
			
			Constantes.ActionSoap action = Constantes.ActionSoap.GetCreditPermanent;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			env.append("<" + action.toString()+ " xmlns=\"" + "http://bank.example/webservices/" + "\">");
			// The account number is HTML-encoded when present. A null becomes the literal text
			// "null" inside numCompte.
			env.append("<numCompte>"+(accountNumber != null ? TextUtils.htmlEncode(accountNumber) : accountNumber)+"</numCompte>");
			env.append("</" + action.toString() +">");
			env.append("</soap:Body></soap:Envelope>");
			
			try{
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/",  action, env.toString(), parameters);
				creditPermanent = (CreditPermanent) httpSoap.execute2();
				if (creditPermanent.getCodeRetour().equalsIgnoreCase("9999")) {
					creditPermanent.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			}
			catch (Exception e){
				// If execute2 returned null, getCodeRetour above throws NullPointerException and
				// lands here with creditPermanent null. A new instance is created before the code
				// is set.
				if (creditPermanent == null){
					creditPermanent = new CreditPermanent();
				}
				e.printStackTrace();
				creditPermanent.setCodeRetour("8888");
				creditPermanent.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return creditPermanent;
		}
	}
	
	/**
	 * Sends a new MSI message, with optional attachments, and posts the outcome under
	 * KSendMSIMessage.
	 */
	public static class thread_sendMSIMessage implements java.lang.Runnable{

		private Handler handler;
		private String subject;
		private String textBody;
		private String codeRaison;
		private ArrayList<String> parameters;
		private boolean isSaveToSent;
		private ArrayList<MSIAttachedFile> msiAttachedFiles;
		
		public thread_sendMSIMessage(Handler handler, ArrayList<String> parameters, String subject, String textBody, boolean isSaveToSent, String codeRaison, ArrayList<MSIAttachedFile> msiAttachedFiles){
			this.handler=handler;
			this.parameters=parameters;
			this.subject = subject;
			this.textBody = textBody;
			this.isSaveToSent = isSaveToSent;
			this.codeRaison = codeRaison;
			this.msiAttachedFiles = msiAttachedFiles;
		}
		
		@Override
		public void run(){
			RetourObject messageResponse = requestSendMSIMessage(this.parameters, this.subject, this.textBody, this.isSaveToSent, this.codeRaison, this.msiAttachedFiles);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			donnees.putSerializable("KSendMSIMessage", messageResponse);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}

		/**
		 * The envelope is built inside the try so that failures while reading or encoding
		 * attachments are caught along with network errors.
		 */
		private static RetourObject  requestSendMSIMessage( ArrayList<String> parameters, String subject, String textBody, boolean isSaveToSent, String codeRaison, ArrayList<MSIAttachedFile> msiAttachedFiles )
		{
			RetourObject messageResponse = new RetourObject(); 
			
			Constantes.ActionSoap action = Constantes.ActionSoap.SendNewMsiMessage;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			
			try {
			
				env.append("<" + action.toString() +" xmlns=\"" + "http://bank.example/webservices/" + "\">");
				// Subject and text body are encoded without a null check. Callers pass non-null
				// values; only codeRaison may be null.
				env.append("<subject>"+ TextUtils.htmlEncode(subject) + "</subject>");
				env.append("<textBody>"+ TextUtils.htmlEncode(textBody) + "</textBody>");
				env.append("<isSaveToSent>"+BooleanUtils.toInt(isSaveToSent) + "</isSaveToSent>");
				// A null reason code is written as the literal text "null".
				env.append("<codeRaison>"+(codeRaison != null ? TextUtils.htmlEncode(codeRaison) : codeRaison) + "</codeRaison>");
				
				// Pièces jointes
				env.append("<msiAttachedFiles>");
				if (msiAttachedFiles != null && msiAttachedFiles.size()>0 ){
					MSIAttachedFile file;
					byte[] pieceJointeAsBytes;
					// The list size is read once, so the list must not change while the envelope
					// is built.
					int nbPJ = msiAttachedFiles.size();
					for (int i = 0; i < nbPJ; i++){
						file = msiAttachedFiles.get(i);
						pieceJointeAsBytes = FileUtils.readFileBytes(file.getFile());
						// A file that reads as null is skipped without any error, and the
						// remaining files are still sent. With no usable file, an empty
						// msiAttachedFiles element is sent.
						if (pieceJointeAsBytes != null){
							env.append("<MsiAttachedFile>");
								// Each attachment is read whole into memory and then
								// Base64-encoded into the same StringBuilder. Every 3 bytes become
								// 4 characters, so a 3 MB file adds about 4 MB of text, plus the
								// raw bytes held at the same time.
								env.append("<File>").append(Base64.encode(pieceJointeAsBytes)).append("</File>");
								env.append("<C_type>").append(file.getCType()).append("</C_type>");
								env.append("<Name>").append(escapeXml(file.getName())).append("</Name>");
								env.append("<Encoding>").append(file.getEncoding()).append("</Encoding>");
								env.append("<Charset>").append(file.getCharset()).append("</Charset>");
							env.append("</MsiAttachedFile>");
						}
					}							
				}
				env.append("</msiAttachedFiles>");
				
				env.append("</" + action.toString() +">");
				env.append("</soap:Body></soap:Envelope>");
				
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/", action, env.toString(), parameters);
				messageResponse = (RetourObject) httpSoap.execute2();
				
				if (messageResponse != null && messageResponse.getCodeRetour().equalsIgnoreCase("9999")) {
					messageResponse.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				
			}catch (OutOfMemoryError e) {
				Logger.logWarning("mobile banking", "Dialogue.java - sendMSIMessage - erreur mémoire : "+ e.getMessage());
				// When memory runs out before execute2 returns, messageResponse is still the empty
				// RetourObject created at the top, so setting the code is possible.
				messageResponse.setCodeRetour("5555");
				messageResponse.setLibelleRetour("La ou les pi\u00e8ces jointes sont trop volumineuses. Le mail ne peut \u00eatre envoy\u00e9.");
			}
			catch (Exception e){
				Logger.logWarning("mobile banking", "Dialogue.java - sendMSIMessage - erreur traitement pièce jointe : "+ e.getMessage());
				messageResponse.setCodeRetour("8888");
				messageResponse.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return messageResponse;
		}
	}
	
	/**
	 * Sends a reply to an MSI message, with optional attachments, and posts the outcome under
	 * KReplyMSIMessage.
	 */
	public static class thread_replyMSIMessage implements java.lang.Runnable{

		private Handler handler;
		private String subject;
		private String textBody;
		private String to;
		private ArrayList<String> parameters;
		private boolean isSaveToSent;
		private ArrayList<MSIAttachedFile> msiAttachedFiles;
		
		public thread_replyMSIMessage(Handler handler, ArrayList<String> parameters, String subject, String textBody, boolean isSaveToSent, String to, ArrayList<MSIAttachedFile> msiAttachedFiles){
			this.handler=handler;
			this.parameters=parameters;
			this.subject = subject;
			this.textBody = textBody;
			this.isSaveToSent = isSaveToSent;
			this.to = to;
			this.msiAttachedFiles = msiAttachedFiles;
		}
		
		@Override
		public void run(){
			RetourObject messageResponse = requestReplyMSIMessage(this.parameters, this.subject, this.textBody, this.isSaveToSent, this.to, this.msiAttachedFiles);
			Message msg=new Message();
			Bundle donnees=new Bundle();
			donnees.putSerializable("KReplyMSIMessage", messageResponse);
			msg.setData(donnees);
			this.handler.sendMessage(msg);
		}

		/**
		 * Same envelope layout as for a new message, with a to element in place of codeRaison.
		 */
		private static RetourObject requestReplyMSIMessage(ArrayList<String> parameters, String subject, String textBody, boolean isSaveToSent, String to, ArrayList<MSIAttachedFile> msiAttachedFiles) {
			
			RetourObject messageResponse = new RetourObject(); 
			
			Constantes.ActionSoap action = Constantes.ActionSoap.ReplyMsiMessage;
			StringBuilder env = new StringBuilder();
			env.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			env.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
			env.append("<soap:Body>");
			
			try {
			
				env.append("<" + action.toString() +" xmlns=\"" + "http://bank.example/webservices/" + "\">");
				// The recipient is HTML-encoded when present. A null becomes the literal text
				// "null" inside the to element.
				env.append("<to>" + (to != null ? TextUtils.htmlEncode(to) : to) + "</to>");
				// As for sending, subject and text body must be non-null here.
				env.append("<subject>"+ TextUtils.htmlEncode(subject) + "</subject>");
				env.append("<textBody>"+ TextUtils.htmlEncode(textBody) + "</textBody>");
				env.append("<isSaveToSent>"+BooleanUtils.toInt(isSaveToSent) + "</isSaveToSent>");
				
				// Pièces jointes
				env.append("<msiAttachedFiles>");
				if (msiAttachedFiles != null && msiAttachedFiles.size()>0 ){
					MSIAttachedFile file;
					byte[] pieceJointeAsBytes;
					int nbPJ = msiAttachedFiles.size();
					for (int i = 0; i < nbPJ; i++){
						file = msiAttachedFiles.get(i);
						pieceJointeAsBytes = FileUtils.readFileBytes(file.getFile());
						if (pieceJointeAsBytes != null){
							env.append("<MsiAttachedFile>");
								// Same memory cost as for a new message: raw bytes plus a Base64
								// copy about a third larger, for every attached file.
								env.append("<File>").append(Base64.encode(pieceJointeAsBytes)).append("</File>");
								env.append("<C_type>").append(file.getCType()).append("</C_type>");
								env.append("<Name>").append(escapeXml(file.getName())).append("</Name>");
								env.append("<Encoding>").append(file.getEncoding()).append("</Encoding>");
								env.append("<Charset>").append(file.getCharset()).append("</Charset>");
							env.append("</MsiAttachedFile>");
						}
					}							
				}
				env.append("</msiAttachedFiles>");
				
				env.append("</" + action.toString() +">");
				env.append("</soap:Body></soap:Envelope>");
				
				HttpSoap httpSoap=new HttpSoap("WSBAD",false,"http://bank.example/webservices/", action, env.toString(), parameters);
				messageResponse = (RetourObject) httpSoap.execute2();
				
				if (messageResponse != null && messageResponse.getCodeRetour().equalsIgnoreCase("9999")) {
					messageResponse.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				
			}catch (OutOfMemoryError e) {
				Logger.logWarning("mobile banking", "Dialogue.java - replyMSIMessage - erreur mémoire : "+ e.getMessage());
				messageResponse.setCodeRetour("5555");
				messageResponse.setLibelleRetour("La ou les pi\u00e8ces jointes sont trop volumineuses. Le mail ne peut \u00eatre envoy\u00e9.");
			}
			catch (Exception e){
				Logger.logWarning("mobile banking", "Dialogue.java - replyMSIMessage - erreur traitement pièce jointe : "+ e.getMessage());
				messageResponse.setCodeRetour("8888");
				messageResponse.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return messageResponse;
		}
	}


    // Nested Runnable threads of the Dialogue facade. Each thread builds a SOAP request for one
    // banking service, sends it through HttpSoap, fixes up the returned status, and passes the
    // result back to the caller in a Message bundle.

	public static class thread_getInitIzi implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;

		public thread_getInitIzi(Handler handler, ArrayList<String> parameters) {

			this.handler = handler;
			this.parameters = parameters;

		}

		@Override
		public void run() {

			InitIzi response = fetchIziInit(parameters);

			Message message = new Message();
			Bundle value = new Bundle();
			// The handler reads the result under "KInitIzi". Renaming the key here alone leaves
			// the receiver with nothing.
			value.putSerializable("KInitIzi", response);
			message.setData(value);
			// sendMessage queues the message on the Handler's Looper thread. The bundle is the
			// only way the result gets back to the caller.
			handler.sendMessage(message);
		}
		
		/**
		 * Never returns null. Any exception ends with code "8888" and the timeout text. This
		 * includes a failed cast, a null result from execute2 and a null return code.
		 */
		private static InitIzi fetchIziInit(ArrayList<String> parameters) {
			
			InitIzi response = new InitIzi();
			Constantes.ActionSoap action = Constantes.ActionSoap.InitIzi;
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ action.toString()
					+ " xmlns=\"http://bank.example/webservices/\"/></soap:Body></soap:Envelope>";
			
			try {
				response = (InitIzi) new HttpSoap("WSBAD", false,
						"http://bank.example/webservices/",
						Constantes.ActionSoap.InitIzi, strSoap, parameters)
						.execute2();
				// A "9999" code is kept, but the server's text is replaced by a fixed user
				// message. A null result or null code throws here and lands in the catch below.
				if (response.getCodeRetour().equalsIgnoreCase("9999"))
		        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {				
				// response is null only when execute2 returned null and the code check threw. If
				// execute2 itself threw, the assignment never happened and the object created at
				// the top is still held.
				if (response == null) {
					response = new InitIzi();
				}
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				
			}
			
			return response;
		}

	}

	/**
	 * Runs a withdrawal control or a withdrawal creation. mode picks both the SOAP action and the
	 * bundle key, so the two if-chains must accept the same strings.
	 */
	public static class thread_getDemanderRetraitIziCash implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;
		private String mode;
		private RetraitQuestionIzi question;

		public thread_getDemanderRetraitIziCash(Handler handler,
				ArrayList<String> parameters, String mode,
				RetraitQuestionIzi question) {

			this.handler = handler;
			this.parameters = parameters;
			this.mode = mode;
			this.question = question;

		}

		@Override
		public void run() {

			RetraitReponseIzi response = requestWithdrawal(parameters, mode,
					question);

			Message message = new Message();
			Bundle value = new Bundle();

			// These mode strings must match those in requestWithdrawal, compared without case. A
			// mode matching neither would leave the bundle empty.
			if (mode.equalsIgnoreCase("KIziModeRetraitControle")) {
				value.putSerializable("KControleRetraitIziCash", response);
			} else if (mode.equalsIgnoreCase("KIziModeRetraitCreation")) {
				value.putSerializable("KCreationRetraitIziCash", response);
			}
			
			message.setData(value);
			handler.sendMessage(message);

		}
		
		private static RetraitReponseIzi requestWithdrawal(ArrayList<String> parameters,
				String mode, RetraitQuestionIzi question) {
			
			Constantes.ActionSoap action = null;
			
			// mode must be one of the two values. Any other value leaves action null, and
			// action.toString() below throws NullPointerException before the try. run then ends
			// without sending any message.
			if (mode.equalsIgnoreCase("KIziModeRetraitControle")) {
				action = Constantes.ActionSoap.DemanderControleRetraitIziCash;
			} else if (mode.equalsIgnoreCase("KIziModeRetraitCreation")) {
				action = Constantes.ActionSoap.DemanderCreationRetraitIziCash;
			}
			
			RetraitReponseIzi response = new RetraitReponseIzi();
			
			// The question fields are concatenated as they are. By Java string concatenation, a
			// null field becomes the text "null" inside its element.
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ action.toString()
					+ " xmlns=\"http://bank.example/webservices/\"><qRetraitIzi><NumrCpte>"
					+ question.getNumeroCompte()
					+ "</NumrCpte><MtRetrt>"
					+ question.getMontantRetrait()
					+ "</MtRetrt><CodePers>"
					+ question.getCodePersonne()
					+ "</CodePers></qRetraitIzi></"
					+ action.toString()
					+ "></soap:Body></soap:Envelope>";

			try {
				response = (RetraitReponseIzi) new HttpSoap("WSBAD", false,
						"http://bank.example/webservices/", action,
						strSoap, parameters).execute2();
				// Same code handling as the other calls: "9999" gets the fixed text, and a null
				// result or null code falls to the catch.
				if (response.getCodeRetour().equalsIgnoreCase("9999"))
		        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {
				// Null only when execute2 returned null and the code check threw. Otherwise this
				// is the object returned or the one created above.
				if (response == null)
					response = new RetraitReponseIzi();
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}

	}

	/**
	 * Fetches either the pending withdrawals or the full history. mode selects the action and the
	 * bundle key, so both chains must list the same two strings.
	 */
	public static class thread_getHistoRetraitIzi implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;
		private String mode;

		public thread_getHistoRetraitIzi(Handler handler,
				ArrayList<String> parameters, String mode) {

			this.handler = handler;
			this.parameters = parameters;
			this.mode = mode;

		}

		@Override
		public void run() {

			RetraitListeIzi response = fetchWithdrawalHistory(parameters, mode);

			Message message = new Message();
			Bundle value = new Bundle();

			if (mode.equalsIgnoreCase("KIziModeHistoEncours")) {
				value.putSerializable("KHistoriqueRetraitsEncoursIziCash",
						response);
			} else if (mode.equalsIgnoreCase("KIziModeHisto")) {
				value.putSerializable("KHistoriqueRetraitsIziCash", response);
			}

			message.setData(value);
			handler.sendMessage(message);

		}
		
		private static RetraitListeIzi fetchWithdrawalHistory(ArrayList<String> parameters,
				String mode) {
			
			Constantes.ActionSoap action = null;
			// Same precondition as for withdrawals: an unknown mode leaves action null, and
			// building the envelope throws before the try.
			if (mode.equalsIgnoreCase("KIziModeHistoEncours")) {
				action = Constantes.ActionSoap.RecupererHistoriqueRetraitsEncoursIziCash;
			} else if (mode.equalsIgnoreCase("KIziModeHisto")) {
				action = Constantes.ActionSoap.RecupererHistoriqueRetraitsIziCash;
			}
			
			RetraitListeIzi response = new RetraitListeIzi();
			// No arguments are sent, so the action is written as a self-closing element.
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ action.toString()
					+ " xmlns=\"http://bank.example/webservices/\"/></soap:Body></soap:Envelope>";

			try {
				response = (RetraitListeIzi) new HttpSoap("WSBAD", false,
						"http://bank.example/webservices/", action,
						strSoap, parameters).execute2();
				if (response.getCodeRetour().equalsIgnoreCase("9999"))
		        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {
				// Null only after execute2 returned null and the code check threw.
				if (response == null)
					response = new RetraitListeIzi();
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}

	}
	
	public static class thread_getAnnulationRetraitIzi implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;
		private String idIziCash;

		public thread_getAnnulationRetraitIzi(Handler handler,
				ArrayList<String> parameters, String idIziCash) {

			this.handler = handler;
			this.parameters = parameters;
			this.idIziCash = idIziCash;

		}

		@Override
		public void run() {

			RetourObject response = requestWithdrawalCancellation(parameters, idIziCash);

			Message message = new Message();
			Bundle value = new Bundle();
			value.putSerializable("KDemanderAnnulationRetraitIziCash", response);
			message.setData(value);
			handler.sendMessage(message);
		}
		
		/**
		 * Like the other Izi calls, never returns null. Failures become "8888".
		 */
		private static RetourObject requestWithdrawalCancellation(ArrayList<String> parameters,
				String idIziCash) {
			
			RetourObject response = new RetourObject();
			Constantes.ActionSoap action = Constantes.ActionSoap.DemanderAnnulationRetraitIziCash;	
			// A null idIziCash is sent as the text "null". The space before <idIziCash> is only
			// whitespace inside the action element.
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + action.toString() + " xmlns=\"http://bank.example/webservices/\"> <idIziCash>" + idIziCash + "</idIziCash></" + action.toString() + "></soap:Body></soap:Envelope>";

			try {
				response = (RetourObject) new HttpSoap(
						"WSBAD", false, "http://bank.example/webservices/",
						action, strSoap, parameters).execute2();
				if (response.getCodeRetour().equalsIgnoreCase("9999"))
		        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {
				if (response == null)
					response = new RetourObject();
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}

	}
	
	public static class thread_getMSIAccountStatus implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;

		public thread_getMSIAccountStatus(Handler handler,
				ArrayList<String> parameters) {

			this.handler = handler;
			this.parameters = parameters;
		}

		@Override
		public void run() {

			MSIAccountStatus response = fetchMsiAccountStatus(parameters);

			Message message = new Message();
			Bundle value = new Bundle();
			value.putSerializable("KGetMSIAccountStatus", response);
			message.setData(value);
			handler.sendMessage(message);
		}
		
		/**
		 * Unlike the Izi calls, a null result is tested before its code is read and is then
		 * returned as is. The handler can therefore receive null under "KGetMSIAccountStatus".
		 */
		private static MSIAccountStatus fetchMsiAccountStatus(ArrayList<String> parameters) {
			
			MSIAccountStatus response = new MSIAccountStatus();
			Constantes.ActionSoap action = Constantes.ActionSoap.GetMsiAccountStatus;
			
			// An open tag followed directly by its close tag is the same empty element as the
			// self-closing form used elsewhere.
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope"
					+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>"
					+ "<"
					+ action.toString()
					+ " xmlns=\""
					+ "http://bank.example/webservices/"
					+ "\">"
					+ "</"
					+ action.toString()
					+ ">"
					+ "</soap:Body>"
					+ "</soap:Envelope>";
			
			
			try {
				response = (MSIAccountStatus) new HttpSoap("WSBAD", false,
						"http://bank.example/webservices/",action, strSoap,
						parameters).execute2();
				if (response != null)
					if (response.getCodeRetour().equalsIgnoreCase("9999"))
			        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {
				// response cannot be null here. Either execute2 threw and the object created above
				// remains, or a non-null result's code check threw.
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}

	}
	
	public static class thread_getSendMSIMessageParameters implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;
		private String nuce;

		public thread_getSendMSIMessageParameters(Handler handler,
				ArrayList<String> parameters, String nuce) {

			this.handler = handler;
			this.parameters = parameters;
			this.nuce = nuce;
			
		}

		@Override
		public void run() {

			MSIMessageParameters response = fetchMsiMessageParameters(parameters, nuce);

			Message message = new Message();
			Bundle value = new Bundle();
			value.putSerializable("KGetSendMSIMessageParameters", response);
			message.setData(value);
			handler.sendMessage(message);

		}
		
		/**
		 * Same contract as fetchMsiAccountStatus: a null result from execute2 reaches the handler
		 * as null.
		 */
		private static MSIMessageParameters fetchMsiMessageParameters(ArrayList<String> parameters,
				String nuce) {
			
			MSIMessageParameters response = new MSIMessageParameters();
			Constantes.ActionSoap action = Constantes.ActionSoap.GetSendMsiMessageParameters;
			
			// A null nuce is sent as the text "null" by string concatenation.
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope"
					+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>"
					+ "<"
					+ action.toString()
					+ " xmlns=\""
					+ "http://bank.example/webservices/"
					+ "\">"
					+ "<nuce>"
					+ nuce
					+ "</nuce>"
					+ "</"
					+ action.toString()
					+ ">"
					+ "</soap:Body>"
					+ "</soap:Envelope>";

			
			try {
				response = (MSIMessageParameters) new HttpSoap("WSBAD", false,
						"http://bank.example/webservices/",action,
						strSoap, parameters).execute2();
				if (response != null)
					if (response.getCodeRetour().equalsIgnoreCase("9999"))
			        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {
				// Not null here, for the same reason as in fetchMsiAccountStatus.
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}

	}


	public static class thread_getJetonTitre implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;
		private String ribCompteTitre;

		public thread_getJetonTitre(Handler handler, ArrayList<String> params,
				String ribCompteTitre) {

			this.handler = handler;
			this.parameters = params;
			this.ribCompteTitre = ribCompteTitre;

		}

		@Override
		public void run() {

			JetonTitre response = fetchTitleToken(parameters, ribCompteTitre);

			Message message = new Message();
			Bundle value = new Bundle();
			value.putSerializable("KJetonTitre", response);
			message.setData(value);
			handler.sendMessage(message);
		}
		
		/**
		 * Here the "9999" check sits after the try, so it runs on every path, not only after a
		 * successful call.
		 */
		private static JetonTitre fetchTitleToken(ArrayList<String> parameters, String ribCompteTitre) {
			
			JetonTitre response = new JetonTitre();
			Constantes.ActionSoap action = Constantes.ActionSoap.JetonTitre;
			
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + action.toString()
					+ " xmlns=\"http://bank.example/webservices/\"> <ribCompteTitre>" + ribCompteTitre + "</ribCompteTitre></" + action.toString() + "></soap:Body></soap:Envelope>";
			
			try {

				response = (JetonTitre) new HttpSoap("WSBAD", false,
						"http://bank.example/webservices/",
						Constantes.ActionSoap.JetonTitre, strSoap, parameters)
						.execute2();

			} catch (Exception e) {
				e.printStackTrace();
				// The assignment above never completed, so these values go onto the object created
				// at the top.
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			// Covers execute2 returning null without throwing, which the catch does not see.
			if (response == null) {
				response = new JetonTitre();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			// After the catch or the null branch the code is "8888", so only a "9999" from the
			// server changes the text. The code of a server-returned object must be non-null here,
			// since no catch surrounds this line.
			if (response.getCodeRetour().equalsIgnoreCase("9999"))
	        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			
			return response;
		}

	}

	public static class thread_getJetonAssurancesV2 implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;
		/**
		 * The "" initializer is always overwritten by the constructor. A null argument therefore
		 * reaches the envelope as the text "null".
		 */
		private String contractNumber = "", actionCode;

		public thread_getJetonAssurancesV2(Handler handler, ArrayList<String> params, String contractNumber, String actionCode) {
			this.handler = handler;
			this.parameters = params;
			this.contractNumber = contractNumber;
			this.actionCode = actionCode;
		}

		@Override
		public void run() {

			JetonAssurance response = fetchInsuranceToken(parameters, contractNumber, actionCode);

			Message message = new Message();
			Bundle value = new Bundle();
			value.putSerializable("KJetonAssurance", response);
			message.setData(value);
			handler.sendMessage(message);
		}
		
		/**
		 * Same order as fetchTitleToken: catch, then the null fallback, then the "9999" check on
		 * every path.
		 */
		private static JetonAssurance fetchInsuranceToken(ArrayList<String> parameters, String contractNumber,
				String actionCode) {
			
			JetonAssurance response = new JetonAssurance();
			Constantes.ActionSoap action = Constantes.ActionSoap.ReRoutageDeaNsiV2;

			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ action.toString()
					+ " xmlns=\"http://bank.example/webservices/\"> <qstn><NumContrat>"
					+ contractNumber + "</NumContrat><CodeActeGestion>" + actionCode + "</CodeActeGestion></qstn></"
					+ action.toString()
					+ "></soap:Body></soap:Envelope>";

			try {

				response = (JetonAssurance) new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						Constantes.ActionSoap.ReRoutageDeaNsiV2, strSoap,
						parameters).execute2();

			} catch (Exception e) {
				// Sets the failure values on the object created above, because execute2 threw
				// before the assignment.
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			// Handles a null result from execute2, which raises no exception here.
			if (response == null) {
				response = new JetonAssurance();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			// The code of a server-returned object must be non-null, since this check is outside
			// the try.
			if (response.getCodeRetour().equalsIgnoreCase("9999"))				
			{	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			return response;
		}

	}

	public static class thread_getAssurancesV2 implements Runnable {

		private Handler handler;
		private ArrayList<String> parameters;

		public thread_getAssurancesV2(Handler handler, ArrayList<String> params) {

			this.handler = handler;
			this.parameters = params;

		}

		@Override
		public void run() {

			AssurancesResponse2 response = fetchInsurances(parameters);

			Message message = new Message();
			Bundle value = new Bundle();
			value.putSerializable("KAssuranceResponse", response);
			message.setData(value);
			handler.sendMessage(message);
		}
		
		/**
		 * Never returns null. The catch fills in "8888" when the call, the cast or the code check
		 * fails.
		 */
		private static AssurancesResponse2 fetchInsurances(ArrayList<String> parameters) {
			
			AssurancesResponse2 response = new AssurancesResponse2();
			Constantes.ActionSoap action = Constantes.ActionSoap.GetAssurancesV2;
			
			String strSoap = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body><" + action.toString()
					+ " xmlns=\"http://bank.example/webservices/\"/></soap:Body>"
					+ "</soap:Envelope>";
			
			try {
				response = (AssurancesResponse2) new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						Constantes.ActionSoap.GetAssurancesV2, strSoap, parameters)
						.execute2();
				if (response.getCodeRetour().equalsIgnoreCase("9999"))
		        	response.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			} catch (Exception e) {
				// Null only when execute2 returned null and the code check above threw.
				if (response == null) {
					response = new AssurancesResponse2();
				}
				e.printStackTrace();
				response.setCodeRetour("8888");
				response.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return response;
		}

	}


    /**
     * Holds one Runnable per SOAP service. Each builds its envelope, calls HttpSoap.execute2 and turns
     * failures into return codes. The result is posted to a Handler inside a Bundle.
     */

	/**
	 * thread d'appel du services SOAP <b>
	 * RecupererContratsAssuranceVie</b> <li>
	 * Methode en charge de recuperer la liste des contrats d'assurance vie</li>
	 * 
	 */
	public static class thread_RecupererContratsAssuranceVie implements Runnable {

		private Handler handler;
		private ArrayList<String> cookies;

		/**
		 * Only stores the handler and cookies; nothing is sent until run.
		 */
		public thread_RecupererContratsAssuranceVie(Handler h, ArrayList<String> cookies) {
			this.handler = h;
			this.cookies = cookies;
		}

		/**
		 * Always returns a non-null response with a return code. Failures are folded into "8888",
		 * and "9999" gets its own text.
		 */
		private static ContratAssuranceVieResponse requestContratsAssuranceVie(ArrayList<String> cookies) {
			ContratAssuranceVieResponse contratAssuranceVieResponse = new ContratAssuranceVieResponse();

			String strSoapAction = Constantes.ActionSoap.RecupererContratsAssuranceVie.toString();

			// With no parameters, the action is sent as a single self-closing element in the
			// service namespace.
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + strSoapAction + " xmlns=\"http://caisse-epargne.fr/webservices/\"/>" //
					+ "</soap:Body></soap:Envelope>" //
			;

			HttpSoap httpSoap = null;
			try {
				// Sent to "WSBAD" with the cookies handed to the constructor.
				httpSoap = new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.RecupererContratsAssuranceVie, enveloppe, cookies);
				// If execute2 or the cast throws, the variable still holds the object made at the
				// start of the method. That lets the catch set "8888" on it.
				contratAssuranceVieResponse = (ContratAssuranceVieResponse) httpSoap.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception gets this message, not only a slow server.
				contratAssuranceVieResponse.setCodeRetour("8888");
				contratAssuranceVieResponse.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. "
						+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			// Si le traitement s'est mal déroulé, la réponse est null ou
			// son code retour est null
			if (contratAssuranceVieResponse == null || contratAssuranceVieResponse.getCodeRetour() == null) {
				contratAssuranceVieResponse = new ContratAssuranceVieResponse();
				contratAssuranceVieResponse.setCodeRetour("8888");
				contratAssuranceVieResponse.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. "
						+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			// A "9999" answer keeps its code, but the server text is replaced by a generic
			// incident message.
			if (contratAssuranceVieResponse.getCodeRetour().equalsIgnoreCase("9999")) {
				contratAssuranceVieResponse.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
						+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return contratAssuranceVieResponse;
		}

		@Override
		public void run() {
			ContratAssuranceVieResponse contratAssuranceVieResponse = requestContratsAssuranceVie(cookies);
			// run makes the SOAP call on whichever thread calls it. Only the finished result is
			// passed to the handler, under "KBundleKeyAssuranceVie".
			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KBundleKeyAssuranceVie", contratAssuranceVieResponse);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Runnable for the GetSimulPEL simulation. Every value is kept as a string and written into
	 * the request unchanged. The result is a SimulEpargneCELPEL.
	 */
	public static class thread_getSimulPEL implements Runnable {

		private Handler handler;
		private String dateOuverture;
		private String versInitial;
		private String periodicite;
		private String dureeAnnee;
		private String versementPeriodique;
		private String versementLibre1;
		private String versementLibre2;
		private String versementLibre3;
		private String versementLibre4;
		private String dateVersementLibre1;
		private String dateVersementLibre2;
		private String dateVersementLibre3;
		private String dateVersementLibre4;
		private String modeCalcul;
		private String nombrePersonnesCharge;
		private String choixAnnee;
		private String choixMontantAnnee;

		/**
		 * Only stores the arguments; the request is built and sent in run.
		 */
		public thread_getSimulPEL(Handler h, String dateOuverture, String versInitial, String periodicite, String dureeAnnee,
				String versementPeriodique, String versementLibre1, String versementLibre2, String versementLibre3,
				String versementLibre4, String dateVersementLibre1, String dateVersementLibre2, String dateVersementLibre3,
				String dateVersementLibre4, String modeCalcul, String nombrePersonnesCharge, String choixAnnee,
				String choixMontantAnnee) {
			this.handler = h;
			this.dateOuverture = dateOuverture;
			this.versInitial = versInitial;
			this.periodicite = periodicite;
			this.dureeAnnee = dureeAnnee;
			this.versementPeriodique = versementPeriodique;
			this.versementLibre1 = versementLibre1;
			this.versementLibre2 = versementLibre2;
			this.versementLibre3 = versementLibre3;
			this.versementLibre4 = versementLibre4;
			this.dateVersementLibre1 = dateVersementLibre1;
			this.dateVersementLibre2 = dateVersementLibre2;
			this.dateVersementLibre3 = dateVersementLibre3;
			this.dateVersementLibre4 = dateVersementLibre4;
			this.modeCalcul = modeCalcul;
			this.nombrePersonnesCharge = nombrePersonnesCharge;
			this.choixAnnee = choixAnnee;
			this.choixMontantAnnee = choixMontantAnnee;
		}

		/**
		 * Returns the server's object with "9999" text replaced, or an object coded "8888" after
		 * any failure.
		 */
		private static SimulEpargneCELPEL requestSimulPEL(String dateOuverture, String versInitial, String periodicite, String dureeAnnee,
				String versementPeriodique, String versementLibre1, String versementLibre2, String versementLibre3,
				String versementLibre4, String dateVersementLibre1, String dateVersementLibre2, String dateVersementLibre3,
				String dateVersementLibre4, String modeCalcul, String nombrePersonnesCharge, String choixAnnee,
				String choixMontantAnnee) {
			// services avec accés libre (pas de connexion)
			final ArrayList<String> cookies = new ArrayList<String>();
			// These services run without a login. A list holding only the "##no_cookie##" marker
			// is passed to HttpSoap in place of session cookies.
			cookies.add("##no_cookie##");
			SimulEpargneCELPEL simul = null;
			// The action name is also the body element name, opened and closed with the same
			// toString value.
			final Enum SoapAction = Constantes.ActionSoap.GetSimulPEL;
			// Each argument is concatenated into its element as text, so a null argument is sent
			// as the word null. The bank from SingletonBanque is read at request time and added as
			// the last element.
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"> " //
					+ "<DateOuverture>" + dateOuverture + "</DateOuverture>" //
					+ "<VersInitial>" + versInitial + "</VersInitial>" //
					+ "<Periodicite>" + periodicite + "</Periodicite>" //
					+ "<DureeAnnee>" + dureeAnnee + "</DureeAnnee>" //
					+ "<VersementPeriodique>" + versementPeriodique + "</VersementPeriodique>" //
					+ "<VersementLibre1>" + versementLibre1 + "</VersementLibre1>" //
					+ "<VersementLibre2>" + versementLibre2 + "</VersementLibre2>" //
					+ "<VersementLibre3>" + versementLibre3 + "</VersementLibre3>" //
					+ "<VersementLibre4>" + versementLibre4 + "</VersementLibre4>" //
					+ "<DateVersementLibre1>" + dateVersementLibre1 + "</DateVersementLibre1>" //
					+ "<DateVersementLibre2>" + dateVersementLibre2 + "</DateVersementLibre2>" //
					+ "<DateVersementLibre3>" + dateVersementLibre3 + "</DateVersementLibre3>" //
					+ "<DateVersementLibre4>" + dateVersementLibre4 + "</DateVersementLibre4>" //
					+ "<ModeCalcul>" + modeCalcul + "</ModeCalcul>" //
					+ "<NombrePersonnesCharge>" + nombrePersonnesCharge + "</NombrePersonnesCharge>" //
					+ "<ChoixAnnee>" + choixAnnee + "</ChoixAnnee>" //
					+ "<ChoixMontantAnnee>" + choixMontantAnnee + "</ChoixMontantAnnee>" //
					+ "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>" //
					+ "</" + SoapAction.toString() + ">" //

					+ "</soap:Body></soap:Envelope>" //
			;
			try {
				// Sent to "WSEXTERNE" with the marker list rather than session cookies.
				final HttpSoap soap = new HttpSoap("WSEXTERNE", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.GetSimulPEL, enveloppe, cookies);
				// A null from execute2 makes getCodeRetour throw, which lands in the catch below.
				// A returned object with no code also throws there, through equalsIgnoreCase.
				simul = (SimulEpargneCELPEL) soap.execute2();
				if (simul.getCodeRetour().equalsIgnoreCase("9999")) {
					simul.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
							+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				// simul is still null when execute2 or the cast threw, or when execute2 returned
				// null, so a new object is made. When getCodeRetour threw on a returned object,
				// that object is kept and recoded "8888".
				if (simul == null) {
					simul = new SimulEpargneCELPEL();
				}
				e.printStackTrace();
				simul.setCodeRetour("8888");
				simul.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			return simul;
		}

		@Override
		public void run() {
			SimulEpargneCELPEL simul = requestSimulPEL(dateOuverture, versInitial, periodicite, dureeAnnee, versementPeriodique,
					versementLibre1, versementLibre2, versementLibre3, versementLibre4, dateVersementLibre1, dateVersementLibre2,
					dateVersementLibre3, dateVersementLibre4, modeCalcul, nombrePersonnesCharge, choixAnnee, choixMontantAnnee);
			Message msg = new Message();
			Bundle bdl = new Bundle();
			// Stored under "KSimulCEL", the same key the CEL thread uses. A handler reading PEL
			// results must use that key.
			bdl.putSerializable("KSimulCEL", simul);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Runnable for GetSimulCEL. It differs from the PEL request by an extra DureeMois element and
	 * by having no NombrePersonnesCharge.
	 */
	public static class thread_getSimulCEL implements Runnable {

		private Handler handler;
		private String dateOuverture;
		private String versInitial;
		private String periodicite;
		private String dureeAnnee;
		private String dureeMois;
		private String versementPeriodique;
		private String versementLibre1;
		private String versementLibre2;
		private String versementLibre3;
		private String versementLibre4;
		private String dateVersementLibre1;
		private String dateVersementLibre2;
		private String dateVersementLibre3;
		private String dateVersementLibre4;
		private String modeCalcul;
		private String choixAnnee;
		private String choixMontantAnnee;

		/**
		 * Only stores the arguments; the request is built and sent in run.
		 */
		public thread_getSimulCEL(Handler h, String dateOuverture, String versInitial, String periodicite, String dureeAnnee,
				String dureeMois, String versementPeriodique, String versementLibre1, String versementLibre2, String versementLibre3,
				String versementLibre4, String dateVersementLibre1, String dateVersementLibre2, String dateVersementLibre3,
				String dateVersementLibre4, String modeCalcul, String choixAnnee, String choixMontantAnnee) {
			this.handler = h;
			this.dateOuverture = dateOuverture;
			this.versInitial = versInitial;
			this.periodicite = periodicite;
			this.dureeAnnee = dureeAnnee;
			this.dureeMois = dureeMois;
			this.versementPeriodique = versementPeriodique;
			this.versementLibre1 = versementLibre1;
			this.versementLibre2 = versementLibre2;
			this.versementLibre3 = versementLibre3;
			this.versementLibre4 = versementLibre4;
			this.dateVersementLibre1 = dateVersementLibre1;
			this.dateVersementLibre2 = dateVersementLibre2;
			this.dateVersementLibre3 = dateVersementLibre3;
			this.dateVersementLibre4 = dateVersementLibre4;
			this.modeCalcul = modeCalcul;
			this.choixAnnee = choixAnnee;
			this.choixMontantAnnee = choixMontantAnnee;
		}

		/**
		 * Same result rules as the PEL request.
		 */
		private static SimulEpargneCELPEL requestSimulCEL(String dateOuverture, String versInitial, String periodicite,
				String dureeAnnee, String dureeMois, String versementPeriodique, String versementLibre1, String versementLibre2,
				String versementLibre3, String versementLibre4, String dateVersementLibre1, String dateVersementLibre2,
				String dateVersementLibre3, String dateVersementLibre4, String modeCalcul, String choixAnnee,
				String choixMontantAnnee) {
			// services avec accés libre (pas de connexion)
			final ArrayList<String> cookies = new ArrayList<String>();
			// Same no-login marker list as the PEL request.
			cookies.add("##no_cookie##");
			SimulEpargneCELPEL simul = null;
			final Enum SoapAction = Constantes.ActionSoap.GetSimulCEL;
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"> " //
					+ "<DateOuverture>" + dateOuverture + "</DateOuverture>" //
					+ "<VersInitial>" + versInitial + "</VersInitial>" //
					+ "<Periodicite>" + periodicite + "</Periodicite>" //
					+ "<DureeAnnee>" + dureeAnnee + "</DureeAnnee>" //
					+ "<DureeMois>" + dureeMois + "</DureeMois>" //
					+ "<VersementPeriodique>" + versementPeriodique + "</VersementPeriodique>" //
					+ "<VersementLibre1>" + versementLibre1 + "</VersementLibre1>" //
					+ "<VersementLibre2>" + versementLibre2 + "</VersementLibre2>" //
					+ "<VersementLibre3>" + versementLibre3 + "</VersementLibre3>" //
					+ "<VersementLibre4>" + versementLibre4 + "</VersementLibre4>" //
					+ "<DateVersementLibre1>" + dateVersementLibre1 + "</DateVersementLibre1>" //
					+ "<DateVersementLibre2>" + dateVersementLibre2 + "</DateVersementLibre2>" //
					+ "<DateVersementLibre3>" + dateVersementLibre3 + "</DateVersementLibre3>" //
					+ "<DateVersementLibre4>" + dateVersementLibre4 + "</DateVersementLibre4>" //
					+ "<ModeCalcul>" + modeCalcul + "</ModeCalcul>" //
					+ "<ChoixAnnee>" + choixAnnee + "</ChoixAnnee>" //
					+ "<ChoixMontantAnnee>" + choixMontantAnnee + "</ChoixMontantAnnee>" //
					+ "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>" //
					+ "</" + SoapAction.toString() + ">" //

					+ "</soap:Body></soap:Envelope>" //
			;

			try {
				final HttpSoap soap = new HttpSoap("WSEXTERNE", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.GetSimulCEL, enveloppe, cookies);
				simul = (SimulEpargneCELPEL) soap.execute2();
				if (simul.getCodeRetour().equalsIgnoreCase("9999")) {
					simul.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
							+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				// Same rule as in the PEL request: simul is null only if no object came back from
				// execute2. A returned object with no code is kept and recoded "8888".
				if (simul == null) {
					simul = new SimulEpargneCELPEL();
				}
				e.printStackTrace();
				simul.setCodeRetour("8888");
				simul.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			return simul;
		}

		@Override
		public void run() {
			SimulEpargneCELPEL simul = requestSimulCEL(dateOuverture, versInitial, periodicite, dureeAnnee, dureeMois,
					versementPeriodique, versementLibre1, versementLibre2, versementLibre3, versementLibre4, dateVersementLibre1,
					dateVersementLibre2, dateVersementLibre3, dateVersementLibre4, modeCalcul, choixAnnee, choixMontantAnnee);
			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KSimulCEL", simul);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Runnable for GetParamsSimulEpargne. The result is posted under "KSimulEpargne".
	 */
	public static class thread_getSimulEpargne implements Runnable {

		private Handler handler;
		private String codeEtablissement;

		public thread_getSimulEpargne(Handler h, String codeEtablissement) {
			this.handler = h;
			this.codeEtablissement = codeEtablissement;

		}

		/**
		 * Always returns a non-null object whose code is set, whatever the call did.
		 */
		private static SimulEpargne_Parents requestParamsSimulEpargne(String codeEtablissement) {
			SimulEpargne_Parents contratSimulParams = new SimulEpargne_Parents();
			// services avec accés libre (pas de connexion)
			final ArrayList<String> cookies = new ArrayList<String>();
			// Same no-login marker list as the simulator requests.
			cookies.add("##no_cookie##");

			final Enum SoapAction = Constantes.ActionSoap.GetParamsSimulEpargne;
			// codeEtablissement must not be null here, because equals is called on it. The value
			// "42559" is sent as an empty codeEtablissement element. Any other value goes into the
			// request as given.
			if (codeEtablissement.equals("42559")) {
				codeEtablissement = "";
			}

			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"> " //
					+ "<codeEtablissement>" + codeEtablissement + "</codeEtablissement>" //
					+ "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>" //
					+ "</" + SoapAction.toString() + ">" //
					+ "</soap:Body></soap:Envelope>" //
			;

			try {
				final HttpSoap soap = new HttpSoap("WSEXTERNE", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.GetParamsSimulEpargne, enveloppe, cookies);
				contratSimulParams = (SimulEpargne_Parents) soap.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				contratSimulParams.setCodeRetour("8888");
				contratSimulParams.setLibelleRetour("Erreur technique");

			}
			// execute2 may return null. A fresh object takes its place so the code check below can
			// run, and that object then falls into the "6666" branch.
			if (contratSimulParams == null) {
				contratSimulParams = new SimulEpargne_Parents();
			}
			// Any return code other than "0000" replaces the response with a fresh object coded
			// "7777". That drops the server's text and also the "8888" set by the catch. A missing
			// code gives "6666" with "Erreur du serveur". After this block the code is always
			// "0000", "7777" or "6666".
			if (contratSimulParams.getCodeRetour() != null) {
				if (!contratSimulParams.getCodeRetour().equalsIgnoreCase("0000")) {
					contratSimulParams = new SimulEpargne_Parents();
					contratSimulParams.setCodeRetour("7777");
				}
			} else {
				contratSimulParams = new SimulEpargne_Parents();
				contratSimulParams.setCodeRetour("6666");
				contratSimulParams.setLibelleRetour("Erreur du serveur");
			}

			if (contratSimulParams.getCodeRetour().equalsIgnoreCase("9999")) {
				contratSimulParams.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
						+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return contratSimulParams;
		}

		@Override
		public void run() {
			SimulEpargne_Parents contratSimulParams = requestParamsSimulEpargne(codeEtablissement);

			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KSimulEpargne", contratSimulParams);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * thread d'appel du services SOAP <b>
	 * OptionInterModifier</b> <li>
	 * Methode en charge de modifier la formule d'une option
	 * sur un compte support</li>
	 * 
	 */
	public static class thread_OIModification implements Runnable {

		private Handler handler;
		private String compteSupport;
		private String currentFormule;
		private String newFormule;
		private ArrayList<String> cookies;

		public thread_OIModification(Handler h, String compteSupport, String currentFormule, String newFormule,
				ArrayList<String> cookies) {
			this.handler = h;
			this.compteSupport = compteSupport;
			this.currentFormule = currentFormule;
			this.newFormule = newFormule;
			this.cookies = cookies;

		}

		/**
		 * Sends the current and new formula for a support account. On any exception the initial
		 * object, or the returned one if getCodeRetour threw, gets "8888" and "Erreur technique".
		 */
		private static RetourObject requestOIModification(String compteSupport, String currentFormule, String newFormule,
				ArrayList<String> cookies) {
			RetourObject retourOIModification = new RetourObject();
			final Enum SoapAction = Constantes.ActionSoap.OptionInterModifier;

			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"> " //
					+ "<CompteSupport>" + compteSupport + "</CompteSupport>" //
					+ "<CurrentFormule>" + currentFormule + "</CurrentFormule>" //
					+ "<NewFormule>" + newFormule + "</NewFormule>" //
					+ "</" + SoapAction.toString() + ">" //

					+ "</soap:Body></soap:Envelope>" //
			;

			try {
				final HttpSoap soap = new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.OptionInterModifier, enveloppe, cookies);
				retourOIModification = (RetourObject) soap.execute2();
				if (retourOIModification.getCodeRetour().equalsIgnoreCase("9999")) {
					retourOIModification.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
							+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				retourOIModification.setCodeRetour("8888");
				retourOIModification.setLibelleRetour("Erreur technique");
			}
			return retourOIModification;
		}

		@Override
		public void run() {
			// The receiver reads the result under "KOIModification".
			RetourObject retourModification = requestOIModification(compteSupport, currentFormule, newFormule, cookies);
			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KOIModification", retourModification);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * thread d'appel du services SOAP <b>
	 * RechercherEligibiliteExtensionPremium</b> <li>
	 * Methode en charge de tester l'éligibilité du client à l'extension
	 * Premium</li>
	 * 
	 */
	public static class threadRechercherEligibiliteExtensionPremium implements Runnable {

		private Handler handler;
		private ArrayList<String> cookies;

		public threadRechercherEligibiliteExtensionPremium(Handler h, ArrayList<String> cookies) {
			this.handler = h;
			this.cookies = cookies;
		}

		/**
		 * The body carries no parameters, so the answer depends only on the session cookies.
		 */
		private static RetourObject requestEligibiliteExtensionPremium(ArrayList<String> cookies) {
			RetourObject retourEligibilite = new RetourObject();

			final Enum SoapAction = Constantes.ActionSoap.RechercherEligibiliteExtensionPremium;

			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"/>" //
					+ "</soap:Body></soap:Envelope>" //
			;

			try {
				final HttpSoap soap = new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.RechercherEligibiliteExtensionPremium, enveloppe, cookies);
				retourEligibilite = (RetourObject) soap.execute2();
				if (retourEligibilite.getCodeRetour().equalsIgnoreCase("9999")) {
					retourEligibilite.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
							+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A null from execute2 reaches this catch through getCodeRetour with the reference
				// already null. The method then returns null instead of an "8888" object, so the
				// receiver of "KEligibiliteExtensionPremium" can get null.
				if (retourEligibilite != null) {
					retourEligibilite.setCodeRetour("8888");
					retourEligibilite.setLibelleRetour("Erreur technique");
				}
			}

			return retourEligibilite;
		}

		@Override
		public void run() {
			RetourObject retourEligibilite = requestEligibiliteExtensionPremium(cookies);
			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KEligibiliteExtensionPremium", retourEligibilite);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * thread d'appel du services SOAP <b>
	 * OptionInterResilier</b> <li>
	 * Methode en charge de résilier la formule d'une option
	 * sur un compte support</li>
	 * 
	 */
	public static class thread_OIResiliation implements Runnable {

		private Handler handler;
		private String compteSupport;
		private String currentFormule;
		private ArrayList<String> cookies;

		public thread_OIResiliation(Handler h, String compteSupport, String currentFormule, ArrayList<String> cookies) {
			this.handler = h;
			this.compteSupport = compteSupport;
			this.currentFormule = currentFormule;
			this.cookies = cookies;
		}

		/**
		 * Same handling as the modification request, with only the account and current formula in
		 * the body.
		 */
		private static RetourObject requestOIResiliation(String compteSupport, String currentFormule,
				ArrayList<String> cookies) {
			RetourObject retourOIResiliation = new RetourObject();

			final Enum SoapAction = Constantes.ActionSoap.OptionInterResilier;

			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"> " //
					+ "<CompteSupport>" + compteSupport + "</CompteSupport>" //
					+ "<CurrentFormule>" + currentFormule + "</CurrentFormule>" //
					+ "</" + SoapAction.toString() + ">" //

					+ "</soap:Body></soap:Envelope>" //
			;

			try {
				final HttpSoap soap = new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.OptionInterResilier, enveloppe, cookies);
				retourOIResiliation = (RetourObject) soap.execute2();
				if (retourOIResiliation.getCodeRetour().equalsIgnoreCase("9999")) {
					retourOIResiliation.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
							+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				retourOIResiliation.setCodeRetour("8888");
				retourOIResiliation.setLibelleRetour("Erreur technique");
			}

			return retourOIResiliation;
		}

		@Override
		public void run() {
			// The receiver reads the result under "KOIResiliation".
			RetourObject retourResiliation = requestOIResiliation(compteSupport, currentFormule, cookies);
			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KOIResiliation", retourResiliation);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * thread d'appel du services SOAP <b>
	 * OptionInterSouscrire</b> <li>
	 * Methode en charge de souscrire une formule d'option
	 * sur un compte support</li>
	 * 
	 */
	public static class thread_OISouscription implements Runnable {

		private Handler handler;
		private String compteSupport;
		private String formule;
		private ArrayList<String> cookies;

		public thread_OISouscription(Handler h, String compteSupport, String formule, ArrayList<String> cookies) {

			this.handler = h;
			this.compteSupport = compteSupport;
			this.formule = formule;
			this.cookies = cookies;
		}

		/**
		 * Same handling as the modification request, with the account and the chosen formula in
		 * the body.
		 */
		private static RetourObject requestOISouscription(String compteSupport, String formule, ArrayList<String> cookies) {
			RetourObject retourOISouscrire = new RetourObject();

			final Enum SoapAction = Constantes.ActionSoap.OptionInterSouscrire;

			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" //
					+ "<soap:Body>" //
					+ "<" + SoapAction.toString() + " xmlns=\"http://caisse-epargne.fr/webservices/\"> " //
					+ "<CompteSupport>" + compteSupport + "</CompteSupport>" //
					+ "<Formule>" + formule + "</Formule>" //
					+ "</" + SoapAction.toString() + ">" //

					+ "</soap:Body></soap:Envelope>" //
			;

			try {
				final HttpSoap soap = new HttpSoap("WSBAD", false, "http://caisse-epargne.fr/webservices/",
						Constantes.ActionSoap.OptionInterSouscrire, enveloppe, cookies);
				retourOISouscrire = (RetourObject) soap.execute2();
				if (retourOISouscrire.getCodeRetour().equalsIgnoreCase("9999")) {
					retourOISouscrire.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. "
							+ "Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				retourOISouscrire.setCodeRetour("8888");
				retourOISouscrire.setLibelleRetour("Erreur technique");
			}
			return retourOISouscrire;
		}

		@Override
		public void run() {
			// The receiver reads the result under "KOISouscription".
			RetourObject retourSubscription = requestOISouscription(compteSupport, formule, cookies);
			Message msg = new Message();
			Bundle bdl = new Bundle();
			bdl.putSerializable("KOISouscription", retourSubscription);
			msg.setData(bdl);
			this.handler.sendMessage(msg);
		}
	}

    /**
     * Classe utilitaire encapsulant les appels aux services web SOAP.
     */

	/**
	 * Runnable that asks whether the account is eligible and posts the result to the handler. The
	 * request blocks on the network, so it must run off the handler's thread.
	 */
	public static class thread_OIEligibilite implements Runnable{

		private Handler handler;
		private String account;
		private ArrayList<String> cookies;
		
		public thread_OIEligibilite(Handler handler, String account,ArrayList<String> cookies) {
			super();
			this.handler = handler;
			this.account = account;
			this.cookies = cookies;
		}
		
		/**
		 * Never throws. Any exception, including a failed cast of the reply, turns into code
		 * "8888" with the label "Erreur technique".
		 */
		private static OIEligibilite requestEligibility(String account,ArrayList<String> cookies) {
			OIEligibilite oIEligibilite = new OIEligibilite();
			
			// The body element name comes from the same ActionSoap constant that is passed to
			// HttpSoap below. Both must change together.
			String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" 
					+ "<"+Constantes.ActionSoap.OptionInterEligibilite.toString()+" xmlns=\"http://bank.example/webservices/\">"
					+ 	" <CompteSupport>"+account+"</CompteSupport>"
					+ "</"+Constantes.ActionSoap.OptionInterEligibilite.toString()+">"
				+ "</soap:Body>"
				+ "</soap:Envelope>";
			try {
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.OptionInterEligibilite,enveloppe, cookies);
				oIEligibilite = (OIEligibilite) httpSoap.execute2();
				// mettre libelle par défaut si 9999
				if (oIEligibilite.getCodeRetour().equalsIgnoreCase("9999")) {
					// A "9999" from the server keeps its code, but its label is replaced so the
					// user always sees the same retry message.
					oIEligibilite.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				oIEligibilite.setCodeRetour("8888");
				oIEligibilite.setLibelleRetour("Erreur technique");
			}
			
			return oIEligibilite;
		}
		
		/**
		 * Sends exactly one message per run. The receiver reads the result from the data bundle
		 * under "KOIEligibilite", so both sides must keep that key.
		 */
		@Override
		public void run() {
			
			// Connexion au WS
			OIEligibilite oIEligibilite = thread_OIEligibilite.requestEligibility(account,cookies);
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KOIEligibilite", oIEligibilite);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	
	
	/**
	 * Same pattern as thread_OIEligibilite, for the option counters of an account. The result is
	 * posted under "KOptionInternationale".
	 */
	public static class thread_GetInfosOptionInter implements Runnable{

		private Handler handler;
		private String account;
		private ArrayList<String> cookies;

		public thread_GetInfosOptionInter(Handler handler, String account,ArrayList<String> cookies) {
			super();
			this.handler = handler;
			this.account = account;
			this.cookies = cookies;
		}

		/**
		 * Never throws. Exceptions become "8888" with "Erreur technique", and a server "9999" gets
		 * the default retry label.
		 */
		private static OIInfos requestOptionInterInfos(String account,ArrayList<String> cookies) {
			OIInfos oIInfos = new OIInfos();
		
			String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>" 
						+ "<"+Constantes.ActionSoap.OptionInterRecupererCompteurs.toString()+" xmlns=\"http://bank.example/webservices/\">"
						+ 	" <CompteSupport>"+account+"</CompteSupport>"
						+ "</"+Constantes.ActionSoap.OptionInterRecupererCompteurs.toString()+">"
					+ "</soap:Body>"
					+ "</soap:Envelope>";
			try {
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.OptionInterRecupererCompteurs,enveloppe, cookies);
				oIInfos = (OIInfos) httpSoap.execute2();
				// mettre libelle par défaut si 9999
				if (oIInfos.getCodeRetour().equalsIgnoreCase("9999")) {
					oIInfos.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				oIInfos.setCodeRetour("8888");
				oIInfos.setLibelleRetour("Erreur technique");
			}

			return  oIInfos;
		}
		@Override
		public void run() {
			
			// Connexion au WS
			OIInfos oiInfos = thread_GetInfosOptionInter.requestOptionInterInfos(account,cookies);

			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KOptionInternationale", oiInfos);
			msg.setData(b);
			handler.sendMessage(msg);
			
		}

	}
	
	
	/**
	 * Fetches the currency list. The request carries no parameters, only the session cookies. The
	 * result is posted under "KOReferentielCurrency".
	 */
	public static class thread_GetReferentielCurrency implements Runnable{

		private Handler handler;
		private ArrayList<String> cookies;

		public thread_GetReferentielCurrency(Handler handler,ArrayList<String> cookies) {
			super();
			this.handler = handler;
			this.cookies = cookies;
		}

		private static ReferentielCurrency requestReferentielCurrency(ArrayList<String> cookies) {
			
			ReferentielCurrency referentielCurrency = new ReferentielCurrency();
			
			String enveloppe=   "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
								+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
								+ "<soap:Body><"+Constantes.ActionSoap.GetReferentielCurrency.toString()+" xmlns=\"http://bank.example/webservices/\">"
								+ "</"+Constantes.ActionSoap.GetReferentielCurrency.toString()+"></soap:Body></soap:Envelope>";
			try {
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetReferentielCurrency,enveloppe, cookies);
				referentielCurrency = (ReferentielCurrency) (httpSoap.execute2());
				// mettre libelle par défaut si 9999
				if (referentielCurrency.getCodeRetour().equalsIgnoreCase("9999")) {
					referentielCurrency.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				referentielCurrency.setCodeRetour("8888");
				referentielCurrency.setLibelleRetour("Erreur technique");

			}
			
			return referentielCurrency;
		}
		
		@Override
		public void run() {
			
			// Connexion au WS
			ReferentielCurrency referentielCurrency = thread_GetReferentielCurrency.requestReferentielCurrency(cookies);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KOReferentielCurrency", referentielCurrency);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	
	
	/**
	 * Asks for exchange information between two currency codes. The result is posted under
	 * "KInfoExchange".
	 */
	public static class  thread_GetInfoExchange implements Runnable{

		private Handler handler;
		private String sourceCurrency;
		private String targetCurrency;
		private ArrayList<String> cookies;

		public thread_GetInfoExchange(Handler handler, String sourceCurrency, String targetCurrency,ArrayList<String> cookies) {
			super();
			this.handler = handler;
			this.sourceCurrency = sourceCurrency;
			this.targetCurrency = targetCurrency;
			this.cookies = cookies;
			
		}
		
		private static InfoExchange requestExchange(String sourceCurrency, String targetCurrency,ArrayList<String> cookies) {
			
			InfoExchange infoExchange = new InfoExchange();
			
			String enveloppe=   "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
								+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
								+ "<soap:Body><"+Constantes.ActionSoap.GetExchange.toString()+" xmlns=\"http://bank.example/webservices/\">"
								+ " <currencyCodeSource>"+sourceCurrency+"</currencyCodeSource>"
								+ "<currencyCodeTarget>"+targetCurrency+"</currencyCodeTarget>"
								+ "</"+Constantes.ActionSoap.GetExchange.toString()+"></soap:Body></soap:Envelope>";
		
			try{
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetExchange, enveloppe, cookies);
				infoExchange = (InfoExchange) httpSoap.execute2();
				// Here a null reply is handled before any getter is called. It becomes a fresh
				// object with code "9999" and the retry message, so the receiver treats it like a
				// server-side incident, not like the local "8888".
				if (infoExchange == null) {
					infoExchange = new InfoExchange();
					infoExchange.setCodeRetour("9999");
					infoExchange.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				} else {
					// mettre libelle par défaut si 9999
					if (infoExchange.getCodeRetour().equalsIgnoreCase("9999")) {
						infoExchange.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
				infoExchange.setCodeRetour("8888");
				infoExchange.setLibelleRetour("Erreur technique");
			}
			return infoExchange;
		}
		
		@Override
		public void run() {
			
			// Connexion au WS
			InfoExchange infoExchange = thread_GetInfoExchange.requestExchange(sourceCurrency, targetCurrency,cookies);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KInfoExchange", infoExchange);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	
	
	/**
	 * Asks for ATMs around a position within radius, which is sent as rayon. The result is posted
	 * under "KInfoATM".
	 */
	public static class thread_GetInfoATM implements Runnable{

		private Handler handler;
		private double latitude;
		private double longitude;
		private ArrayList<String> cookies;
		private int radius;

		public thread_GetInfoATM(Handler handler, double latitude, double longitude,int radius,ArrayList<String> cookies) {
			super();
			this.handler = handler;
			this.latitude = latitude;
			this.longitude = longitude;
			this.cookies = cookies;
			this.radius = radius;
		}

		private static InfoATM requestATM(double latitude, double longitude,int radius,ArrayList<String> cookies) {
			
			InfoATM infoATM = new InfoATM();
			
			// The coordinates are formatted with Double.toString. For example, 48.8566 gives
			// "48.8566", but 0.0001 gives "1.0E-4".
			String enveloppe=   "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
								+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
								+ "<soap:Body><"+Constantes.ActionSoap.GetATM.toString()+" xmlns=\"http://bank.example/webservices/\">"
								+ " <latitude>"+latitude+"</latitude>"
								+ "<longitude>"+longitude+"</longitude>"
								+ "<rayon>"+radius+"</rayon>"
								+ "</"+Constantes.ActionSoap.GetATM.toString()+"></soap:Body></soap:Envelope>";
		
			try{
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/",Constantes.ActionSoap.GetATM, enveloppe, cookies);
				infoATM = (InfoATM) httpSoap.execute2();
				// A null reply becomes a fresh object with code "9999" and the retry message, the
				// same rule as in requestExchange.
				if (infoATM == null) {
					infoATM = new InfoATM();
					infoATM.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					infoATM.setCodeRetour("9999");
				} else {
					// mettre libelle par défaut si 9999
					if (infoATM.getCodeRetour().equalsIgnoreCase("9999")) {
						infoATM.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
				infoATM.setCodeRetour("8888");
				infoATM.setLibelleRetour("Erreur technique");
			}
			return infoATM;
		}
		
		@Override
		public void run() {
			
			// Connexion au WS
			InfoATM infoATM = thread_GetInfoATM.requestATM(latitude, longitude,radius,cookies);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KInfoATM", infoATM);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	
	/**
	 * Asks for card information for a position and country code. The result is posted under
	 * "KInfoVisa".
	 */
	public static class thread_GetInfoVISA implements Runnable{

		private Handler handler;
		private String countryCode;
		private double latitude;
		private double longitude;
		private ArrayList<String> cookies;

		public thread_GetInfoVISA(Handler handler, double latitude, double longitude, String countryCode,ArrayList<String> cookies) {
			super();
			this.handler = handler;
			this.countryCode = countryCode;
			this.latitude = latitude;
			this.longitude = longitude;
			this.cookies = cookies;
		}

		private static InfoVisa requestVisaInfo(double latitude, double longitude, String countryCode,ArrayList<String> cookies) {
			
			InfoVisa infoVisa = new InfoVisa();
			
			String enveloppe=   "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
								+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
								+ "<soap:Body><"+Constantes.ActionSoap.GetInfoVISA.toString()+" xmlns=\"http://bank.example/webservices/\">"
								+ " <latitude>"+latitude+"</latitude>"
								+ "<longitude>"+longitude+"</longitude>"
								+ "<countryCode>"+countryCode+"</countryCode>"
								+ "</"+Constantes.ActionSoap.GetInfoVISA.toString()+"></soap:Body></soap:Envelope>";
			try{
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetInfoVISA,enveloppe,cookies);
				infoVisa = (InfoVisa) httpSoap.execute2();
				// A null reply becomes a fresh object with code "9999" and the retry message, the
				// same rule as in requestExchange.
				if (infoVisa == null) {
					infoVisa = new InfoVisa();
					infoVisa.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					infoVisa.setCodeRetour("9999");
				} else {
					// mettre libelle par défaut si 9999
					if (infoVisa.getCodeRetour().equalsIgnoreCase("9999")) {
						infoVisa.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
				infoVisa.setCodeRetour("8888");
				infoVisa.setLibelleRetour("Erreur technique");
			}
			return infoVisa;
		}
		
		@Override
		public void run() {
			
			// Connexion au WS
			InfoVisa  infoVisa = thread_GetInfoVISA.requestVisaInfo(latitude, longitude, countryCode,cookies);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KInfoVisa", infoVisa);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	
	/**
	 * Runs a credit simulation for the given codes. The result is posted under "KSimulCredit".
	 */
	public static class thread_getSimulCredit implements Runnable{

		private Handler handler;
		private String codeCaisse, codeOffre, typeCredit;
		public thread_getSimulCredit(Handler handler, String codeCaisse, String codeOffre,String typeCredit) {
			super();
			this.handler = handler;
			this.codeCaisse = codeCaisse;
			this.codeOffre = codeOffre;
			this.typeCredit = typeCredit;
		}

		/**
		 * Never throws and never returns null. The result always passes the codeErreur check
		 * below.
		 */
		private static SimulCredit requestSimulCredit(String codeCaisse, String codeOffre,String typeCredit) {
		
			SimulCredit simul = new SimulCredit();
			// These simulator calls send no caller session. A one-entry list holding the
			// "##no_cookie##" marker is passed to HttpSoap instead of an empty list.
			ArrayList<String> cookies = new ArrayList<String>();
			cookies.add("##no_cookie##");
			String enveloppe =  "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body><"+Constantes.ActionSoap.GetSimulationCredit.toString()+" xmlns=\"http://bank.example/webservices/\">"
					+ " <CodeCaisse>"+codeCaisse+"</CodeCaisse>"
					+ "<CodeOffre>"+codeOffre+"</CodeOffre>"
					+ "<TypeCredit>"+typeCredit+"</TypeCredit>"
					+ "</"+Constantes.ActionSoap.GetSimulationCredit.toString()+"></soap:Body></soap:Envelope>";
			
			try {
				// Uses "WSEXTERNE", whereas the account-bound calls above use "WSBAD".
				HttpSoap httpSoap = new HttpSoap("WSEXTERNE", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetSimulationCredit, enveloppe, cookies);
				simul =  (SimulCredit) httpSoap.execute2();
				
			} catch (Exception e) {
				e.printStackTrace();
				simul.setCodeRetour("8888");
				simul.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			if(simul==null){
	
				simul=new SimulCredit();
			}
			// Only a reply whose getCodeErreur is "0" is returned as received. Any other value
			// gives a blank SimulCredit with code "7777", and a null value gives a blank one with
			// "6666" and the retry message. The object filled with "8888" in the catch goes
			// through the same check, so that code survives only if its codeErreur is "0".
			if(simul.getCodeErreur()!=null){
				if(!simul.getCodeErreur().equalsIgnoreCase("0")){
	
					simul=new SimulCredit();
					simul.setCodeRetour("7777");
				}
			}else{
	
				simul=new SimulCredit();
				simul.setCodeRetour("6666");
				simul.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			return simul;
		}
		
		
		@Override
		public void run() {
			
			// Connexion au WS
			SimulCredit simulcredit = thread_getSimulCredit.requestSimulCredit(codeCaisse, codeOffre,typeCredit);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KSimulCredit", simulcredit);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	
	/**
	 * Fetches simulator parameters for nuce and the current bank. The result is posted under
	 * "KSimulCreditParam".
	 */
	public static class thread_getSimulCreditParam implements Runnable{

		private Handler handler;
		private String nuce ;

		public thread_getSimulCreditParam(Handler handler, String nuce) {
			super();
			this.handler = handler;
			this.nuce = nuce;
		}

		private static SimulCreditParam requestSimulCreditParams(String nuce) {
		
			SimulCreditParam simul = new SimulCreditParam();
			// The request is sent without the caller's cookies, only the "##no_cookie##" marker,
			// the same as the credit simulation.
			ArrayList<String> cookies = new ArrayList<String>();
			cookies.add("##no_cookie##");
			// etablissement is read from SingletonBanque when the request is built, so it must
			// already be set at that point.
			String enveloppe =  "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body><"+Constantes.ActionSoap.GetParamsSimulCredit.toString()+" xmlns=\"http://bank.example/webservices/\">"
					+ "<nuce>"+nuce+"</nuce>"
					+ "<etablissement>"+SingletonBanque.getInstance().getBanque()+"</etablissement>"
					+ "</"+Constantes.ActionSoap.GetParamsSimulCredit.toString()+"></soap:Body></soap:Envelope>";

			try {
				HttpSoap httpSoap = new HttpSoap("WSEXTERNE", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetParamsSimulCredit, enveloppe, cookies);
				simul = (SimulCreditParam) httpSoap.execute2();
				if (simul.getCodeRetour().equalsIgnoreCase("9999")) {
					simul.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A null reply from execute2 reaches this catch as a NullPointerException from
				// getCodeRetour, with simul already null. This check creates a fresh object so
				// that "8888" can still be set and a non-null value is returned.
				if( simul ==null){
					simul = new SimulCreditParam();
				}
				simul.setCodeRetour("8888");
				// This label speaks of a slow server whatever the exception was.
				simul.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			return simul;
		}
		
		
		@Override
		public void run() {
			
			// Connexion au WS
			SimulCreditParam param = thread_getSimulCreditParam.requestSimulCreditParams(nuce);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KSimulCreditParam", param);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	/**
	 * Asks for a redirect for the subscriber, user and channel codes. The result is posted under
	 * "KRedirectCeNet".
	 */
	public static class thread_getRedirectCeNet implements Runnable{

		private Handler handler;
		private String numAbonne ;
		private String numUsager;
		private String codeCanal;

		public thread_getRedirectCeNet(Handler handler, String numAbonne,
				String numUsager, String codeCanal) {
			super();
			this.handler = handler;
			this.numAbonne = numAbonne;
			this.numUsager = numUsager;
			this.codeCanal = codeCanal;
		}

		private static RedirectCeNet requestRedirect(String numAbonne, String numUsager, String codeCanal) {
			
			// The request is sent without the caller's cookies, only the "##no_cookie##" marker,
			// even though it uses "WSBAD" like the account-bound calls.
			ArrayList<String> cookies = new ArrayList<String>();
			cookies.add("##no_cookie##");
		
			// The action is held once, so the body element name and the SOAP action given to
			// HttpSoap cannot drift apart.
			Constantes.ActionSoap action = Constantes.ActionSoap.RedirectCeNet;
			String enveloppe =  "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>"
					+ "<"+action.toString()+" xmlns=\"http://bank.example/webservices/\">"
					+ "<numAbonne>"+numAbonne+"</numAbonne>"
					+ "<numUsager>"+numUsager+"</numUsager>"
					+ "<etablissement>"+SingletonBanque.getInstance().getBanque()+"</etablissement>"
					+ "<codeCanal>"+codeCanal+"</codeCanal>"
					+ "</"+action.toString()+"></soap:Body></soap:Envelope>";

						
			// Starts as null so the catch can tell whether a reply object exists. A null reply, a
			// failed cast or a network error all end as a new RedirectCeNet with code "8888" and
			// the slow-server message.
			RedirectCeNet redir = null;
			try {
				HttpSoap httpSoap = new HttpSoap("WSBAD", false, "http://bank.example/webservices/", action, enveloppe, cookies);
				redir = (RedirectCeNet) httpSoap.execute2();
				if (redir.getCodeRetour().equalsIgnoreCase("9999")) {
					redir.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch(Exception e){
				if(redir==null){
					redir=new RedirectCeNet();
				}
				e.printStackTrace();
				redir.setCodeRetour("8888");
				redir.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
		
			return redir;
		}
		
		
		@Override
		public void run() {
			
			// Connexion au WS
			RedirectCeNet redir = thread_getRedirectCeNet.requestRedirect(numAbonne, numUsager,codeCanal);
			
			//Envoi au Handler
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putSerializable("KRedirectCeNet", redir);
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}

    /**
     * Each nested Runnable wraps one SOAP operation. It builds the envelope by string concatenation,
     * calls HttpSoap.execute2, and posts the outcome to its Handler in a Bundle under a fixed key that
     * the receiving Handler must read back.
     */

	/**
	 * Sends device and application details to WSEXTERNE and posts a ConfigMsgInfo under
	 * "KConfigMsgInfo".
	 */
	public static class thread_getConfigMsgInfo implements Runnable {
		private Handler handler_getConfigMsgInfo;
		private String modele;
		private String application;
		private String version;
		private String os;
		private String device;

		public thread_getConfigMsgInfo(Handler _handler_getConfigMsgInfo,
				String _p, String _a, String _v, String _os, String _d) {
			this.handler_getConfigMsgInfo = _handler_getConfigMsgInfo;
			this.modele = _p;
			this.application = _a;
			this.version = _v;
			this.os = _os;
			this.device = _d;
		}

		/**
		 * The request goes out with no cookie list (null is passed to HttpSoap). A network failure
		 * is never thrown to the caller; it comes back as a ConfigMsgInfo with code "8888".
		 */
		private static ConfigMsgInfo getConfigMsgInfo(String _p, String _a,
				String _v, String _os, String _d) {
			ArrayList<String> lCookies = new ArrayList<String>();
			ConfigMsgInfo result = new ConfigMsgInfo();

			// This cookie list is built but not sent: the request goes without cookies
			lCookies.add("##no_cookie##");

			Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetConfigMsgInfo;
			String serviceURL = "WSEXTERNE";
			String targetAddress = "http://caisse-epargne.fr/webservices/";
			String xmlns = "http://caisse-epargne.fr/webservices/";
			// Only modele and application are lowercased, using the device's default locale;
			// version, os and device are sent exactly as given. The etablissement value is read
			// from SingletonBanque when the envelope is built, so the bank must be set before
			// run() is called.
			String envelope = new StringBuilder()
					.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
					.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
					.append("<soap:Body>")
					.append("<" + soapActionMethod.toString() + " xmlns=\"")
					.append(xmlns).append("\">")
					.append("<modele>")
					.append(_p.toLowerCase(Locale.getDefault()))
					.append("</modele>").append("<application>")
					.append(_a.toLowerCase(Locale.getDefault()))
					.append("</application>").append("<version>").append(_v)
					.append("</version>").append("<os>").append(_os)
					.append("</os>").append("<device>").append(_d)
					.append("</device>").append("<etablissement>")
					.append(SingletonBanque.getInstance().getBanque())
					.append("</etablissement>").append("</")
					.append(soapActionMethod.toString()).append(">")
					.append("</soap:Body>").append("</soap:Envelope>")
					.toString();

			HttpSoap task = null;
			try {
				task = new HttpSoap(serviceURL, false, targetAddress,
						soapActionMethod, envelope, null);
				result = (ConfigMsgInfo) task.execute2();
			} catch (Exception e) {
				e.printStackTrace();
				
				// Any exception, not only a timeout, is reported with code "8888" and the
				// slow-server message. The cast only assigns on success, so result is still the
				// object created at the top and is not null here.
				result.setCodeRetour("8888");
				result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return result;
		}

		/**
		 * run() waits for execute2 to return, so it is meant to run on a worker thread.
		 * sendMessage then delivers the result on the Handler's own thread.
		 */
		@Override
		public void run() {
			ConfigMsgInfo result = getConfigMsgInfo(this.modele, this.application, this.version, this.os, this.device);

			Message message = new Message();
			Bundle data = new Bundle();
			data.putSerializable("KConfigMsgInfo", result);
			message.setData(data);
			this.handler_getConfigMsgInfo.sendMessage(message);
		}
	}
	
	
// Gestion de Session
	
    public static class thread_getIsSessionActive implements Runnable {
	private Handler handler_getIsSessionActive;	
	private ArrayList<String> lCookies;
	
	public thread_getIsSessionActive(Handler _handler, ArrayList<String> _lCookies) {
		this.handler_getIsSessionActive = _handler;
		this.lCookies = _lCookies;
	}
	
    /**
     * Any failure, including a null reply, returns false. Callers therefore cannot tell an expired
     * session from a network error.
     */
    public  static boolean getIsSessionActive(ArrayList<String> _lCookies){
    	Logger.logTrace("Dialogue", "IsSessionActived");
		/* Définit le type de l'objet qui est censé être renvoyé par le webservice. */
		Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.IsSessionActived;
		String serviceURL = "WSBAD";
		String targetAddress = "http://caisse-epargne.fr/webservices/";
		String xmlns = "http://caisse-epargne.fr/webservices/";
		// The request element is self-closing: this call carries no parameters and no
		// etablissement, only the session cookies.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + "<" + soapActionMethod.toString() + " xmlns=\""
				+ xmlns + "\"" + "/>" + "</soap:Body>" + "</soap:Envelope>";

		HttpSoap task = null;
		boolean _result = false;
		try {
			task = new HttpSoap(serviceURL, false, targetAddress,
					soapActionMethod, envelope, _lCookies);
			// A null reply fails to unbox inside the try, so it is caught and also ends as false.
			_result = (Boolean) task.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return _result;
	}    
    
@Override
public void run() {
	boolean result = this.getIsSessionActive(this.lCookies);
	
	Message message = new Message();
    Bundle data = new Bundle();
	// The value is stored with putBoolean, not putSerializable, so the receiver must read
	// "KIsSessionActive" with getBoolean.
	data.putBoolean("KIsSessionActive", result);
	message.setData(data);
	
	this.handler_getIsSessionActive.sendMessage(message);
}
}
	
	
		/******************* GETLISTECAISSES **************/
			public static class thread_getListeCaisses implements Runnable {
			private Handler handler_getListeCaisses;
			private ArrayList<String> lCookies = null;
		
			public thread_getListeCaisses(ArrayList<String> _lCookies, Handler _handler) {
				this.handler_getListeCaisses = _handler;
				this.lCookies = _lCookies;
			}

			/**
			 * Without a session (the RIB screen): the list is asked for with no cookie.
			 */
			public thread_getListeCaisses(Handler _handler) {
				this(null, _handler);
			}
		
		/**
		 * Calls WSBAD with the caller's cookies, or with a one-entry placeholder list when none
		 * are given.
		 */
		private static CaissesListe getListeCaisses(ArrayList<String> cookies) {
			CaissesListe result = new CaissesListe();
			ArrayList<String> lCookies = null;
	
			// A null cookie list is replaced by the "##no_cookie##" placeholder, the same list the
			// WSEXTERNE calls send.
			if (cookies == null) {
				lCookies = new ArrayList<String>();
				lCookies.add("##no_cookie##");
			} else {
				lCookies = cookies;
			}
			Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetListeCaisses;
			String serviceURL = "WSBAD";
			String targetAddress = "http://caisse-epargne.fr/webservices/";
			String xmlns = "http://caisse-epargne.fr/webservices/";
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>" + "<" + soapActionMethod.toString() + " xmlns=\""
					+ xmlns + "\">" + "<etablissement>"
					+ SingletonBanque.getInstance().getBanque() + "</etablissement>" + "</"
					+ soapActionMethod.toString() + ">" + "</soap:Body>"
					+ "</soap:Envelope>";

			HttpSoap task = null;
			try {
				task = new HttpSoap(serviceURL, false, targetAddress,
						soapActionMethod, envelope, lCookies);
				result = (CaissesListe) task.execute2();
				
				// If execute2 returned null, this call throws inside the try. The catch then
				// builds a fresh object and reports "8888".
				if(result.getCodeRetour().equalsIgnoreCase("9999")){
					// Code "9999" keeps its code; only the message shown to the user is replaced.
					result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// result is null here only when execute2 returned null. A failed cast leaves the
				// initial object in place.
				if (result == null) result = new CaissesListe();
				result.setCodeRetour("8888");
				result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return result;
		}

		@Override
		public void run() {
			CaissesListe res;
			// The first successful list is cached process-wide. Later runs post the cached list
			// without contacting the server, and their cookies are not used.
			if(CommonSingletons.getInstance().getCaissesListe() != null){
				res = CommonSingletons.getInstance().getCaissesListe();
			}
			else {
				res = getListeCaisses(this.lCookies);
				//En cas d'erreur, on ne met pas à jour le singleton
				if(res.getCodeRetour().equalsIgnoreCase("0000")) CommonSingletons.getInstance().setCaissesListe(res);
			}				

			Message message = new Message();
			Bundle data = new Bundle();
			data.putSerializable("KListeCaisses", res);
			message.setData(data);
			this.handler_getListeCaisses.sendMessage(message);
		}

	}

		/***************** GETPARAMSTEL **********************/
		public static class thread_getParamsTel implements Runnable {
			private Handler handler_getParamsTel;
			private String codeCaisse;
			private String codeApplication;

			public thread_getParamsTel(Handler _handler, String _codeCaisse,
					String _codeApplication) {
				this.handler_getParamsTel = _handler;
				this.codeCaisse = _codeCaisse;
				this.codeApplication = _codeApplication;
			}

			/**
			 * Three error paths: an exception gives "8888", a null reply or a missing
			 * codeRetour gives "7777", and a server "9999" keeps its code with a replaced
			 * message.
			 */
			private static ParamAppelTelephone GetParamsTel(String _codescaisse,
					String _codescodeApplication) {
				ParamAppelTelephone param = null;
				ArrayList<String> lCookies;
				lCookies = new ArrayList<String>();
				lCookies.add("##no_cookie##");
				Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetParamsTEL;
				String serviceURL = "WSEXTERNE";
				String targetAddress = "http://caisse-epargne.fr/webservices/";
				String xmlns = "http://caisse-epargne.fr/webservices/";
				String envelope;
				envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>" + "<" + soapActionMethod.toString()
						+ " xmlns=\"" + xmlns + "\">"
						+ " <CodeApplication>" + _codescodeApplication
						+ "</CodeApplication>"
						+ "<CodeCaisse>" + _codescaisse + "</CodeCaisse>"
						+ "<etablissement>"
						+ SingletonBanque.getInstance().getBanque()
						+ "</etablissement>" + "</" + soapActionMethod.toString()
						+ ">" + "</soap:Body>" + "</soap:Envelope>";

				HttpSoap task = null;
				try {
					task = new HttpSoap(serviceURL, false, targetAddress,
							soapActionMethod, envelope, lCookies);

					param = (ParamAppelTelephone) task.execute2();
				} catch (Exception e) {
					e.printStackTrace();
					param = new ParamAppelTelephone();
					param.setCodeRetour("8888");
					param.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

				// This check must stay before the "9999" test below. Otherwise a null reply would
				// fail there outside any try.
				if (param == null || param.getCodeRetour() == null) {
					param = new ParamAppelTelephone();
					param.setCodeRetour("7777");
					param.setLibelleRetour("Erreur du serveur");
				}
				
				// From here on param is never null, so the "9999" test runs outside the try.
				if(param.getCodeRetour().equalsIgnoreCase("9999")){
					param.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				
				return param;
			}

			@Override
			public void run() {
				ParamAppelTelephone res = GetParamsTel(this.codeCaisse,
						this.codeApplication);

				Message message = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KParamsTel", res);
				message.setData(data);
				this.handler_getParamsTel.sendMessage(message);
			}
		}

		/***********************************************************************************
		 * ********************** GetConfigInitFonction ********************
		 **********************************************************************************/

		public static class thread_getConfigInitFonction implements Runnable {
			private Handler handler_getConfigInitFonction;
			private String codeCaisse;
			private String codeApplication;
			private String plateforme;
			private String version;

			// The cookie list is accepted but not kept: the request uses its own
			public thread_getConfigInitFonction(Handler _handler,
					ArrayList<String> _lCookies, String _codeCaisse,
					String _codeApplication, String _plateforme, String _version) {
				this.handler_getConfigInitFonction = _handler;
				this.codeCaisse = _codeCaisse;
				this.codeApplication = _codeApplication;
				this.plateforme = _plateforme;
				this.version = _version;
			}

			/**
			 * Unlike the other calls, a null reply from execute2 is returned as null. It is then
			 * posted under "KGetConfigInitFonction" as is.
			 */
			private static ListeConfigInitFonction getConfigInitFonction(
					String codeCaisse, String codeApplication, String plateforme,
					String version) {
				ListeConfigInitFonction result = new ListeConfigInitFonction();
				ArrayList<String> lCookies = new ArrayList<String>();

				lCookies.add("##no_cookie##");

				Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetConfigInitFonction;
				String serviceURL = "WSEXTERNE";
				String targetAddress = "http://caisse-epargne.fr/webservices/";
				String xmlns = "http://caisse-epargne.fr/webservices/";

				StringBuilder envelope = new StringBuilder();

				envelope.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
				envelope.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
				envelope.append("<soap:Body>");
				envelope.append("<" + soapActionMethod.toString() + " xmlns=\"");
				envelope.append(xmlns).append("\">");
				envelope.append("<codeCaisse>").append(codeCaisse)
						.append("</codeCaisse>");
				envelope.append("<codeApplication>").append(codeApplication)
						.append("</codeApplication>");
				envelope.append("<etablissement>")
						.append(SingletonBanque.getInstance().getBanque())
						.append("</etablissement>");
				envelope.append("<plateforme>").append(plateforme)
						.append("</plateforme>");
				envelope.append("<version>").append(version).append("</version>");
				envelope.append("</").append(soapActionMethod.toString())
						.append(">");
				envelope.append("</soap:Body>");
				envelope.append("</soap:Envelope>");

				HttpSoap task = null;
				try {
					task = new HttpSoap(serviceURL, false, targetAddress,
							soapActionMethod, envelope.toString(), lCookies);
					result = (ListeConfigInitFonction) task.execute2();
					// The null guard lets a null reply pass through without an exception.
					if(result != null && result.getCodeRetour().equalsIgnoreCase("9999")){
						result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// result is not null here. It is either the initial object or a reply whose
					// getCodeRetour threw.
					result.setCodeRetour("8888");
					result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

				return result;
			}

			@Override
			public void run() {
				ListeConfigInitFonction result = getConfigInitFonction(
						this.codeCaisse, this.codeApplication, this.plateforme,
						this.version);

				Message message = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KGetConfigInitFonction", result);
				message.setData(data);
				this.handler_getConfigInitFonction.sendMessage(message);
			}
		}

		/***************** GETPARAMS **********************/
		public static class thread_getParams implements Runnable {
			private Handler handler_getParams;
			private String codeCaisse;
			private String code;

			public thread_getParams(Handler _handler, String _code,
					String _codeCaisse) {
				this.handler_getParams = _handler;
				this.codeCaisse = _codeCaisse;
				this.code = _code;
			}

			/**
			 * Besides the null reply handled in GetParamsTel, a reply without a codeRetour is also
			 * turned into "7777" before the "9999" test.
			 */
			private static Params GetParams(String _code, String _codescaisse) {
				Params param = null;
				ArrayList<String> lCookies;
				lCookies = new ArrayList<String>();
				lCookies.add("##no_cookie##");
				Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetParams;
				String serviceURL = "WSEXTERNE";
				String targetAddress = "http://caisse-epargne.fr/webservices/";
				String xmlns = "http://caisse-epargne.fr/webservices/";
				String envelope;
				// Without this, string concatenation would send the text "null" inside CodeCaisse.
				// _code has no such guard.
				if (_codescaisse == null) {
					_codescaisse = "";
				}
				envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>" + "<" + soapActionMethod.toString()
						+ " xmlns=\"" + xmlns + "\">" + " <Code>" + _code
						+ "</Code>" + "<CodeCaisse>" + _codescaisse
						+ "</CodeCaisse>" + "<etablissement>"
						+ SingletonBanque.getInstance().getBanque()
						+ "</etablissement>" + "</" + soapActionMethod.toString()
						+ ">" + "</soap:Body>" + "</soap:Envelope>";

				HttpSoap task = null;
				try {
					task = new HttpSoap(serviceURL, false, targetAddress,
							soapActionMethod, envelope, lCookies);
					param = (Params) task.execute2();
				} catch (Exception e) {
					e.printStackTrace();
					param = new Params();

					param.setCodeRetour("8888");
					param.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				// Checking getCodeRetour for null here is what keeps the equalsIgnoreCase call
				// below from throwing.
				if (param == null || param.getCodeRetour() == null) {
					param = new Params();
					param.setCodeRetour("7777");
					param.setLibelleRetour("Erreur du serveur");
				}
				
				if(param.getCodeRetour().equalsIgnoreCase("9999")){
					param.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				
				return param;
			}

			@Override
			public void run() {
				Params res = GetParams(this.code, this.codeCaisse);

				Message message = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KParams", res);
				message.setData(data);
				this.handler_getParams.sendMessage(message);
			}
		}

		/***********************************************************************************
		 * ********************** GetDebitsDiff ********************
		 **********************************************************************************/
		public static class thread_getDebitsDiff implements Runnable {
			private Handler handler_getDebitsDiff;
			private ArrayList<String> lCookies;
			private String cpt;
			private Integer nbOp;
			private String sent;
			private String navBuffer;
			private String refOp;

			public thread_getDebitsDiff(Handler _handler,
					ArrayList<String> _lCookies, String _cpt, Integer _nbOp,
					String _sent, String _navBuffer, String _refOp) {
				this.handler_getDebitsDiff = _handler;
				this.lCookies = _lCookies;
				this.cpt = _cpt;
				this.nbOp = _nbOp;
				this.sent = _sent;
				this.navBuffer = _navBuffer;
				this.refOp = _refOp;
			}

			/**
			 * Sends the caller's cookies unchanged to WSBAD. The arguments map to envelope
			 * elements as follows: _navBuffer to navBuffer, _nbOp to nbDebDemande, _cpt to
			 * numCompte, _refOp to refOp, and _sent to eTypeDemande.
			 */
			private static DebitDiffResult getDebitsDiffs(
					ArrayList<String> _lCookies, String _cpt, Integer _nbOp,
					String _sent, String _navBuffer, String _refOp) {

				DebitDiffResult result = new DebitDiffResult();

				Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetDebitsDiff;
				String serviceURL = "WSBAD";
				String targetAddress = "http://caisse-epargne.fr/webservices/";
				String xmlns = "http://caisse-epargne.fr/webservices/";
				// _nbOp must not be null. Its toString() runs while the envelope is built, outside
				// the try, so a null would end the thread before any message is posted.
				String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>" + "<" + soapActionMethod.toString()
						+ " xmlns=\"" + xmlns + "\">"
						+ " <navBuffer>"
						+ _navBuffer
						+ "</navBuffer>"
						+ "<nbDebDemande>"
						+ _nbOp.toString()
						+ "</nbDebDemande>"
						+ "<numCompte>"
						+ _cpt
						+ "</numCompte>"
						+ "<refOp>"
						+ _refOp
						+ "</refOp>"
						+ "<eTypeDemande>"
						+ _sent
						+ "</eTypeDemande>"
						+ "</"
						+ soapActionMethod.toString() + ">" + "</soap:Body>"
						+ "</soap:Envelope>";

				HttpSoap task = null;
				try {
					task = new HttpSoap(serviceURL, false, targetAddress,
							soapActionMethod, envelope, _lCookies);
					result = (DebitDiffResult) task.execute2();
					if(result.getCodeRetour().equalsIgnoreCase("9999")){
						result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				} catch (Exception e) {
					// A null reply makes getCodeRetour throw inside the try, so the null check
					// here is what gives the caller an object with "8888".
					if(result == null) result = new DebitDiffResult();
					e.printStackTrace();
					result.setCodeRetour("8888");
					result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				return result;
			}

			@Override
			public void run() {
				DebitDiffResult result = getDebitsDiffs(this.lCookies, this.cpt,
						this.nbOp, this.sent, this.navBuffer, this.refOp);

				Message message = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KDebitsDiff", result);
				message.setData(data);
				this.handler_getDebitsDiff.sendMessage(message);
			}
		}

		/***********************************************************************************
		 * ********************** GetHistoriqueEnCoursCB ********************
		 **********************************************************************************/

		public static class thread_getHistoriqueEnCoursCB implements Runnable {
			private Handler handler_getHistoriqueEnCoursCB;
			private ArrayList<String> lCookies;
			private String cpt;
			private String sent;
			private String navBuffer;
			private int nbOp;
			private String cardNum;
			private String dateOp;

			public thread_getHistoriqueEnCoursCB(Handler _handler,
					ArrayList<String> _lCookies, String _cpt,
					String _cardNum, String _dateOp, int _nbOp, String _sent,
					String _navBuffer) {
				this.handler_getHistoriqueEnCoursCB = _handler;
				this.lCookies = _lCookies;
				this.cpt = _cpt;
				this.nbOp = _nbOp;
				this.sent = _sent;
				this.navBuffer = _navBuffer;
				this.cardNum = _cardNum;
				this.dateOp = _dateOp;
			}

			/**
			 * Sends the caller's cookies to WSBAD. The arguments map to envelope elements as
			 * follows: _cpt to cpt, _cardNum to numCarte, _dateOp to dateInputation, _nbOp to
			 * nbOp, _sent to typeDemandeNav, and _navBuffer to bufferNav.
			 */
			private static EnCoursCBDetails getHistoriqueEnCoursCB(
					ArrayList<String> _lCookies, String _cpt, String _cardNum,
					String _dateOp, int _nbOp, String _sent, String _navBuffer) {
				EnCoursCBDetails result = new EnCoursCBDetails();

				Constantes.ActionSoap soapActionMethod = Constantes.ActionSoap.GetHistoriqueEnCoursCB;
				String serviceURL = "WSBAD";
				String targetAddress = "http://caisse-epargne.fr/webservices/";
				String xmlns = "http://caisse-epargne.fr/webservices/";
				// _nbOp is a primitive int concatenated as decimal text, so no null check is
				// needed for it. A null String argument would be sent as the text "null".
				String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>" + "<" + soapActionMethod.toString()
						+ " xmlns=\"" + xmlns + "\">"
						+ " <cpt>" + _cpt + "</cpt>"
						+ "<numCarte>" + _cardNum + "</numCarte>"
						+ "<dateInputation>" + _dateOp + "</dateInputation>"
						+ "<nbOp>" + _nbOp + "</nbOp>"
						+ "<typeDemandeNav>" + _sent + "</typeDemandeNav>"
						+ "<bufferNav>" + _navBuffer + "</bufferNav>"
						+ "</" + soapActionMethod.toString() + ">"
						+ "</soap:Body>" + "</soap:Envelope>";

				HttpSoap task = null;
				try {

					task = new HttpSoap(serviceURL, false, targetAddress,
							soapActionMethod, envelope, _lCookies);
					result = (EnCoursCBDetails) task.execute2();
					
					if(result.getCodeRetour().equalsIgnoreCase("9999")){
						result.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
					
				} catch (Exception e) {
					// As in getDebitsDiffs, a null reply reaches this point through the exception
					// thrown by getCodeRetour and is replaced by a fresh "8888" object.
					if(result == null) result = new EnCoursCBDetails();
					e.printStackTrace();
					result.setCodeRetour("8888");
					result.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				return result;
			}

			@Override
			public void run() {
				EnCoursCBDetails result = getHistoriqueEnCoursCB(this.lCookies,
						this.cpt, this.cardNum, this.dateOp, this.nbOp,
						this.sent, this.navBuffer);

				Message message = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KHISTOENCOURSCB", result);
				message.setData(data);
				this.handler_getHistoriqueEnCoursCB.sendMessage(message);
			}

		}


    //Class Dialogue : centralise les appels aux web services SOAP
    // Ce qui est commun à toutes les méthodes ou presque c'est une 
    // méthode statique (load<nom du dialogue>) et une sous classe (thread_<nom du dialogue>)
    
    public static class thread_getHistorique implements Runnable {
    
        private String bufferNav;
        private ArrayList<String> cookies;
        private String compte;
        private Handler mHandler;
    
        private String typeDemandeNav;
        private Integer nbOp;
        /**
         * Always returns an object. If execute2 returns null or an object without a return code,
         * the dereference on the next line throws, and the catch turns it into code 8888. If the
         * cast fails, the assignment never happens and the initial empty Historique gets the 8888
         * code.
         */
        private static Historique loadHistorique(ArrayList<String> pOutCookies, String pRibLong, Integer pNbOp, String pTypeDemandeNav, String pBufferNav) {
    
                Historique h = new Historique();
    
                Enum action = Constantes.ActionSoap.GetHistoriqueOperationsByCompte;
    
                // The element name comes from the same action enum passed to HttpSoap, so the body
                // tag and the SOAP action stay in step. The order of cpt, nbOp, typeDemandeNav and
                // bufferNav is the one the service receives.
                String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                                + "<soap:Body>"
                                + "<"
                                + action.toString()
                                + " xmlns=\"http://bank.example/webservices/\">"
                                + " <cpt>"
                                + pRibLong
                                + "</cpt>"
                                + "<nbOp>"
                                + pNbOp
                                + "</nbOp>"
                                + "<typeDemandeNav>"
                                + pTypeDemandeNav
                                + "</typeDemandeNav>"
                                + "<bufferNav>"
                                + pBufferNav
                                + "</bufferNav>" + "</" + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
                try {
    
                	// The cookie list held by the runnable is handed over by reference, so
                	// anything HttpSoap does to it is seen by whoever passed it to the
                	// constructor.
                	h = (Historique)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetHistoriqueOperationsByCompte, request, pOutCookies).execute2();
                	//erreur technique :
        			if (h.getCodeRetour().equalsIgnoreCase("9999"))
        			{
        				h.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
        			}
    
                } catch (Exception e) {
    
                	// h is null here only when execute2 returned null and the return-code check
                	// then threw.
                	if (h == null){
                		h = new Historique();
                	}
                    e.printStackTrace();
                    // "8888" is set for every exception caught here, whatever its cause, so
                    // callers treat it as the client-side failure code.
                    h.setCodeRetour("8888");
                    h.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
                } 
    
                return h;
    
            }
    
        @Override
        public void run() {
    
            Historique h = loadHistorique(this.cookies, this.compte, this.nbOp, this.typeDemandeNav, this.bufferNav);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KHistorique", h);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        
        /**
         * Only stores references. Nothing is sent until run() is executed, typically on a separate
         * Thread.
         */
        public thread_getHistorique(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, Integer pNbOp, String pTypeDemandeNav, String pBufferNav) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.nbOp = pNbOp;
            this.typeDemandeNav = pTypeDemandeNav;
            this.bufferNav = pBufferNav;
    
        }
    
    }
    
    /**
     * GetHistoriqueOperationsByCompteAld: a page of an account's history in the long-duration mode
     * (no session), the access being the stored ALD id and this terminal; posted under
     * "KHistorique" like thread_getHistorique.
     */
    public static class thread_getHistoriqueAld implements Runnable {

        private Handler mHandler;
        private ArrayList<String> cookies;
        private String compte;
        private Integer nbOp;
        private String typeDemandeNav;
        private String bufferNav;
        private String idSession;
        private String idTerminal;

        public thread_getHistoriqueAld(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, Integer pNbOp, String pTypeDemandeNav, String pBufferNav, String pIdSession, String pIdTerminal) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.nbOp = pNbOp;
            this.typeDemandeNav = pTypeDemandeNav;
            this.bufferNav = pBufferNav;
            this.idSession = pIdSession;
            this.idTerminal = pIdTerminal;
        }

        @Override
        public void run() {
            Enum action = Constantes.ActionSoap.GetHistoriqueOperationsByCompteAld;
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                    + "<soap:Body>"
                    + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">"
                    + "<cpt>" + compte + "</cpt>"
                    + "<nbOp>" + nbOp + "</nbOp>"
                    + "<typeDemandeNav>" + typeDemandeNav + "</typeDemandeNav>"
                    + "<bufferNav>" + bufferNav + "</bufferNav>"
                    + "<idSession>" + escapeXml(idSession) + "</idSession>"
                    + "<idTerminal>" + escapeXml(idTerminal) + "</idTerminal>"
                    + "</" + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
            Historique h = null;
            try {
                h = (Historique) new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetHistoriqueOperationsByCompteAld, request, cookies).execute2();
                if (h.getCodeRetour().equalsIgnoreCase("9999")) {
                    h.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
                }
            } catch (Exception e) {
                if (h == null) {
                    h = new Historique();
                }
                h.setCodeRetour("8888");
                h.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KHistorique", h);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
        }
    }

    public static class thread_getDetailOp implements Runnable {
    
        private String compte;
        private String idOperation;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        private static DetailOp loadDetailOp(ArrayList<String> pOutCookies, String pRibLong, String pIdOperation) {
    
        	DetailOp lD = new DetailOp();
    
            Enum action = Constantes.ActionSoap.GetDetailOperation;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <cpt>" + pRibLong + "</cpt>" + "<refOp>" + pIdOperation + "</refOp>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	lD = (DetailOp)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetDetailOperation, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (lD.getCodeRetour().equalsIgnoreCase("9999")){
    				lD.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (lD == null){
            		lD = new DetailOp();
            	}
                e.printStackTrace();
                lD.setCodeRetour("8888");
                lD.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return lD;
    
        }
    
        @Override
        public void run() {
    
        	DetailOp lD = loadDetailOp(this.cookies, this.compte, this.idOperation);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // The key is "KSetailOp" as written, and the receiving side must use exactly this
            // spelling.
            mesdata.putSerializable("KSetailOp", lD);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getDetailOp(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, String pIdOperation) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.idOperation = pIdOperation;
        }
    
    }
    
    public static class thread_getDetailOpSepa implements Runnable {
    
        private String compte;
        private String idOperation;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        private static DetailOpSepa loadDetailOpSepa(ArrayList<String> pOutCookies, String pRibLong, String pIdOperation) {
    
        	DetailOpSepa lD = new DetailOpSepa();
    
            Enum action = Constantes.ActionSoap.GetDetailOperationSepa;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <cpt>" + pRibLong + "</cpt>" + "<refOp>" + pIdOperation + "</refOp>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	lD = (DetailOpSepa) new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetDetailOperationSepa, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (lD.getCodeRetour().equalsIgnoreCase("9999")){
    				lD.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (lD == null){
            		lD = new DetailOpSepa();
            	}
                e.printStackTrace();
                lD.setCodeRetour("8888");
                lD.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return lD;
    
        }
    
        @Override
        public void run() {
    
        	DetailOpSepa lD = loadDetailOpSepa(this.cookies, this.compte, this.idOperation);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KSetailOpSepa", lD);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getDetailOpSepa(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, String pIdOperation) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.idOperation = pIdOperation;
        }
    
    }
    
    public static class thread_getDetailOpSdd implements Runnable {
    
        private String compte;
        private String idOperation;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        private static DetailOpSdd loadDetailOpSdd(ArrayList<String> pOutCookies, String pRibLong, String pIdOperation) {
    
        	DetailOpSdd lD = new DetailOpSdd();

            Enum action = Constantes.ActionSoap.RecupererDetailSdd;
    
            // This service takes nucona and refOpe, not the cpt and refOp used by the other detail
            // calls.
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <nucona>" + pRibLong + "</nucona>" + "<refOpe>" + pIdOperation + "</refOpe>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	// Same error mapping as the other loaders: "9999" keeps its code with a rewritten
            	// message, and any exception gives "8888".
            	lD = (DetailOpSdd) new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.RecupererDetailSdd, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (lD.getCodeRetour().equalsIgnoreCase("9999")){
    				lD.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (lD == null){
            		lD = new DetailOpSdd();
            	}
                e.printStackTrace();
                lD.setCodeRetour("8888");
                lD.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return lD;
    
        }
    
        @Override
        public void run() {
    
        	DetailOpSdd lD = loadDetailOpSdd(this.cookies, this.compte, this.idOperation);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // Bundle key read by the caller is "KDetailOpeSdd".
            mesdata.putSerializable("KDetailOpeSdd", lD);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getDetailOpSdd(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, String pIdOperation) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.idOperation = pIdOperation;
        }
    
    }
    
    public static class thread_getRicePDF implements Runnable {
    
        private String tag = "ss";
        private String compte;
        private int qrcode;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        /**
         * Same pattern as the detail loaders, with the qrcode value sent as a plain integer next
         * to the account.
         */
        private static BufferPDF loadRicePDF(ArrayList<String> pOutCookies, String pRibLong, int pQrcode) {
    
        	BufferPDF buffPDF = new BufferPDF();
    
            Enum action = Constantes.ActionSoap.GetRicePDF;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">" + " <cpt>" + pRibLong + "</cpt>" + "<qrcode>" + pQrcode + "</qrcode>" + "</"
                            + action.toString() + ">" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	buffPDF = (BufferPDF)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetRicePDF, request, pOutCookies).execute2();
            	
    			//erreur technique :
    			if (buffPDF.getCodeRetour().equalsIgnoreCase("9999")){
    				buffPDF.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    			}
    			
            } catch (Exception e) {
            	
            	if (buffPDF == null){
            		buffPDF = new BufferPDF();
            	}
                e.printStackTrace();
                buffPDF.setCodeRetour("8888");
                buffPDF.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
    
            return buffPDF;
    
        }
    
        @Override
        public void run() {
    
        	BufferPDF buffPDF = loadRicePDF(this.cookies, this.compte, this.qrcode);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // The PDF result travels in the bundle under "KRICEPDF", so it has to fit within what
            // a Message bundle can carry.
            mesdata.putSerializable("KRICEPDF", buffPDF);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getRicePDF(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, int pQrCode) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.qrcode = pQrCode;
        }
    
    }
    
    public static class thread_getEnCoursCB implements Runnable {
    
        private CompteInterneEnCoursSynt cpteCourant;
        private CompteInterneEnCoursSynt cpteDiff;
        private String compte;
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        /**
         * Merges the card transactions of the current and the deferred period into one flat list.
         * Each list that comes back with code "0000" is preceded by an "ENTETE" item, current
         * period first, then deferred. A period whose account is null or whose call fails is left
         * out with no trace. The code is "0000" if at least one period succeeded, otherwise
         * "7777".
         */
        private static EnCoursCBEntetes loadEnCoursCB(ArrayList<String> pOutCookies, String pRibLong, CompteInterneEnCoursSynt pcpteCourant, CompteInterneEnCoursSynt pCpteDiff) {
    
            EnCoursCBEntetes entetes = new EnCoursCBEntetes();
    
            EnCoursCBEntetes listeItemCB = null;
            EnCoursCBEntetes listeItemCBDiff = null;
            ArrayList<EnCoursCBItemEntete> listeItem = new ArrayList<EnCoursCBItemEntete>();
    
            if (pcpteCourant != null) {
                // Only periods whose account is non-null are requested. Each call uses that
                // period's own date, and both use the same account and cookie list.
                listeItemCB = getEnCoursCB(pOutCookies, pRibLong, Dialogue.formatDateTime(pcpteCourant.getDateImputation()));
            }
            if (pCpteDiff != null) {
                listeItemCBDiff = getEnCoursCB(pOutCookies, pRibLong, Dialogue.formatDateTime(pCpteDiff.getDateImputation()));
            }
    
            // Kept local to the call because a SimpleDateFormat instance must not be shared
            // between threads without synchronization, and these loaders run off the main thread.
            SimpleDateFormat format1 = new SimpleDateFormat(("dd/MM/yyyy"), Locale.getDefault());
    
            // chaque liste reçue est précédée d'une entête portant la date et le montant total
            boolean isRcvOk = false;
            if(listeItemCB != null){
                if(listeItemCB.getCodeRetour().equalsIgnoreCase("0000")){
            	
            		isRcvOk = true;
                EnCoursCBItemEntete item = new EnCoursCBItemEntete();
                item.setLiblCart("ENTETE");
                long montantTotal = 0;
                // Header amount is the sum of the item amounts, accumulated in a long. Example:
                // items of 1250 and -300 give a header of 950, and the list reads [ENTETE 950,
                // 1250, -300].
                for (EnCoursCBItemEntete compte : listeItemCB.getListEnCoursCBItemEntete()) {
                    montantTotal = montantTotal + compte.getMtEncrCartBanc();
                }
                // pcpteCourant is non-null here because listeItemCB is only assigned when
                // pcpteCourant was given. The header date is the period date in dd/MM/yyyy, not
                // the format sent to the service.
                item.setLibelleEntete(format1.format(pcpteCourant.getDateImputation()));
                item.setMtEncrCartBanc(montantTotal);
                listeItem.add(item);
    
                for (EnCoursCBItemEntete compte : listeItemCB.getListEnCoursCBItemEntete()) {
                    listeItem.add(compte);
                }
                }
            }
            if(listeItemCBDiff != null){
                if(listeItemCBDiff.getCodeRetour().equalsIgnoreCase("0000")){
            
            		isRcvOk = true;
                EnCoursCBItemEntete item = new EnCoursCBItemEntete();
                item.setLiblCart("ENTETE");
                long montantTotal = 0;
                for (EnCoursCBItemEntete compte : listeItemCBDiff.getListEnCoursCBItemEntete()) {
                    montantTotal = montantTotal + compte.getMtEncrCartBanc();
                }
                // Same rule for the deferred period: reaching this line implies pCpteDiff was
                // non-null.
                item.setLibelleEntete(format1.format(pCpteDiff.getDateImputation()));
                item.setMtEncrCartBanc(montantTotal);
                listeItem.add(item);
    
                for (EnCoursCBItemEntete compte : listeItemCBDiff.getListEnCoursCBItemEntete()) {
                    listeItem.add(compte);
                }
                }
            }
    
            // A single successful period is enough for "0000". Callers cannot tell from the code
            // alone whether the other period was dropped.
            if(isRcvOk){
                entetes.setCodeRetour("0000");
                entetes.setLibelleRetour("OK");
                entetes.setListEnCoursCBItemEntete(listeItem);
            }
            else{
            	// "7777" is also what the caller gets when both accounts are null, since then no
            	// call is made at all.
            	entetes.setCodeRetour("7777");
                entetes.setLibelleRetour("Erreur EnCours CB");
            }
    
            return entetes;
    
        }
    
        @Override
        public void run() {
    
            EnCoursCBEntetes entetes = loadEnCoursCB(this.cookies, this.compte, this.cpteCourant, this.cpteDiff);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KTabEncoursCb", entetes);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
    
        }
    
        public thread_getEnCoursCB(Handler pMHandler, ArrayList<String> pInOutCookies, String pRibLong, CompteInterneEnCoursSynt pRefCourant, CompteInterneEnCoursSynt pRefDiff) {
            this.mHandler = pMHandler;
            this.cookies = pInOutCookies;
            this.compte = pRibLong;
            this.cpteCourant = pRefCourant;
            this.cpteDiff = pRefDiff;
        }
    
    }
    
    public static class thread_getPrelevements implements Runnable {
    
        private ArrayList<String> cookies;
        private Handler mHandler;
    
        /**
         * This request has no parameters, so the body holds a single self-closing action element.
         * The session comes only from the cookies.
         */
        private static Prelevements loadPrelevements(ArrayList<String> pInrOutCookies) {
    
        	Prelevements prelevements = new Prelevements();
    
            Enum action = Constantes.ActionSoap.GetPrelevements;
    
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>" + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\"/>" + "</soap:Body>" + "</soap:Envelope>";
    
            try {
                    	
            	prelevements = (Prelevements)new HttpSoap("WSBAD", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetPrelevements, request, pInrOutCookies).execute2();
            	
            } catch (Exception e) {

                // If execute2 throws, the assignment never happens, so prelevements is still the
                // initial object and can take the 8888 code directly.
                e.printStackTrace();
                prelevements.setCodeRetour("8888");
                prelevements.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 
            
            //erreur de connexion :
            if (null == prelevements || null == prelevements.getCodeRetour())
            {
            	prelevements = new Prelevements();
            	prelevements.setCodeRetour("8888");
            	prelevements.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }
            //En cas d'erreur présente à l'utilisateur
    		if (prelevements.getCodeRetour().equalsIgnoreCase("9999"))
    		{
    			prelevements.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
    		}
    
            return prelevements;
    
        }
    
        public thread_getPrelevements(Handler pMHandler, ArrayList<String> pInrOutCookies) {
            this.mHandler = pMHandler;
            this.cookies = pInrOutCookies;
        }
    
        @Override
        public void run() {
        	
        	Prelevements p = loadPrelevements(this.cookies);
    
            // Transmission de l'objet à l'activity appelante
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // Key read by the caller is "KListPrelevementsCateg".
            mesdata.putSerializable("KListPrelevementsCateg", p);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
        }
    
    }

    /**
     * Needs no cookies. mode, cnx and codeCaisse are passed through unchanged to getZoneInter, and
     * the result is posted under "KZoneInter".
     */
    public static class thread_getZoneInter implements Runnable {

        private String cnx;
        private String codeCaisse;
        private Handler mHandler;
        private String mode;

        public thread_getZoneInter(Handler pMHandler, String pMode, String pCnx, String pCodeCaisse) {
            this.mHandler = pMHandler;
            this.mode = pMode;
            this.cnx = pCnx;
            this.codeCaisse = pCodeCaisse;
        }

        @Override
        public void run() {

            ZoneInter zInter = getZoneInter(this.mode, this.cnx, this.codeCaisse);

            // Transmission de l'objet
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            mesdata.putSerializable("KZoneInter", zInter);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);

        }

    }

    
    public static class thread_getZonesPub implements Runnable {

        private String cnx;
        private String codeCaisse;
        private String mode;
        private Handler mHandler;
        
        /**
         * Unlike the other loaders, this one calls the "WSEXTERNE" service, sends no session
         * cookie, and also sends the establishment taken from SingletonBanque. Any failure,
         * including a null response or a missing code, ends as "8888" with the technical-incident
         * message rather than the timeout message.
         */
        private static ZonesMedia loadZonesPub(String pMode, String pCnx, String pCodeCaisse){

        	ZonesMedia zMedia = null;

            // appel sans cookie de session
            ArrayList<String> inputCookie = new ArrayList<String>();
            // A fresh list holding only this marker is built on every call, so no session cookie
            // list from elsewhere is involved. How the marker is handled is up to HttpSoap.
            inputCookie.add("##no_cookie##");

            Enum action = Constantes.ActionSoap.GetParamsZonePub;

            // Creation de la requete
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                            + "<soap:Body>"
                            + "<" + action.toString() + " xmlns=\"http://bank.example/webservices/\">"
                            + "<mode>" + pMode + "</mode>"
                            + "<cnx>" + pCnx + "</cnx>"
                            + "<codeCaisse>" + pCodeCaisse + "</codeCaisse>"
                            + "<etablissement>" + SingletonBanque.getInstance().getBanque() + "</etablissement>"
                            + "</" + action.toString() + ">"
                            + "</soap:Body>"
                            + "</soap:Envelope>";

            try{
            	
                zMedia = (ZonesMedia)new HttpSoap("WSEXTERNE", false, "http://bank.example/webservices/", Constantes.ActionSoap.GetParamsZonePub, request, inputCookie).execute2();
                
            } catch (Exception e) {

                e.printStackTrace();
                zMedia = new ZonesMedia();
                zMedia.setCodeRetour("8888");
                zMedia.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            } 

            // zMedia starts as null, so this check also covers a call that returned null without
            // throwing.
            if (null == zMedia || null == zMedia.getCodeRetour()){
            	zMedia = new ZonesMedia();
            	zMedia.setCodeRetour("8888");
            	zMedia.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            //En cas d'erreur présente à l'utilisateur
            if (zMedia.getCodeRetour().equalsIgnoreCase("9999") )
            {
            	zMedia.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
            }

            return zMedia;
        }
        

        public thread_getZonesPub(Handler pMHandler, String pMode, String pCnx, String pCodeCaisse) {
            this.mHandler = pMHandler;
            this.mode = pMode;
            this.cnx = pCnx;
            this.codeCaisse = pCodeCaisse;
        }

        @Override
        public void run() {

            ZonesMedia zMedia = loadZonesPub(this.mode, this.cnx, this.codeCaisse);

            // Transmission de l'objet
            Message msg = new Message();
            Bundle mesdata = new Bundle();
            // Key read by the caller is "KZonesPub".
            mesdata.putSerializable("KZonesPub", zMedia);
            msg.setData(mesdata);
            mHandler.sendMessage(msg);
        }

    }



    /**
     * Facade de dialogue avec le couche HTTP
     */

	/**
	 * Fetches the Rice for one account on the thread that runs it, then posts the result to the
	 * handler. The result is never null.
	 */
	public static class thread_getRice implements Runnable {
		private ArrayList<String> parameters;
		private String numCompte;
		private Handler handler;

		public thread_getRice(Handler _h, ArrayList<String> _parameters,
				String _numCompte) {
			this.handler = _h;
			this.parameters = _parameters;
			this.numCompte = _numCompte;
		}

		private static Rice requestRice(ArrayList<String> parameters,
				String numCompte) {
			Rice objetRetour = new Rice();

			// methode SOAP
			String methode_choice = ActionSoap.GetRice.toString();

			// constitution de l'enveloppe
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ methode_choice + " xmlns=\""
					+ "http://bank.example/webservices/" + "\"> <cpt>" + escapeXml(numCompte)
					+ "</cpt></" + methode_choice + "></soap:Body>"
					+ "</soap:Envelope>";

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.GetRice, enveloppe, parameters);
				// If the response is not a Rice, the cast throws and the catch reports it as 8888
				// like any other failure.
				objetRetour = (Rice) http.execute2();

				// On "9999" the server's code is kept and only its message is replaced by a
				// generic incident text. A null response or null code throws NullPointerException
				// here, and the catch turns that into 8888.
				if (objetRetour.getCodeRetour().equalsIgnoreCase(
						"9999")) {
					objetRetour
							.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

			} catch (Exception e) {
				// This is null only when execute2 returned null. Otherwise the received object is
				// reused, so it keeps the fields the server set and only its code and message are
				// overwritten.
				if (objetRetour == null) {
					objetRetour = new Rice();
				}

				e.printStackTrace();
				// 8888 marks any local failure: network, parsing, cast or null response. The
				// message always speaks of a slow server.
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			Rice objetRetour = requestRice(parameters, numCompte);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			// The receiver must read the result under this same key. handleMessage runs on the
			// Handler's own thread, not on this one.
			bundle.putSerializable("KRICE", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Fetches the accounts eligible for a Rice and posts them under "KComptesRice". The result is
	 * never null.
	 */
	public static class thread_getComptesRice implements Runnable {
		private Authent authent;
		private Handler handler;

		public thread_getComptesRice(Handler _h, Authent authent) {
			this.handler = _h;
			this.authent = authent;
		}

		/**
		 * The operation takes no arguments, so its element is written self-closing.
		 */
		private static ComptesSynthese requestComptesRice(ArrayList<String> parameters
				) {
			ComptesSynthese objetRetour = new ComptesSynthese();

			// methode SOAP
			String methode_choice = ActionSoap.GetComptesRice.toString();

			// constitution de l'enveloppe
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ methode_choice + " xmlns=\""
					+ "http://bank.example/webservices/" + "\"/>" + "</soap:Body>"
					+ "</soap:Envelope>";

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.GetComptesRice, enveloppe, parameters);
				objetRetour = (ComptesSynthese) http.execute2();

				if (objetRetour.getCodeRetour().equalsIgnoreCase(
						"9999")) {
					objetRetour
							.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

			} catch (Exception e) {
				if (objetRetour == null) {
					objetRetour = new ComptesSynthese();
				}

				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			// authent must be non-null. Its session ID list is used as the HttpSoap parameters,
			// whereas the other threads receive parameters directly.
			ComptesSynthese objetRetour = requestComptesRice(authent.getSessionID());

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KComptesRice", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Deletes the external account identified by ibanNumber and posts the outcome under
	 * "KDeleteExternalAccount". The result is never null.
	 */
	public static class thread_deleteExternalAccount implements Runnable {
		private ArrayList<String> parameters;
		private String ibanNumber;
		private Handler handler;

		public thread_deleteExternalAccount(Handler _h, ArrayList<String> _parameters,
				String ibanNumber) {
			this.handler = _h;
			this.parameters = _parameters;
			this.ibanNumber = ibanNumber;
		}

		private static RetourObject requestDeleteExternalAccount(ArrayList<String> parameters,
				String ibanNumber) {
			RetourObject objetRetour = new RetourObject();

			// methode SOAP
			String methode_choice = ActionSoap.DeleteExternalAccount.toString();

			// constitution de l'enveloppe
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ methode_choice + " xmlns=\""
					+ "http://bank.example/webservices/" + "\">" + "<codeIBAN>" + escapeXml(ibanNumber)
					+ "</codeIBAN>" + "</" + methode_choice + ">" + "</soap:Body>"
					+ "</soap:Envelope>";

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.DeleteExternalAccount, enveloppe, parameters);
				objetRetour = (RetourObject) http.execute2();

			} catch (Exception e) {
				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			// These checks run after the try whatever happened inside it. A null response or a
			// response without a code therefore becomes 8888 even when nothing was thrown.
			if(objetRetour == null){
				objetRetour = new RetourObject();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			// A fresh object replaces the received one, so any other fields from the response are
			// dropped.
			if(objetRetour.getCodeRetour() == null){
				objetRetour = new RetourObject();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
			
			// At this point objetRetour and its code are both non-null, so this comparison cannot
			// throw.
			if (objetRetour.getCodeRetour().equalsIgnoreCase(
					"9999")) {
				objetRetour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			RetourObject objetRetour = requestDeleteExternalAccount(parameters,ibanNumber);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KDeleteExternalAccount", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Adds an external beneficiary account from BIC, IBAN and label, and posts the outcome under
	 * "KAddExternalAccount".
	 */
	public static class thread_AddExternalAccount implements Runnable {
		private ArrayList<String> parameters;
		private String codeBic;
		private String codeIban;
		private String libelle;
		private Handler handler;

		public thread_AddExternalAccount(Handler _h, ArrayList<String> _parameters,
				String codeBic, String codeIban, String libelle) {
			this.handler = _h;
			this.parameters = _parameters;
			this.codeBic = codeBic;
			this.codeIban = codeIban;
			this.libelle = libelle;
		}

		private static RetourObject requestAddExternalAccount(ArrayList<String> parameters,
				String codeBic, String codeIban, String libelle) {
			RetourObject objetRetour = new RetourObject();

			// methode SOAP
			String methode_choice = ActionSoap.AddExternalAccount.toString();

			// constitution de l'enveloppe
			StringBuilder sb= new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">").append("<soap:Body>");
			sb.append("<").append(methode_choice);
			sb.append(" xmlns=\"").append("http://bank.example/webservices/");
			sb.append("\">");
			sb.append("<codeBic>").append(escapeXml(codeBic)).append("</codeBic>");
			sb.append("<codeIban>").append(escapeXml(codeIban)).append("</codeIban>");
			sb.append("<libelle>").append(escapeXml(libelle)).append("</libelle>");
			sb.append("</").append(methode_choice).append(">");
			sb.append("</soap:Body>").append("</soap:Envelope>");
			
			String enveloppe = sb.toString();

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.AddExternalAccount, enveloppe, parameters);
				objetRetour = (RetourObject) http.execute2();
				

				// A null response skips this check and is returned as null, so the handler can
				// receive a null value. A null code throws, and the catch turns it into 8888 on
				// the received object.
				if(objetRetour!=null){
					if (objetRetour.getCodeRetour().equalsIgnoreCase(
							"9999")) {
						objetRetour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			RetourObject objetRetour = requestAddExternalAccount(parameters,codeBic, codeIban, libelle);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KAddExternalAccount", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Fetches the list of countries without BIC and posts it under "KListePaysSansBic". The result
	 * is never null.
	 */
	public static class thread_getListePaysSansBic implements Runnable {
		private ArrayList<String> parameters;
		private Handler handler;

		public thread_getListePaysSansBic(Handler _h, ArrayList<String> _parameters) {
			this.handler = _h;
			this.parameters = _parameters;
		}

		private static ListePaysSansBic requestListePaysSansBic(ArrayList<String> parameters) {
			ListePaysSansBic objetRetour = new ListePaysSansBic();

			// methode SOAP
			String methode_choice = ActionSoap.ListePaysSansBic.toString();

			// constitution de l'enveloppe
			final String enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
					+ methode_choice + " xmlns=\""
					+ "http://bank.example/webservices/" + "\"/>" + "</soap:Body>"
					+ "</soap:Envelope>";

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.ListePaysSansBic, enveloppe, parameters);
				objetRetour = (ListePaysSansBic) http.execute2();

				if (objetRetour.getCodeRetour().equalsIgnoreCase(
						"9999")) {
					objetRetour
							.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

			} catch (Exception e) {
				if (objetRetour == null) {
					objetRetour = new ListePaysSansBic();
				}

				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			ListePaysSansBic objetRetour = requestListePaysSansBic(parameters);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KListePaysSansBic", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Fire-and-forget: there is no handler and run() discards the result, so the caller learns
	 * nothing of success or failure.
	 */
	public static class thread_ANRCancel implements Runnable {
		private ArrayList<String> parameters;

		public thread_ANRCancel(ArrayList<String> _parameters) {
			this.parameters = _parameters;
		}

		private static RetourObject requestANRCancel(ArrayList<String> parameters) {
			RetourObject objetRetour = new RetourObject();

			// methode SOAP
			String methode_choice = ActionSoap.ANRCancel.toString();

			// constitution de l'enveloppe
			StringBuilder sb= new StringBuilder();
			// The operation element is opened and closed with no children, so the call carries no
			// arguments beyond the HttpSoap parameters.
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">").append("<soap:Body>");
			sb.append("<").append(methode_choice);
			sb.append(" xmlns=\"").append("http://bank.example/webservices/");
			sb.append("\">");
			sb.append("</").append(methode_choice).append(">");
			sb.append("</soap:Body>").append("</soap:Envelope>");
			
			String enveloppe = sb.toString();

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.ANRCancel, enveloppe, parameters);
				objetRetour = (RetourObject) http.execute2();
				

				if(objetRetour!=null){
					if (objetRetour.getCodeRetour().equalsIgnoreCase(
							"9999")) {
						objetRetour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			requestANRCancel(parameters);
		}
	}

	/**
	 * Sends the code received by SMS together with the chosen ANR action, and posts the outcome
	 * under "KANRCompleteCallBack".
	 */
	public static class thread_ANRCodeCompleteCallBack implements Runnable {
		private ArrayList<String> parameters;
		private String codeFromSMS;
		private String anrActionChoosed;
		private Handler handler;

		public thread_ANRCodeCompleteCallBack(Handler _h, ArrayList<String> _parameters,
				String codeFromSMS, String anrActionChoosed) {
			this.handler = _h;
			this.parameters = _parameters;
			this.codeFromSMS = codeFromSMS;
			this.anrActionChoosed = anrActionChoosed;
		}

		private static RetourObject requestANRCodeCompleteCallBack(ArrayList<String> parameters,
				String codeFromSMS, String anrActionChoosed) {
			RetourObject objetRetour = new RetourObject();

			// methode SOAP
			String methode_choice = ActionSoap.ANRCodeCompleteCallBack.toString();

			// constitution de l'enveloppe
			StringBuilder sb= new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">").append("<soap:Body>");
			sb.append("<").append(methode_choice);
			sb.append(" xmlns=\"").append("http://bank.example/webservices/");
			sb.append("\">");
			sb.append("<codeSMS>").append(escapeXml(codeFromSMS)).append("</codeSMS>");
			sb.append("<anrAction>").append(escapeXml(anrActionChoosed)).append("</anrAction>");
			sb.append("</").append(methode_choice).append(">");
			sb.append("</soap:Body>").append("</soap:Envelope>");
			
			String enveloppe = sb.toString();

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.ANRCodeCompleteCallBack, enveloppe, parameters);
				objetRetour = (RetourObject) http.execute2();
				

				// As in the other ANR call, a null response is returned as null, and a null code
				// ends as 8888 through the catch.
				if(objetRetour!=null){
					if (objetRetour.getCodeRetour().equalsIgnoreCase(
							"9999")) {
						objetRetour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			RetourObject objetRetour = requestANRCodeCompleteCallBack(parameters,codeFromSMS, anrActionChoosed);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KANRCompleteCallBack", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Cancels a transfer identified by request date, debit account and reference, and posts the
	 * outcome under "KCancelVirementRetour".
	 */
	public static class thread_cancelVirement implements Runnable {
		private ArrayList<String> parameters;
		private String dateDemande;
		private String compteDebiteur;
		private String refVir;
		private Handler handler;

		
		public thread_cancelVirement(Handler _h, ArrayList<String> _parameters,
				String dateDemande, String compteDebiteur, String refVirement) {
			this.handler = _h;
			this.parameters = _parameters;
			this.dateDemande = dateDemande;
			this.compteDebiteur = compteDebiteur;
			this.refVir = refVirement;
		}

		private static RetourObject requestCancelVirement(ArrayList<String> parameters,
				String dateDemande, String compteDebiteur, String refVir) {
			RetourObject objetRetour = new RetourObject();

			// methode SOAP
			String methode_choice = ActionSoap.AnnuleVirement.toString();

			// constitution de l'enveloppe
			StringBuilder sb= new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">").append("<soap:Body>");
			sb.append("<").append(methode_choice);
			sb.append(" xmlns=\"").append("http://bank.example/webservices/");
			sb.append("\"> ");
			sb.append("<DateDemandeVir>").append(escapeXml(dateDemande)).append("</DateDemandeVir>");
			sb.append("<NumCptDebit>").append(escapeXml(compteDebiteur)).append("</NumCptDebit>");
			sb.append("<RefVir>").append(escapeXml(refVir)).append("</RefVir>");
			sb.append("</").append(methode_choice).append(">");
			sb.append("</soap:Body>").append("</soap:Envelope>");
			
			String enveloppe = sb.toString();

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.AnnuleVirement, enveloppe, parameters);
				objetRetour = (RetourObject) http.execute2();

				// A null response or null code throws here and is reported as 8888 by the catch,
				// on the object that was received.
				if (objetRetour.getCodeRetour().equalsIgnoreCase(
						"9999")) {
					objetRetour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

				
			} catch (Exception e) {
				e.printStackTrace();
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			RetourObject objetRetour = requestCancelVirement(parameters,dateDemande, compteDebiteur, refVir);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KCancelVirementRetour", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs a transfer. All arguments are copied into fields at construction and passed unchanged
	 * on run(). The outcome is posted under "KExecVirementRetour" and is never null.
	 */
	public static class thread_executeVirement implements Runnable {
		private ArrayList<String> parameters;
		private Handler handler;

		private String compteDebiteur;
		private String compteCrediteur;
		private long montant;
		private String dateSouhaitee;
		private String libelle;
		private String virementTri;
		private String isSepa;
		private String zoneGeo;
		private String identBenf;
		private String codeBicBenef;
		private String codeIbanBenef;
		private String idntDonrOrdr;
		private String liblMotfVirt;
		private String idProjetLie;

		/**
		 * Argument order differs from field order: crediteur, then debiteur, then virementTri.
		 * run() passes them back in the same order.
		 */
		public thread_executeVirement(Handler _h, ArrayList<String> _parameters, String compteCrediteur,
				String compteDebiteur, String virementTri, long montantVirement,
				String dateExecution, String libelle, String isSepa,
				String zoneGeo, String codeBic, String codeIban,
				String identBenf, String idntDonrOrdr,
				String liblMotif, String idProjetLie) {
			this.handler = _h;
			this.parameters = _parameters;
			
			this.virementTri = virementTri;
			this.compteDebiteur = compteDebiteur;
			this.montant = montantVirement;
			this.compteCrediteur = compteCrediteur;
			this.dateSouhaitee = dateExecution;
			this.libelle = libelle;
			this.isSepa = isSepa;
			this.zoneGeo = zoneGeo;
			
			this.codeBicBenef = codeBic;
			this.codeIbanBenef = codeIban;
			this.identBenf = identBenf;
			this.idntDonrOrdr = idntDonrOrdr;
			this.liblMotfVirt = liblMotif;
			
			this.idProjetLie = idProjetLie;
			
		}

		/**
		 * Sends one ExecuteVirement call. montantVirement is written as a plain decimal long, so
		 * 1500 gives <Montant>1500</Montant>. compteCrediteur comes before compteDebiteur, as in
		 * the constructor. Both are Strings, so swapping them at a call site still compiles.
		 */
		private static RetourObjectVirement requestExecuteVirement(ArrayList<String> parameters, String compteCrediteur,
				String compteDebiteur, String virementTri, long montantVirement,
				String dateExecution, String libelle, String isSepa,
				String zoneGeo, String codeBicBenef, String codeIbanBenef,
				String identBenf, String idntDonrOrdr,
				String liblMotif, String idProjetLie) {

			RetourObjectVirement objetRetour = new RetourObjectVirement();

			// methode SOAP
			String methode_choice = ActionSoap.ExecuteVirement.toString();

			// virementTri must not be null. The branch test below runs before the try, so a
			// NullPointerException here escapes run() and no message reaches the handler. The
			// match ignores case, so "externe" also selects the external layout.
			String enveloppe;

			// constitution de l'enveloppe
			// DEBUT
			if(virementTri.equalsIgnoreCase("Externe")){
				// External layout: there is no NumCptCredit or IdProjetLie, and the beneficiary
				// BIC, IBAN and identity fields are sent instead. virementTri also forms the
				// xsi:type, so "Externe" gives "VirementExterne". Escaping matters there because
				// the value sits inside a double-quoted attribute.
				enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
						+ methode_choice + " xmlns=\""
						+ "http://bank.example/webservices/" + "\"> "
						+ "<virement xsi:type=\"Virement" + escapeXml(virementTri) + "\">"
						+ "<NumCptDebit>" + escapeXml(compteDebiteur) + "</NumCptDebit>"
						+ "<TypeVirement>" + escapeXml(virementTri) + "</TypeVirement>"
						+ "<Montant>" + montantVirement + "</Montant>"
						+ "<DateSouhaitee>" + escapeXml(dateExecution) + "</DateSouhaitee>"
						+ "<Libelle>" + escapeXml(libelle) + "</Libelle>"
						+ "<IsVirSepa>" + escapeXml(isSepa) + "</IsVirSepa>"
						+ "<ZoneGeo>" + escapeXml(zoneGeo) + "</ZoneGeo>"
						// virement externe
						+ "<CodeBic>" + escapeXml(codeBicBenef) + "</CodeBic>"
						+ "<CodeIban>" + escapeXml(codeIbanBenef) + "</CodeIban>"
						+ "<IdentBenf>" + escapeXml(identBenf) + "</IdentBenf>"
						+ "<IdntDonrOrdr>" + escapeXml(idntDonrOrdr) + "</IdntDonrOrdr>"
						+ "<LiblMotfVirt>" + escapeXml(liblMotif) + "</LiblMotfVirt>"
						// FIN
						+ "</virement>" + "</" + methode_choice + ">" + "</soap:Body>" + "</soap:Envelope>";
			} 
			else{
				// Any other type sends the credit account and IdProjetLie and leaves out the
				// beneficiary fields. Those fields are ignored even when set.
				enveloppe = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
						+ methode_choice + " xmlns=\""
						+ "http://bank.example/webservices/" + "\"> "
						+ "<virement xsi:type=\"Virement" + escapeXml(virementTri) + "\">"
						+ "<NumCptCredit>" + escapeXml(compteCrediteur) + "</NumCptCredit>"
						+ "<NumCptDebit>" + escapeXml(compteDebiteur) + "</NumCptDebit>"
						+ "<TypeVirement>" + escapeXml(virementTri) + "</TypeVirement>"
						+ "<Montant>" + montantVirement + "</Montant>"
						+ "<DateSouhaitee>" + escapeXml(dateExecution) + "</DateSouhaitee>"
						+ "<Libelle>" + escapeXml(libelle) + "</Libelle>"
						+ "<IsVirSepa>" + escapeXml(isSepa) + "</IsVirSepa>"
						+ "<ZoneGeo>" + escapeXml(zoneGeo) + "</ZoneGeo>"
						+ "<IdProjetLie>" + escapeXml(idProjetLie) + "</IdProjetLie>"
						// FIN
						+ "</virement>" + "</" + methode_choice + ">" + "</soap:Body>" + "</soap:Envelope>";
			}

			try {
				HttpSoap http = new HttpSoap("WSBAD",
						false, "http://bank.example/webservices/",
						ActionSoap.ExecuteVirement, enveloppe, parameters);
				objetRetour = (RetourObjectVirement) http.execute2();

				if (objetRetour.getCodeRetour().equalsIgnoreCase(
						"9999")) {
					objetRetour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Here objetRetour is null only when execute2 returned null and the code check
				// then threw.
				if (objetRetour == null) {
					objetRetour = new RetourObjectVirement();
				}
				objetRetour.setCodeRetour("8888");
				objetRetour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return objetRetour;

		}

		@Override
		public void run() {
			RetourObjectVirement objetRetour = requestExecuteVirement(parameters,
							compteCrediteur, compteDebiteur, virementTri,
							montant, dateSouhaitee, libelle, isSepa,
							zoneGeo, codeBicBenef, codeIbanBenef, identBenf,
							idntDonrOrdr, liblMotfVirt, idProjetLie);

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KExecVirementRetour", objetRetour);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Escapes the five XML-special characters so a value can sit inside element text or a
	 * double-quoted attribute without changing the envelope structure. Example: "A&B <x>" becomes
	 * "A&amp;B &lt;x&gt;". Each character is handled once, so an input already holding "&amp;" is
	 * sent as "&amp;amp;".
	 */
	private static String escapeXml(String value) {
		// null stays null. The callers concatenate or append the result, so a null field reaches
		// the server as the literal text "null".
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			// Escaping quotes keeps the values safe inside attributes too, not only in element
			// text.
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}


    // Background tasks that call the web service and send the result back to a handler.

	/**
	 * Signs a subscriber in and posts the resulting Authent to the handler under "KAuthent". The
	 * session cookies stored on that Authent are what the other tasks in this class send with
	 * their requests.
	 */
	public static class thread_getAuthent implements Runnable {
		private Handler handler_local;
		private String numeroAbonne;
		private String password;
		private String numUsager;
		private String niveauService;
		private int modeALD;
		private String idTerminal;

		public thread_getAuthent(Handler handler, String numeroAbonne,
				String password, String numUsager, String niveauService,
				int modeALD, String idTerminal) {

			this.handler_local = handler;
			this.numeroAbonne = numeroAbonne;
			this.password = password;
			this.numUsager = numUsager;
			this.niveauService = niveauService;
			this.modeALD = modeALD;
			this.idTerminal = idTerminal;
		}

		/**
		 * @param numeroAbonne
		 * @param password
		 * @param numUsager
		 * @param idTerminal
		 * @return
		 */
		private static Authent getAuthent(String numeroAbonne, String password,
				String numUsager, String niveauService, int modeALD,
				String idTerminal) {
			// Builds the Authentifier request. Every caller-supplied string goes through
			// escapeXml. modeALD is an int and is written as digits.
			Authent authent = new Authent();
			String XML_Authentifier = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>"
					+ "<" + ActionSoap.Authentifier.toString()
					+ " xmlns=\"http://banque.example/webservices/\"> "
					+ "<numeroAbonne>" + escapeXml(numeroAbonne) + "</numeroAbonne>"
					+ "<password>" + escapeXml(password) + "</password>"
					+ "<numUsager>" + escapeXml(numUsager) + "</numUsager>"
					+ "<niveauService>" + escapeXml(niveauService) + "</niveauService>"
					+ "<modeALD>" + modeALD + "</modeALD>"
					+ "<idTerminal>" + escapeXml(idTerminal) + "</idTerminal>"
					+ "<etablissement>"
					+ SingletonBanque.getInstance().getBanque()
					+ "</etablissement>"
					+ "<apiKey></apiKey>"
					+ "</" + ActionSoap.Authentifier.toString() + ">"
					+ "</soap:Body>"
					+ "</soap:Envelope>";

			try {
				// This request passes null as the cookie list because no session exists before
				// authentication. It is run with executeWithAuthKey rather than execute.
				HttpSoap httpRequest = new HttpSoap("WSBAD",
						false, "http://banque.example/webservices/",
						ActionSoap.Authentifier, XML_Authentifier, null);
				authent = (Authent) httpRequest
						.executeWithAuthKey(encodeAccountNumber(numeroAbonne));
				// The response cookies become the session. Later tasks pass authent.getSessionID()
				// as the cookie list of their HttpSoap.
				authent.setSessionID(httpRequest.getResponseCookies());
				// A server code of "9999" is kept, but its message is replaced by a generic
				// incident text. The code is compared ignoring case. A null code throws here and
				// falls into the catch below.
				if (authent.getCodeRetour().equalsIgnoreCase("9999")) {
					authent.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// authent is null when the call returned null and setSessionID threw. A fresh
				// object is needed before the error fields can be set.
				if (authent == null) {
					authent = new Authent();
				}
				// Every failure, whatever the exception, is reported as "8888" with the
				// server-too-slow message. Callers therefore test codeRetour; nothing is thrown to
				// them.
				authent.setCodeRetour("8888");
				authent.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}

			return authent;
		}

		@Override
		public void run() {
			// For niveauService "PAR" the user number is sent empty. niveauService must not be
			// null, or run throws before any message is posted and the handler never hears back.
			if (niveauService.equals("PAR")) {
				numUsager = "";
			}
			Authent authent = getAuthent(numeroAbonne, password, numUsager,
					niveauService, modeALD, idTerminal);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("KAuthent", authent);
			msg.setData(data);
			// The result reaches the caller only through the handler, on the handler's own thread.
			// The Bundle key must match the one the receiving code reads.
			handler_local.sendMessage(msg);
		}
	}
	
		/**
		 * Lists the direct debits of one account and posts them under "KSPrelevementsByCompte".
		 * authent must be non-null and already hold the session cookies.
		 */
		public static class thread_GetPrelevementsByCompte implements Runnable {

			private String numCompte;
			private Handler handler_local;
			private Authent authent;

			public thread_GetPrelevementsByCompte(Handler handler, Authent authent, String numCompte) {
				this.handler_local = handler;
				this.authent = authent;
				this.numCompte = numCompte;
			}

			private static PrelevementsByCompte getPrelevementsByCompte( ArrayList<String> sessionID, String numCompte) {
				PrelevementsByCompte prelevements = new PrelevementsByCompte();
				ActionSoap GetPrelevementsByCompte = ActionSoap.GetPrelevementsByCompte;
				String XML_GetPrelevementsByCompte = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>"
						+ "<"
						+ GetPrelevementsByCompte.toString()
						+ " xmlns=\"http://banque.example/webservices/\">"
						+ "<numCompte>"
						+ numCompte
						+ "</numCompte>"

						+ "</"
						+ GetPrelevementsByCompte.toString()
						+ ">"
						+ "</soap:Body>"
						+ "</soap:Envelope>";

				try {
					prelevements = (PrelevementsByCompte) new HttpSoap(
							"WSBAD", false, "http://banque.example/webservices/",
							ActionSoap.GetPrelevementsByCompte,
							XML_GetPrelevementsByCompte, sessionID).execute();
					if (prelevements.getCodeRetour().equalsIgnoreCase("9999")) {
						prelevements.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				} catch (Exception e) {
					// Same fallback as in getAuthent: a null result from the call is replaced
					// before the "8888" fields are set.
					if (prelevements == null) {
						prelevements = new PrelevementsByCompte();
					}
					e.printStackTrace();
					prelevements.setCodeRetour("8888");
					prelevements.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

				}

				return prelevements;
			}

			@Override
			public void run() {
				Logger.logInfo("Run ", " PrelevementsByCompte");
				PrelevementsByCompte prelevements = getPrelevementsByCompte(authent.getSessionID(),numCompte);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KSPrelevementsByCompte", prelevements);
				msg.setData(data);
				handler_local.sendMessage(msg);
			}
		}

	
		/**
		 * Asks the server to reset its cached summary for the current session. The result is
		 * posted under "KRazCacheSynthese".
		 */
		public static class threadRazCacheSynthese implements Runnable {
			private Handler handler_local;
			private Authent authent;

			public threadRazCacheSynthese(Handler handler, Authent authent) {
				this.handler_local = handler;
				this.authent = authent;
			}

			private static RetourObject razCacheSynthese( ArrayList<String> sessionID) {
				RetourObject retour = new RetourObject();
				ActionSoap RazCacheSynthese = ActionSoap.RazCacheSynthese;
				// The action element is self-closing because the operation takes no arguments.
				// Only the session cookies identify the subscriber.
				String vide = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>"
						+ "<"
						+ RazCacheSynthese.toString()
						+ " xmlns=\"http://banque.example/webservices/\"/>"
						+ "</soap:Body>"
						+ "</soap:Envelope>";

				try {
					retour = (RetourObject) new HttpSoap("WSBAD", false,
							"http://banque.example/webservices/", ActionSoap.RazCacheSynthese, vide,
							sessionID).execute();
					if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
						retour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}
				} catch (Exception e) {
					if (retour == null) {
						retour = new RetourObject();
					}
					e.printStackTrace();
					retour.setCodeRetour("8888");
					retour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

				}
				return retour;
			}

			@Override
			public void run() {
				Logger.logInfo("Synt Run",threadRazCacheSynthese.class.getSimpleName());
				RetourObject razSynthese = razCacheSynthese(authent.getSessionID());
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KRazCacheSynthese",razSynthese);
				msg.setData(data);
				handler_local.sendMessage(msg);
			}
		}

	
	/**
	 * Fetches the account summary for the session held by authent and posts it under "KSynthese".
	 * authent must be non-null.
	 */
	public static class thread_getSynthese implements Runnable {
		private Handler handler_local;
		private Authent authent;
	
		public thread_getSynthese(Handler handler, Authent authent) {
			this.handler_local = handler;
			this.authent = authent;	
		}
	
		private static ComptesSynthese getSynthese(
				ArrayList<String> sessionID) {
			ComptesSynthese synthese = new ComptesSynthese();
		
		String	XML_Synthese = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
					+ "<soap:Body>"
					+ "<"
					+ ActionSoap.GetSyntheseCpteAbonnement
							.toString()
					+ " xmlns=\"http://banque.example/webservices/\"/>"
					+ "</soap:Body>"
					+ "</soap:Envelope>";
		
		
		try	
		{
			synthese = (ComptesSynthese) new HttpSoap("WSBAD", false,
					"http://banque.example/webservices/",
					ActionSoap.GetSyntheseCpteAbonnement, XML_Synthese,sessionID).execute();
			if(synthese.getCodeRetour().equalsIgnoreCase("9999")) {	
			synthese.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
			}
		} catch (Exception e) 
		{
			if(synthese==null)
			{
				synthese= new ComptesSynthese();
			}
			e.printStackTrace();
			synthese.setCodeRetour("8888");
			synthese.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		
		}
		
		 
		return synthese;
			}
	
		@Override
		public void run() {
			Logger.logInfo("Synt Run ", " synthese ");
			ComptesSynthese synthese = getSynthese(authent.getSessionID());
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("KSynthese", synthese);
			msg.setData(data);
			handler_local.sendMessage(msg);
		}
	}
	
	
			/**
			 * Takes the session cookie list directly instead of an Authent, so the caller extracts
			 * it beforehand.
			 */
			public static class thread_getCompteVirements implements Runnable {
				private Handler handler_local;
				private ArrayList<String> sessionID;

				public thread_getCompteVirements(Handler handler,
						ArrayList<String> sessionID) {
					this.handler_local = handler;
					this.sessionID = sessionID;
				}

				private static CompteVirementListe getCompteVirements(
						ArrayList<String> sessionID) {
					CompteVirementListe comptesVirement = new CompteVirementListe();
					String XML_VIREMENTS = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
							+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
							+ "<soap:Body>"
							+ "<"
							+ ActionSoap.GetComptesVirement.toString()
							+ " xmlns=\"http://banque.example/webservices/\"/>"
							+ "</soap:Body>"
							+ "</soap:Envelope>";

					try {
						comptesVirement = (CompteVirementListe) new HttpSoap(
								"WSBAD", false, "http://banque.example/webservices/",
								ActionSoap.GetComptesVirement, XML_VIREMENTS,
								sessionID).execute();
						if (comptesVirement.getCodeRetour().equalsIgnoreCase(
								"9999")) {
							comptesVirement.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
						}
					} catch (Exception e) {
						if (comptesVirement == null) {
							comptesVirement = new CompteVirementListe();
						}
						e.printStackTrace();
						comptesVirement.setCodeRetour("8888");
						comptesVirement.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

					}
					return comptesVirement;
				}

				@Override
				public void run() {
					CompteVirementListe comptesVirement = getCompteVirements(sessionID);
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putSerializable("KCompteVirements", comptesVirement);
					msg.setData(data);
					handler_local.sendMessage(msg);

				}
			}

	
			/**
			 * Same as thread_getCompteVirements, but for internal transfer accounts. It posts
			 * under the same "KCompteVirements" key, so a handler cannot tell the two results
			 * apart by key.
			 */
			public static class thread_getCompteVirementsInterne implements Runnable {
				private Handler handler_local;
				private ArrayList<String> sessionID;

				public thread_getCompteVirementsInterne(Handler handler,
						ArrayList<String> sessionID) {
					this.handler_local = handler;
					this.sessionID = sessionID;
				}

				private static CompteVirementListe getCompteVirementsInterne(
						ArrayList<String> sessionID) {
					CompteVirementListe comptesVirement = new CompteVirementListe();
					ActionSoap GetComptesInternesVirement = ActionSoap.GetComptesInternesVirement;
					String XML_VIREMENTS_INTERNES = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
							+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
							+ "<soap:Body>"
							+ "<"
							+ GetComptesInternesVirement.toString()
							+ " xmlns=\"http://banque.example/webservices/\"/>"
							+ "</soap:Body>"
							+ "</soap:Envelope>";

					try {
						comptesVirement = (CompteVirementListe) new HttpSoap(
								"WSBAD", false, "http://banque.example/webservices/",
								ActionSoap.GetComptesInternesVirement,
								XML_VIREMENTS_INTERNES, sessionID).execute();
						if (comptesVirement.getCodeRetour().equalsIgnoreCase(
								"9999")) {
							comptesVirement.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
						}
					} catch (Exception e) {
						if (comptesVirement == null) {
							comptesVirement = new CompteVirementListe();
						}
						e.printStackTrace();
						comptesVirement.setCodeRetour("8888");
						comptesVirement.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

					}
					return comptesVirement;
				}

				@Override
				public void run() {

				CompteVirementListe comptesVirement = getCompteVirementsInterne(sessionID);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KCompteVirements", comptesVirement);
				msg.setData(data);
				handler_local.sendMessage(msg);

			}
		}

	
		public static class thread_getListVirements implements Runnable {

			private ArrayList<String> sessionID;
			private Handler handler_local;

			public thread_getListVirements(Handler handler,
					ArrayList<String> sessionID) {
				this.handler_local = handler;
				this.sessionID = sessionID;
			}

			private static OrdresVirementsAll getListVirements(
					ArrayList<String> sessionID) {
				OrdresVirementsAll List = new OrdresVirementsAll();
				ActionSoap GetListVirements = ActionSoap.GetListVirements;
				String XML_LIST_VIREMENTS = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>"
						+ "<"
						+ GetListVirements.toString()
						+ " xmlns=\"http://banque.example/webservices/\"/>"
						+ "</soap:Body>"
						+ "</soap:Envelope>";

				// Unlike the other tasks, the "9999" check runs after the try. This way a null
				// result or a null code is handled before equalsIgnoreCase is reached.
				try {
					List = (OrdresVirementsAll) new HttpSoap("WSBAD", false,
							"http://banque.example/webservices/", ActionSoap.GetListVirements,
							XML_LIST_VIREMENTS, sessionID).execute();
				} catch (Exception e) {
					// List still holds the object created above, because the failed call never
					// assigned it. Setting fields on it here cannot hit null.
					e.printStackTrace();

					List.setCodeRetour("8888");
					List.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

				}
				// Covers a call that returned null or a response without a code. Both become an
				// "8888" failure, so the check below never sees a null code.
				if (List == null || List.getCodeRetour() == null) {
					List = new OrdresVirementsAll();
					List.setCodeRetour("8888");
					List.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}

				if (List.getCodeRetour().equalsIgnoreCase("9999")) {
					List.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
				}
				return List;
			}

			@Override
			public void run() {
				OrdresVirementsAll List = getListVirements(sessionID);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putSerializable("KListVirements", List);
				msg.setData(data);
				handler_local.sendMessage(msg);
			}
		}
		

		/**
		 * Reports the connection's position and status to the server under the current session.
		 * The result goes under "KADDCONNEXION".
		 */
		public static class thread_addConnexionAbonne implements Runnable {

			private ArrayList<String> sessionID;
			private Connexion connexion;
			private Handler handler_local;

			public thread_addConnexionAbonne(Handler handler,
					Connexion connexion, ArrayList<String> sessionID) {
				this.handler_local = handler;
				this.connexion = connexion;
				this.sessionID = sessionID;
			}

			private static Connexion addConnexionAbonne(Connexion connexion,
					ArrayList<String> sessionID) {
				Connexion statut = new Connexion();
				ActionSoap AddConnexionTerminal = ActionSoap.AddConnexionTerminal;
				// connexion must be non-null. Latitude and longitude are written as whatever the
				// getters return, turned into text by concatenation. referenceStatus carries
				// getIndicateurJailbreak().
				String XML_ADD_CONNEXION = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
						+ "<soap:Body>"
						+ "<"
						+ AddConnexionTerminal.toString()
						+ " xmlns=\"http://banque.example/webservices/\">"
						+ " <latitude>" + connexion.getLatitude()
						+ "</latitude>" + "<longitude>"
						+ connexion.getLongitude() + "</longitude>"
						+ "<referenceStatus>"
						+ connexion.getIndicateurJailbreak()
						+ "</referenceStatus>" + "</"
						+ AddConnexionTerminal.toString() + ">"
						+ "</soap:Body>" + "</soap:Envelope>";

				try {
					statut = (Connexion) new HttpSoap("WSBAD", false,
							"http://banque.example/webservices/", ActionSoap.AddConnexionTerminal,
							XML_ADD_CONNEXION, sessionID).execute();
					if (statut.getCodeRetour().equalsIgnoreCase("9999")) {
						statut.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (statut == null) {
						statut = new Connexion();
					}
					statut.setCodeRetour("8888");
					statut.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");

				}
				return statut;

			}

			@Override
			public void run() {
				Connexion statut = addConnexionAbonne(connexion, sessionID);
				// Only this task accepts a null handler. The request is still sent and the result
				// is simply dropped.
				if (handler_local != null) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putSerializable("KADDCONNEXION", statut);
					msg.setData(data);
					handler_local.sendMessage(msg);

				}
			}
		}

	/**
	 * The amount formatters under the names the screens use: sens "D" or "-" gives a negative
	 * amount, centimes divides by 100, devise is the currency code (see formatAmount).
	 */
	public static String getMontant(String sens, long montant, boolean centimes) {
		return formatAmount(sens, montant, centimes);
	}

	public static String getMontant(String sens, double montant, boolean centimes) {
		return formatAmount(sens, montant, centimes);
	}

	public static String getMontant(String sens, float montant, boolean centimes) {
		return formatAmount(sens, montant, centimes);
	}

	public static String getMontant(String sens, long montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String getMontant(String sens, double montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String getMontant(String sens, float montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String formatMontant(String sens, long montant, boolean centimes) {
		return formatAmount(sens, montant, centimes);
	}

	public static String formatMontant(String sens, double montant, boolean centimes) {
		return formatAmount(sens, montant, centimes);
	}

	public static String formatMontant(String sens, float montant, boolean centimes) {
		return formatAmount(sens, montant, centimes);
	}

	public static String formatAmountWithCurrency(String sens, long montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String formatAmountWithCurrency(String sens, double montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String formatAmountWithCurrency(String sens, float montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String formatMontantDevise(String sens, long montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String formatMontantDevise(String sens, double montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	public static String formatMontantDevise(String sens, float montant, boolean centimes, String devise) {
		return formatAmount(sens, montant, centimes, devise);
	}

	/**
	 * A number with two decimals, French style ("1 234,50"), as formatAmountRaw.
	 */
	public static String getRound2Decimal(double value) {
		return formatAmountRaw(value);
	}

	/**
	 * A date as shown to the user, dd/MM/yyyy.
	 */
	public static String getInputDate(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
	}

	/**
	 * Sends one SOAP action with the given parameter elements and returns its parsed answer, the
	 * way the threads of this class do: any failure gives code 8888 on fallback, and code 9999
	 * gets the incident message.
	 */
	private static RetourObject request(String service, Constantes.ActionSoap action, String parameters,
			ArrayList<String> cookies, RetourObject fallback) {
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><soap:Envelope "
				+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + action
				+ " xmlns=\"http://caisse-epargne.fr/webservices/\">" + parameters + "</" + action
				+ "></soap:Body></soap:Envelope>";
		RetourObject retour = null;
		try {
			retour = (RetourObject) new HttpSoap(service, false, "http://caisse-epargne.fr/webservices/", action,
					envelope, cookies).execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (retour == null || retour.getCodeRetour() == null) {
			retour = fallback;
			retour.setCodeRetour("8888");
			retour.setLibelleRetour("Le serveur met trop de temps \u00e0\u00a0 r\u00e9pondre. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		} else if (retour.getCodeRetour().equalsIgnoreCase("9999")) {
			retour.setLibelleRetour("A la suite d'un incident technique, votre requ\u00eate n'a pu aboutir. Veuillez renouveler l'op\u00e9ration ult\u00e9rieurement.");
		}
		return retour;
	}

	private static void post(Handler handler, String key, java.io.Serializable value) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putSerializable(key, value);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Asks whether this version of the app may still be used (GetConfigVersion); posts the
	 * ConfigVersion under "KConfigVersion".
	 */
	public static class thread_getConfigVersion implements Runnable {
		private final Handler handler;
		private final android.content.Context context;

		public thread_getConfigVersion(Handler handler, android.content.Context context) {
			this.handler = handler;
			this.context = context;
		}

		@Override
		public void run() {
			String version = "";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
			}
			post(handler, "KConfigVersion", request("WSEXTERNE", Constantes.ActionSoap.GetConfigVersion,
					"<version>" + version + "</version><os>ANDROID</os><etablissement>"
							+ SingletonBanque.getInstance().getBanque() + "</etablissement>",
					null, new com.melmelin.android.mobilebanking.commons.entities.ConfigVersion()));
		}
	}

	/**
	 * One page of message headers of a mailbox, posted under "KGetMSIMessagesList".
	 */
	public static class thread_getMSIMessagesList implements Runnable {
		private final Runnable request;

		public thread_getMSIMessagesList(Handler handler, ArrayList<String> cookies, Constantes.TypeMailBox typeBox,
				int nbMessages, int offset) {
			this.request = new com.melmelin.android.mobilebanking.commons.proxy.facade.commun.ThreadGetMSIMessagesList(
					handler, cookies, typeBox, nbMessages, offset);
		}

		@Override
		public void run() {
			request.run();
		}
	}

	/**
	 * Securities portfolio of an account (GetDetailPortefeuille), posted under
	 * "KDetailPortefeuille".
	 */
	public static class thread_getDetailPortefeuille implements Runnable {
		private final Handler handler;
		private final ArrayList<String> cookies;
		private final String numeroRib;
		private final long montantLiquidite;

		public thread_getDetailPortefeuille(Handler handler, ArrayList<String> cookies, String numeroRib,
				long montantLiquidite) {
			this.handler = handler;
			this.cookies = cookies;
			this.numeroRib = numeroRib;
			this.montantLiquidite = montantLiquidite;
		}

		@Override
		public void run() {
			post(handler, "KDetailPortefeuille", request("WSBAD", Constantes.ActionSoap.GetDetailPortefeuille,
					"<numeroRib>" + escapeXml(numeroRib) + "</numeroRib><montantLiquidite>" + montantLiquidite
							+ "</montantLiquidite>",
					cookies, new com.melmelin.android.mobilebanking.commons.entities.TitreDetailPortefeuille()));
		}
	}

	/**
	 * Banking clients of the signed-in subscriber (GetClientsBancaires), posted under
	 * "KGetClientsBancaires".
	 */
	public static class thread_GetClientsBancaires implements Runnable {
		private final Handler handler;
		private final Authent authent;

		public thread_GetClientsBancaires(Handler handler, Authent authent) {
			this.handler = handler;
			this.authent = authent;
		}

		@Override
		public void run() {
			post(handler, "KGetClientsBancaires", request("WSBAD", Constantes.ActionSoap.GetClientsBancaires, "",
					authent.getSessionID(),
					new com.melmelin.android.mobilebanking.commons.entities.edocument.ClientsBancaires()));
		}
	}

	/**
	 * Details of an insurance contract (GetAssuranceDetails), posted under
	 * "KAssuranceDetailsResponse".
	 */
	public static class thread_getAssuranceDetails implements Runnable {
		private final Handler handler;
		private final ArrayList<String> cookies;
		private final String parameters;

		public thread_getAssuranceDetails(Handler handler, ArrayList<String> cookies, String numContrat, String etat,
				String dateFirstEffet, String caracteristiques, String idProduit, String versionContrat) {
			this.handler = handler;
			this.cookies = cookies;
			this.parameters = "<numContrat>" + escapeXml(numContrat) + "</numContrat><etat>" + escapeXml(etat)
					+ "</etat><dateFirstEffet>" + escapeXml(dateFirstEffet) + "</dateFirstEffet><caracteristiques>"
					+ escapeXml(caracteristiques) + "</caracteristiques><idProduit>" + escapeXml(idProduit)
					+ "</idProduit><versionContrat>" + escapeXml(versionContrat) + "</versionContrat>";
		}

		@Override
		public void run() {
			post(handler, "KAssuranceDetailsResponse", request("WSBAD", Constantes.ActionSoap.GetAssuranceDetails,
					parameters, cookies,
					new com.melmelin.android.mobilebanking.commons.entities.assurance.AssuranceDetailsResponse()));
		}
	}

	/**
	 * Sends the code received by SMS to complete a strong authentication (ANRCompleteCallBack),
	 * posted under "KANRCompleteCallBack".
	 */
	public static class thread_ANRCompleteCallBack implements Runnable {
		private final Handler handler;
		private final ArrayList<String> cookies;
		private final String codeSms;

		public thread_ANRCompleteCallBack(Handler handler, ArrayList<String> cookies, String codeSms) {
			this.handler = handler;
			this.cookies = cookies;
			this.codeSms = codeSms;
		}

		@Override
		public void run() {
			post(handler, "KANRCompleteCallBack", request("WSBAD", Constantes.ActionSoap.ANRCompleteCallBack,
					"<codeSMS>" + escapeXml(codeSms) + "</codeSMS>", cookies, new RetourObject()));
		}
	}

	/**
	 * A page view of the older screens: handed to the app's tagging (Tag) as a page.
	 */
	public static class thread_xiti implements Runnable {
		private final String page;
		private final android.content.Context context;

		public thread_xiti(Authent authent, String page, android.content.Context context) {
			this.page = page;
			this.context = context;
		}

		@Override
		public void run() {
			com.melmelin.android.mobilebanking.utils.Tag.tracker.trackPage(page, context);
		}
	}

	/**
	 * The customer's cards with their mobile payments and wallets for one wallet manager
	 * (GetInfosCartesPaiement), posted under "KGetInfosCartesPaiement".
	 */
	public static class thread_GetInfosCartesPaiement implements Runnable {
		private final Handler handler;
		private final ArrayList<String> cookies;
		private final String walletId;

		public thread_GetInfosCartesPaiement(Handler handler, ArrayList<String> cookies, String walletId) {
			this.handler = handler;
			this.cookies = cookies;
			this.walletId = walletId;
		}

		@Override
		public void run() {
			post(handler, "KGetInfosCartesPaiement", request("WSBAD", Constantes.ActionSoap.GetInfosCartesPaiement,
					"<IdtGestrPortfCart>" + escapeXml(walletId) + "</IdtGestrPortfCart>", cookies,
					com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfosCartesPaiement.getInstance()));
		}
	}

	/**
	 * The cards that may still be added to a wallet (GetListCarteEligibleWallet), posted under
	 * "KListCarteEligibleWallet".
	 */
	public static class thread_getListCarteEligibleWallet implements Runnable {
		private final Handler handler;
		private final ArrayList<String> cookies;
		private final String walletId;

		public thread_getListCarteEligibleWallet(Handler handler, ArrayList<String> cookies, String walletId) {
			this.handler = handler;
			this.cookies = cookies;
			this.walletId = walletId;
		}

		@Override
		public void run() {
			post(handler, "KListCarteEligibleWallet", request("WSBAD", Constantes.ActionSoap.GetListCarteEligibleWallet,
					"<IdtGestrPortfCart>" + escapeXml(walletId) + "</IdtGestrPortfCart>", cookies,
					new com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ListeShortInfosCB()));
		}
	}

	/**
	 * Adds cards to a wallet, removes them, or closes the wallet (MajWallet), posted under
	 * "KMajWallet".
	 */
	public static class thread_MajWallet implements Runnable {
		private final Handler handler;
		private final ArrayList<String> cookies;
		private final com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfoMajWallet info;

		public thread_MajWallet(Handler handler, ArrayList<String> cookies,
				com.melmelin.android.mobilebanking.commons.entities.cb_paiement.InfoMajWallet info) {
			this.handler = handler;
			this.cookies = cookies;
			this.info = info;
		}

		@Override
		public void run() {
			StringBuilder cards = new StringBuilder();
			if (info.getListNumCarte() != null) {
				for (String card : info.getListNumCarte()) {
					cards.append("<string>").append(escapeXml(card)).append("</string>");
				}
			}
			post(handler, "KMajWallet", request("WSBAD", Constantes.ActionSoap.MajWallet,
					"<CodeActnGestWall>" + info.getCodeActnGestWall() + "</CodeActnGestWall><IdtGestrPortfCart>"
							+ escapeXml(info.getIdtGestrPortfCart()) + "</IdtGestrPortfCart><ListNumCarte>" + cards
							+ "</ListNumCarte><IdAbonne>" + escapeXml(info.getIdAbonne()) + "</IdAbonne>", cookies,
					new RetourObject()));
		}
	}
}
