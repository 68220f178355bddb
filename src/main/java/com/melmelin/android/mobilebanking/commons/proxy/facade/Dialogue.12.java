package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteVirementListe;
import com.melmelin.android.mobilebanking.commons.entities.ComptesSynthese;
import com.melmelin.android.mobilebanking.commons.entities.Connexion;
import com.melmelin.android.mobilebanking.commons.entities.OrdresVirementsAll;
import com.melmelin.android.mobilebanking.commons.entities.PrelevementsByCompte;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.ActionSoap;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.util.ArrayList;

// Background tasks that call the web service and send the result back to a handler.
public class Dialogue {

	// Escapes a value before it is put into a SOAP envelope.
	private static String escapeXml(String value) {
		// A null value stays null, and string concatenation then writes the four letters "null"
		// into the element.
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first. If it came later, the "&" of the entities inserted
		// before it would become "&amp;". Example: a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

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


	
	}
