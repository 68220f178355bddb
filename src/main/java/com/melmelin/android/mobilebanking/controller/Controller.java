package com.melmelin.android.mobilebanking.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.log.Analytics;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.SafeProgressDialog;
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

/**
 * Classe abstraite parente de tous les controlleurs de l'application
 *
 */
public abstract class Controller {
	
	/**
	 * Gere le titre et le message de la popup de progression
	 */
	private SafeProgressDialog progressDialog;

	/**
	 * Contexte appelant la classe et sur lequel sera affiché la popup de progression
	 */
	protected Context context;
	
	/**
	 * Listener à déclencher lors du retour
	 */
	protected ControllerListener listener;
	
	/**
	 * Interface declencher lors du retour d'un dialogue
	 *
	 */
	public interface ControllerListener{
		/**
		 * @param key
		 * @param retour
		 * Declencher avec le retour objet a la fin d'un dialogue
		 */
		public void onSuccess(String key, RetourObject retour);

		/**
		 * @param key
		 * @param retour
		 * Declencher avec le message d'erreur a la fin d'un dialogue
		 */
		public void onError3(String key, RetourObject retour);
	}
	
	/**
	 * @param paramContext
	 */
	public Controller( Context paramContext )
	{
		context = paramContext;
	}
	
	/**
	 * @param paramListener
	 * Affecte un listener pour le controlleur
	 */
	public void setListener( ControllerListener paramListener ) {
		listener = paramListener;
	}
	
	/**
	 * @return boolean
	 * Montre une popup de progression si l'appareil est connecte
	 */
	protected synchronized boolean showProgressIfOnline() {
		
		// Returns true even if building the dialog throws, so the caller still starts its request.
		if (HttpSoap.isNetworkAvailable( context ) ) {
			try {
				progressDialog = new SafeProgressDialog( context, R.style.Theme_Dialog );

				progressDialog.setCancelable( false );
				progressDialog.setMessage( context.getString( R.string.common_progress_loading ) );
				progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
				progressDialog.setMax( 100 );
				progressDialog.show();
			}
			catch ( Exception localException ) {
			}
			return true;
		}  else {
			DialogUtils.showNoConnectionToast( context );
			return false;
		}
		
	}
	
	/**
	 * Detruit la popup de progression
	 */
	protected synchronized void dismissProgress() {
		// The reference is cleared only when the dialog is showing, so a second call does nothing.
		if(progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch ( Exception e ) {
				Logger.logWarning( getClass().getName().toString(), e.getMessage() );
			}
			progressDialog = null;
		}
		
	}

	/**
	 * @param key
	 * @param retour
	 * Retourne un resultat valide
	 */
	public void dispatchSuccess(String key, RetourObject retour){
		// The dialog is closed before the listener runs.
		dismissProgress();
		if(listener != null) {
			listener.onSuccess(key, retour);
		}
	}

	/**
	 * @param key
	 * @param retour
	 * retourne une erreur
	 */
	public void dispatchError(String key, final RetourObject retour){
		if (retour != null)
		{
			// codeRetour must not be null here; any code other than 0000 is sent to
			// CloudCardLogger.
			if (!retour.getCodeRetour().equalsIgnoreCase("0000"))
			{
				CloudCardLogger.instance.log("sendMetadata", "", "", Log.ERROR,
						null, retour.getClass().getSimpleName() + " " + retour.getCodeRetour());
			}
			// The condition uses only literals: "cestore" contains "store", so this branch always
			// runs when retour is not null.
			if (("ceStore".toLowerCase().contains("recette") || "ceStore".toLowerCase().contains("store")))
			{
				String code = retour.getCodeRetour();
				// Timeout (8888) and success (0000) codes are not sent to analytics.
				if (!"8888".equalsIgnoreCase(code) && !"0000".equalsIgnoreCase(code))
				{
					Analytics.getInstance().logWithLevel(Log.ERROR,
							"Log CloudCard Request", key+ " "+  retour.toString() + " " + code + "  "+ retour.getLibelleRetour());
					Analytics.getInstance().logException(new Throwable());
				}
			}

		}

		// A null retour still reaches onError3 as null.
		dismissProgress();
		if(listener != null) {
			listener.onError3(key, retour);
		}
	}

	/**
	 *
	 * Hérite de hendler et permet de paramétrer la redirection du retour d'un dialogue
	 *
	 */
	public class CEHandler<T extends RetourObject> extends Handler
	{

		/**
		 * Used both as the bundle lookup key and as the key passed to the listener.
		 */
		private String key;

		private RetourObject response;

		private String errorMessage;

		public CEHandler( String paramString )
		{
			super();
			key = paramString;
		}

		@Override
		public void handleMessage( Message msg ) {
			super.handleMessage( msg );

			Bundle data = msg.getData();


			response = (RetourObject) data.getSerializable( key );
			// Any code other than 0000 is parsed as an integer, so it must be numeric or parseInt
			// throws NumberFormatException.
			if(response != null)
			{
				// traitement de l'erreur
				if(response.getCodeRetour().equalsIgnoreCase("0000"))
					dispatchSuccess(key,response);
				else if (Integer.parseInt(response.getCodeRetour()) == 9998)
				{
					// Code 9998 only starts the pulsar; the progress dialog stays open and no
					// listener is called.
					DialogUtils.initPulsar(context);
				}
				else {

					// Code 8888 gets the local timeout text; other codes keep the server message.
					if (response.getCodeRetour().equalsIgnoreCase("8888")) {
						errorMessage = context.getString(R.string.error_timeout);
						response.setLibelleRetour(errorMessage);
					} else {
						errorMessage = response.getLibelleRetour();
					}
					response.setLibelleRetour(errorMessage);
					dispatchError(key,response);
				}
			}else{
				// A missing bundle entry becomes a 9999 technical error.
				RetourObject retour = new RetourObject();
				retour.setLibelleRetour( context.getString( R.string.technical_error ));
				retour.setCodeRetour("9999");
				dispatchError(key,retour);
			}
		}
	}


}
