package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectPwdReinit;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoConsulterDocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoFiltrerDoc;
import com.melmelin.android.mobilebanking.commons.entities.edocument.InfoParamEdocument;
import com.melmelin.android.mobilebanking.commons.entities.edocument.SujetPDC;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC;
import com.melmelin.android.mobilebanking.commons.entities.geronimo.AbonneCoordonneesResult;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import java.util.ArrayList;

/**
 * Each nested Runnable builds one SOAP request by hand, runs it through HttpSoap off the UI thread
 * and posts the parsed result to a Handler under a fixed Bundle key. The receiving Handler must
 * read that same key.
 */
public class Dialogue {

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
				sb.append(escapeXml(((SujetPDC) theme.getLstSujtPdc().get(i)).getIdntSujt()));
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
}
