package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.melmelin.android.mobilebanking.commons.entities.RedirectCeNet;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIEligibilite;
import com.melmelin.android.mobilebanking.commons.entities.option_internationale.OIInfos;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCredit;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulCreditParam;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoATM;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoExchange;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoVisa;
import com.melmelin.android.mobilebanking.commons.entities.visa.ReferentielCurrency;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.util.ArrayList;

/**
 * Classe utilitaire encapsulant les appels aux services web SOAP.
 */
public class Dialogue {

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
}
