package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVieResponse;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPEL;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.util.ArrayList;

/**
 * Holds one Runnable per SOAP service. Each builds its envelope, calls HttpSoap.execute2 and turns
 * failures into return codes. The result is posted to a Handler inside a Bundle.
 */
public class Dialogue {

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
}
