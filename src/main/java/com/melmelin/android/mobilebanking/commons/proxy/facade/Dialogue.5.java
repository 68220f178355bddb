package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.melmelin.android.mobilebanking.commons.entities.CreditPermanent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.credits.CreditResponse;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Base64;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.FileUtils;
import java.util.ArrayList;

/**
 * Class visant à simplifier l'ensemble des méthodes sur HttpSoap
 */
public class Dialogue
{	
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
								env.append("<Name>").append(file.getName()).append("</Name>");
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
								env.append("<Name>").append(file.getName()).append("</Name>");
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
			}
			
			return messageResponse;
		}
	}

}
