package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.melmelin.android.mobilebanking.commons.entities.JetonAssurance;
import com.melmelin.android.mobilebanking.commons.entities.JetonTitre;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.assurance2.AssurancesResponse2;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitListeIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitQuestionIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import java.util.ArrayList;

// Nested Runnable threads of the Dialogue facade. Each thread builds a SOAP request for one
// banking service, sends it through HttpSoap, fixes up the returned status, and passes the
// result back to the caller in a Message bundle.
public class Dialogue {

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

}
