package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.ListePaysSansBic;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectVirement;
import com.melmelin.android.mobilebanking.commons.entities.Rice;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.ActionSoap;
import java.util.ArrayList;

/**
 * Facade de dialogue avec le couche HTTP
 */
public class Dialogue {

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

}
