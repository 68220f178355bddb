package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBDetails;
import com.melmelin.android.mobilebanking.commons.entities.ListeConfigInitFonction;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.Params;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.CommonSingletons;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Each nested Runnable wraps one SOAP operation. It builds the envelope by string concatenation,
 * calls HttpSoap.execute2, and posts the outcome to its Handler in a Bundle under a fixed key that
 * the receiving Handler must read back.
 */
public class Dialogue {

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
			 * Three error paths: an exception gives "8888", a null reply gives "7777", and a
			 * server "9999" keeps its code with a replaced message. A null codeRetour in a
			 * non-null reply is not handled here.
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
				if (param == null) {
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

	}
