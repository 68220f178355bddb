package com.melmelin.android.mobilebanking.activities.msi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Classe d'affichage du détail d'un Message MSI.
 */
public class AMsiMessagesDetail extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /** L'identifiant du menu Nouveau message */
    private final int MENU_NOUVEAU_MESSAGE_I = 0;

    /** L'identifiant du menu Répondre */
    private final int MENU_ANSWER_MESSAGE_I = 1;

    /** L'identifiant du menu Supprimer */
    private final int MENU_DELETE_MESSAGE_I = 2;

    /** L'identifiant du menu Accueil */
    private final int MENU_HOME_I = 3;

    /** L'identifiant du menu Connexion */
    private final int MENU_DECONNEXION_I = 4;

    /** L'identifiant du menu Nouveau message */
    private final int MENU_NOUVEAU_MESSAGE_S = 0;

    /** L'identifiant du menu Supprimer */
    private final int MENU_DELETE_MESSAGE_S = 1;

    /** L'identifiant du menu Accueil */
    private final int MENU_HOME_S = 2;

    /** L'identifiant du menu Connexion */
    private final int MENU_DECONNEXION_S = 3;
	
	/** L'entité qui contient tous les paramètres d'authentification du service */
	private Authent mAuthent;
    
	/** Le contenu du message */
	private MSIMessageContent mContentMessage;
	
	/** Le message transmis en paramètre */
	private MSIMessage mBundleMessage;
	
	/** Indique si les messages peuvent être copiés ou non */
	private boolean isCopyAllowed;
	
    /** La popup de progression */
    private ProgressDialog progressDialog;

    /** L'instance du Thread pour interrompre son exécution */
    private Thread mThread;

	/** Le type de mailbox */
	private Constantes.TypeMailBox mTypeBox;
    
    /**
     * Expects the extras "KGetMSIMessageContent", "KGetMSIMessageContentCopy" and
     * "KGetMSIMessageContentTypeMailBox". Without all three, the activity shows an error and
     * finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.msi_messages_detail);
    	
    	// On récupère le titre
    	TextView title = (TextView)findViewById(R.id.titlebar);
    	title.setText(R.string.msi_detail_title);
    	
    	// On récupère l'entité d'authentification
        mAuthent = Singleton.getInstance().getAuthent();
        
        // mAuthent peut être null pour le menu Messages reçus (déconnecté)
    	if (mAuthent == null) {
			// finish() does not end this method, so the code after the if/else still runs with a
			// null mAuthent.
			DialogUtils.redirectToHome(this);
			this.finish();
    	} else { 
    		if (HttpSoap.connectionAvailiable(this)) {
			    //Instanciation de la ProgressBar
			    progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			    progressDialog.setMessage(getString(R.string.common_progress_loading));
			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    progressDialog.setMax(100);
			    progressDialog.setOnKeyListener(this);
			
			    //récuperation objet MSIMessage
			    Bundle b = getIntent().getExtras();
			    // All three keys must be present. A missing key gets the same toast and finish as
			    // a null message.
			    if (b != null && b.containsKey("KGetMSIMessageContent") && b.containsKey("KGetMSIMessageContentCopy") && b.containsKey("KGetMSIMessageContentTypeMailBox")) {
					mBundleMessage = (MSIMessage) b.getSerializable("KGetMSIMessageContent");
					isCopyAllowed = b.getBoolean("KGetMSIMessageContentCopy");
					mTypeBox = (Constantes.TypeMailBox) b.getSerializable("KGetMSIMessageContentTypeMailBox");
					
					if (mBundleMessage == null) {
						Toast.makeText(AMsiMessagesDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					    finish();
					} else {
						// The dialog is shown before the thread starts. handlerMsiMessageContent
						// dismisses it on every outcome.
						progressDialog.show();
						//On interroge le WS pour récupérer le contenu du message
						mThread = new Thread(new Dialogue.thread_getMSIMessageContent( handlerMsiMessageContent, mAuthent.getSessionID(), mBundleMessage.getMessId()));
						mThread.start();
					}
				} else {
					Toast.makeText(AMsiMessagesDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				// Without a network the activity stays open with empty fields, and progressDialog
				// and mContentMessage stay null.
				DialogUtils.makeToast(this);
			}
		}
        
        //Affichage des nom prénom et numéro d'abonnement
  		RelativeLayout myLayout = (RelativeLayout)findViewById(R.id.relative_layout_user);
  		// Runs on every path above, including the ones that called finish().
  		ViewUtility.displayUserInfo(this,mAuthent, myLayout);
		
    }
   

    /**
     * Fonction qui affiche le contenu du message.
     * 
     */
    private void showContentMessage(){
	
		((TextView)findViewById(R.id.textViewDe)).setText(R.string.msi_detail_enteteDe);
		((TextView)findViewById(R.id.textViewDeValue)).setText(mContentMessage.getFromName());
		
		((TextView)findViewById(R.id.textViewDate)).setText(R.string.msi_detail_enteteDate);
		// Day/month/four-digit year, then 24-hour time.
		SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm");
		((TextView)findViewById(R.id.textViewDateValue)).setText(dateFormat.format(mContentMessage.getDate()));
		
		((TextView)findViewById(R.id.textViewObjet)).setText(R.string.msi_detail_enteteObjet);
		((TextView)findViewById(R.id.textViewObjetValue)).setText(mContentMessage.getSubject());
		
		//Gestion du HTML - Si on a renvoyé un contenu html, on l'affiche
		if (mContentMessage.getHtmlBody()!= null && mContentMessage.getHtmlBody().length() > 0) { 
		    
		    //Affichage du html
			(( WebView) findViewById(R.id.webViewBodyHtml)).setVisibility(View.VISIBLE);
			(( TextView ) findViewById(R.id.textViewBodyText)).setVisibility(View.GONE);
	
			( ( WebView)findViewById(R.id.webViewBodyHtml)).loadDataWithBaseURL(null, mContentMessage.getHtmlBody(), mContentMessage.getHtmlBodyContentType(), mContentMessage.getCharset(), null);
	    } else {
	    	( ( WebView)findViewById(R.id.webViewBodyHtml)).setVisibility(View.GONE);
	    	(( TextView ) findViewById(R.id.textViewBodyText)).setVisibility(View.VISIBLE);
	    	
	    	//Gestion d'un éventuel scroll
			(( TextView ) findViewById(R.id.textViewBodyText)).setMovementMethod(new ScrollingMovementMethod());
			(( TextView ) findViewById(R.id.textViewBodyText)).setText(mContentMessage.getTextBody());
		}
		
	
	//Affichage des pièces jointes si existantes
	    ArrayList<MSIAttachment> attachmentList= mContentMessage.getAttachments();
		// Each call adds another row, so the table is built once per content result.
		TableLayout tableLayoutPJ =(TableLayout)findViewById( R.id.TableLayoutPieceJointe);
		int i;

		// getAttachments() must not return null. An empty list hides the table.
		if (attachmentList.size() > 0) {
			tableLayoutPJ.setVisibility(View.VISIBLE);
			// All buttons share one row, so more attachments make the row wider; they do not wrap
			// onto new rows.
			TableRow row = new TableRow(this);
				for (i=0; i<attachmentList.size(); i++) {
					Button buttonName = new Button(this);
					buttonName.setOnClickListener(this);
					buttonName.setClickable(true);
					buttonName.setBackgroundDrawable(getResources().getDrawable(R.drawable.bouton_piece_jointe));
					buttonName.setPadding(5, 0, 5, 0);
					buttonName.setText(attachmentList.get(i).getFilename());
					// The id is the position in the attachment list. onClick uses it to find the
					// attachment, so the list must keep its order.
					buttonName.setId(i);
					row.addView(buttonName);
				}
				
				// On ajoute la ligne à la TableLayout
				tableLayoutPJ.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
		} else {
			tableLayoutPJ.setVisibility(View.GONE);
		}
	}

	/**
	 * Gestion du clic sur une pièce jointe
	 * 
	 * @param v
     * 
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Ignores ids outside 0 to size - 1.
		if( vId >= 0 && vId < mContentMessage.getAttachments().size() ) {
			// Attachments already downloaded open straight from their path. Others are fetched
			// first, and the handler opens them once they are saved.
			if( mContentMessage.getAttachments().get( vId ).isDownloaded() ) {
				displayAttachment( mContentMessage.getAttachments().get( vId ) );
			} else {
				// On peut récupérer la pièce jointe en premier lieu
				downloadAttachmentFromServer(mContentMessage.getMessId(), mContentMessage.getAttachments().get(vId).getFilename(), vId);
			}
		}

	}
		
	/**
	 * Fonction d'affichage d'une pièce jointe.
	 * @param attachment 
	 */
	private void displayAttachment( MSIAttachment attachment ) {
		try {
			File file = new File( attachment.getPath() );
			Intent intent = new Intent();
			// For example, primary "application" and secondary "pdf" give "application/pdf".
			String contentType= attachment.getContentTypePrimary()+"/"+attachment.getContentTypeSecundary();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), contentType);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (Constants.DEBUGENABLED) {
				Log.e(Constants.DEBUG_TAG, e.toString());
			}
			
			Toast.makeText( AMsiMessagesDetail.this, getString(R.string.msi_attachment_displaying_error), Toast.LENGTH_LONG ).show();
		}
	}

	/**
	 * Fonction de récupération de la pièce jointe depuis le WS (indisponible sur les versions 1.x et 2.1)
	 * @param messageID 
	 * @param attachmentName 
	 * 	
	 */
	private void downloadAttachmentFromServer(String messageID, String attachmentName, int attachPos) {
		// On vérifie s'il y a une connexion réseau
		if ( HttpSoap.connectionAvailiable( this )) {
			String version_os = Build.VERSION.RELEASE;

			// Any release string starting with "1." or "2.1" gets the error dialog, and no request is
			// sent.
			if (version_os.startsWith("1.")||version_os.startsWith("2.1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msi_fichier_joint_erreur))
				       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           		}
				       	});
				AlertDialog alert = builder.create();
				alert.show();
			}
			
			else {
				// Instanciation de la ProgressBar de chargement au cas où l'user doit attendre
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();

				// On interroge le WS pour récupérer la pièce jointe
				mThread = new Thread(new Dialogue.thread_getMSIAttachments( handlerMsiMessageContentPJ, mAuthent.getSessionID(), messageID, attachmentName));
				mThread.start();
			}
		} else {
			// Unlike onCreate, a missing network here closes the activity.
			DialogUtils.makeToast(this);

			finish();
		}
	}

	/**
	 * Gestion du clic sur une touche (ici le bouton retour)
	 * @param arg0
	 * @param arg1
	 * @param arg2
	 * @return false
	 * 
	 */
	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		// Reacts only to the first press of the back key, and only while a request thread is
		// alive. Otherwise the key is left to the dialog.
		if ( arg2.getAction() == KeyEvent.ACTION_DOWN && arg1 == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0 ) {
			if ( mThread != null && mThread.isAlive() ) {
				// Interrupting does not remove a message the thread has already posted to a
				// handler.
				mThread.interrupt();
				
				if ( progressDialog.isShowing() ) {
					progressDialog.dismiss();
				}

				this.finish();
			}
		}

		// Returning false lets the dialog apply its own back handling as well.
		return false;
	}
	/** Construction du menu, en fonction de la mailbox */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Any type other than Inbox, including null, gets the send-box menu.
		return (mTypeBox == Constantes.TypeMailBox.Inbox) ? createOptionsMenuInBox(menu) : createOptionsMenuSendBox(menu);
		
	}    
	
    /**
     * Construction du menu de la box de Réception
     * @param menu Menu
     * @return true
     */
	private boolean createOptionsMenuInBox(Menu menu) {
		// Nouveau message
		menu.add(0, MENU_NOUVEAU_MESSAGE_I, 0, "       " + getString(R.string.menu_button_newMessage) + "       ");
		// Répondre au message
		menu.add(0, MENU_ANSWER_MESSAGE_I, 0, getString(R.string.menu_button_answerMessage));
		// Supprimer le message
		menu.add(0, MENU_DELETE_MESSAGE_I, 0, getString(R.string.menu_button_deleteMessage));
		// Accueil
		menu.add(0, MENU_HOME_I, 0, getString(R.string.menu_button_home));
		// Item ids equal their insertion position. The prepare methods call menu.getItem(id),
		// which reads by position, so adding or reordering items must keep ids and positions in
		// step.
		menu.add(0, MENU_DECONNEXION_I, 0, getString(R.string.menu_button_connect));
		
		return true;
	}

    /**
     * Construction du menu de la boite d'Envoi
     * @param menu Menu
     * @return true
     */
	private boolean createOptionsMenuSendBox(Menu menu) {
		// Nouveau message
		menu.add(0, MENU_NOUVEAU_MESSAGE_S, 0, getString(R.string.menu_button_newMessage));
		// Supprimer le message
		menu.add(0, MENU_DELETE_MESSAGE_S, 0, getString(R.string.menu_button_deleteMessage));

		// Accueil
		menu.add(0, MENU_HOME_S, 0, getString(R.string.menu_button_home));
		// Same rule as the inbox menu: ids 0 to 3 match positions.
		menu.add(0, MENU_DECONNEXION_S, 0, getString(R.string.menu_button_connect));
		
		return true;
	}
  
    /** Pré-construction du menu */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	if(mTypeBox == Constantes.TypeMailBox.Inbox){
    		prepareOptionsMenuInBox(menu);
    	}
    	else {
    		prepareOptionsMenuSendBox(menu);
    	}
    	return super.onPrepareOptionsMenu(menu);
    }
    
    
    /**
     * Pré-construction du menu de la boite de Réception
     * 
     * @param menu Le Menu
     */
    private void prepareOptionsMenuInBox(Menu menu) {
		// Reads the session from Singleton rather than mAuthent, so the label follows a login or
		// logout made after onCreate. getAuthent() must not be null here. The title says "connect"
		// when there is no session ID and "disconnect" otherwise; the icon is the same in both
		// cases.
		if(Singleton.getInstance().getAuthent().getSessionID() == null)
		{
			menu.getItem(MENU_DECONNEXION_I).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(MENU_DECONNEXION_I).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		else
		{
			menu.getItem(MENU_DECONNEXION_I).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(MENU_DECONNEXION_I).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		menu.getItem(MENU_NOUVEAU_MESSAGE_I).setIcon(getResources().getDrawable(R.drawable.picto_nouveau_message));
		menu.getItem(MENU_ANSWER_MESSAGE_I).setIcon(getResources().getDrawable(R.drawable.picto_repondre));
		menu.getItem(MENU_DELETE_MESSAGE_I).setIcon(getResources().getDrawable(R.drawable.picto_supprimer));
		menu.getItem(MENU_HOME_I).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
	 	
	}	
	/**
     * Pré-construction du menu de la boite d'Envoi
     * 
     * @param menu Le Menu
     */  
	private void prepareOptionsMenuSendBox(Menu menu) {
	    if(Singleton.getInstance().getAuthent().getSessionID() == null)
	    {
	    	menu.getItem(MENU_DECONNEXION_S).setTitle(getString(R.string.menu_button_connect));
	    	menu.getItem(MENU_DECONNEXION_S).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
	    }
	    else
	    {
	    	menu.getItem(MENU_DECONNEXION_S).setTitle(getString(R.string.menu_button_deconnect));
	    	menu.getItem(MENU_DECONNEXION_S).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
	    }  
	    menu.getItem(MENU_NOUVEAU_MESSAGE_S).setIcon(getResources().getDrawable(R.drawable.picto_nouveau_message));
	    menu.getItem(MENU_DELETE_MESSAGE_S).setIcon(getResources().getDrawable(R.drawable.picto_supprimer));
	    menu.getItem(MENU_HOME_S).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
	}

	/**
     * Gestion des options du menu
     * @param item L'élément
     * @return true
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(mTypeBox == Constantes.TypeMailBox.Inbox) {
			optionsItemSelectedInBox(item);
		}
		else {
			optionsItemSelectedSendBox(item);
		}
		// Returns true for every item, including ids that are not handled.
		return true;
	}

	/**
     * Gestion des options du menu - onglet boite de réception
     * @param item L'élément
     */
	private void optionsItemSelectedInBox(MenuItem item) {
		Intent intentAuthent;

		switch(item.getItemId()) {
			//Nouveau message
			case MENU_NOUVEAU_MESSAGE_I:
				Intent intentMsiNewMessage = new Intent(AMsiMessagesDetail.this, AMsiNewMessage.class);
				intentMsiNewMessage.putExtra("KGetMSIMessageContentCopy",isCopyAllowed);
				startActivity(intentMsiNewMessage);
				break;

			//Répondre au message
			case MENU_ANSWER_MESSAGE_I:
				if (mContentMessage == null) {
					break;
				}

				Intent intentMsiReplyMessage = new Intent(AMsiMessagesDetail.this, AMsiReplyMessage.class);
				// Name and subject are copied from the displayed text views, and the address from
				// mContentMessage.
				intentMsiReplyMessage.putExtra("KReplyMSIMessageTo",((TextView)findViewById(R.id.textViewDeValue)).getText());
				intentMsiReplyMessage.putExtra("KReplyMSIMessageSubject",((TextView)findViewById(R.id.textViewObjetValue)).getText());
				intentMsiReplyMessage.putExtra("KReplyMSIMessageToAdress",mContentMessage.getFromAddress());
				intentMsiReplyMessage.putExtra("KGetMSIMessageContentCopy",isCopyAllowed);
				startActivity(intentMsiReplyMessage);
				break;

			//Supprimer
			case MENU_DELETE_MESSAGE_I:
				if (mContentMessage == null || progressDialog == null) {
					break;
				}
				//Paramétrage de la ProgressBar
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();

				//On supprime le message
				mThread = new Thread(new Dialogue.thread_deleteMSIMessage( handlerMsiDeleteMessage, mAuthent.getSessionID(), mContentMessage.getMessId()));
				mThread.start();	
				
				break;	

			//Accueil
			case MENU_HOME_I:
				Intent intentHome = new Intent(this, AHome.class);
				// CLEAR_TOP closes the activities above an existing AHome in the back stack, this
				// one included.
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				break;

			//Connexion / Déconnexion
			case MENU_DECONNEXION_I:
				if (Singleton.getInstance().getAuthent().getSessionID() == null) {
					intentAuthent = new Intent(this, AAuthent.class);
					startActivity(intentAuthent);
				}
				else
				{
					// Only the session is destroyed; this screen stays open.
					Singleton.getInstance().destroySession(this);
				}
				break;
		}
	}

	/**
     * Gestion des options du menu - onglet boite d'envoi
     * @param item L'élément
     */
	private void optionsItemSelectedSendBox(MenuItem item) {
		Intent intentAuthent;

		switch(item.getItemId()) {
    	
	    //Nouveau message
	    case MENU_NOUVEAU_MESSAGE_S:
	    	Intent intentMsiNewMessage = new Intent(AMsiMessagesDetail.this, AMsiNewMessage.class);
	    	intentMsiNewMessage.putExtra("KGetMSIMessageContentCopy",isCopyAllowed);
	    	startActivity(intentMsiNewMessage);
	    	break;
	    		
	     //Supprimer
	    case MENU_DELETE_MESSAGE_S:
	    	//Paramétrage de la ProgressBar
	    	progressDialog.setMessage(getString(R.string.common_progress_loading));
	 		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	 		progressDialog.setMax(100);
	 		progressDialog.setOnKeyListener(this);
	 		progressDialog.show();
	        
	        //On supprime le message
	 		mThread = new Thread(new Dialogue.thread_deleteMSIMessage(handlerMsiDeleteMessage, mAuthent.getSessionID(), mContentMessage.getMessId()));
	 		mThread.start();	
	 			
	        break;
	        
	    //Accueil
	    case MENU_HOME_S:
	    	Intent intentHome = new Intent(this, AHome.class);
	    	intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intentHome);
	    	break;
	        
	    //Connexion / Déconnexion
	    case MENU_DECONNEXION_S:	        
	    	if (Singleton.getInstance().getAuthent().getSessionID() == null) {
		    	intentAuthent = new Intent(this, AAuthent.class);
		    	startActivity( intentAuthent );
		    }
	    	else {
	    		Singleton.getInstance().destroySession(this);
	    	}
	    	break;
    	}
	}
    
    /** Handler de retour de récupération du contenu du message */
    private Handler handlerMsiMessageContent = new Handler(){
		// The handler is built when the activity is constructed, on the main thread, so this runs
		// on the UI thread and may touch views.
		@Override
		public void handleMessage(Message msg){
	    	 Bundle bundle = msg.getData();
	    	 MSIMessageContent msgContent = (MSIMessageContent) bundle.getSerializable("KGetMSIMessageContent");
	    	 
			 if (msgContent != null) {
				 // "0000" means success. Any other code must be numeric, since it goes through
				 // Integer.parseInt.
				 if (msgContent.getCodeRetour().equalsIgnoreCase("0000")) {
					 mContentMessage=msgContent;
					 showContentMessage(); //on affiche le message
				 } 
				 else {
					 // Redirection à l'accueil
					 if (Integer.parseInt(msgContent.getCodeRetour()) == 9998) {
						 DialogUtils.redirectToHome(AMsiMessagesDetail.this);
						 finish();
					 }
					 Toast.makeText(AMsiMessagesDetail.this, msgContent.getLibelleRetour(), Toast.LENGTH_LONG).show();
					 finish();
				 }
			 } else {
				 // A null result only shows a toast, and the activity stays open with empty
				 // fields.
				 Toast.makeText(AMsiMessagesDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			 }
			 
			 // Reached on every outcome, so the spinner never stays up after a reply.
			 if (progressDialog != null) {
				 progressDialog.dismiss();
			 }
		}
    };

    /** Handler de retour de récupération du contenu d'une pièce jointe */
    private Handler handlerMsiMessageContentPJ = new Handler(){
		@Override
		public void handleMessage(Message msg){
		 Bundle bundle = msg.getData();
		 MSIAttachment attachment = (MSIAttachment) bundle.getSerializable("KGetMSIattachments");
		 
			 if (attachment != null) {
				 if (attachment.getCodeRetour().equalsIgnoreCase("0000")) {
					 if (attachment.isDownloaded() && attachment.getPath() != null) {
						 // The body is dropped once the file is saved. Display reads the file from
						 // getPath().
						 attachment.setBody(null);
						 Toast.makeText( AMsiMessagesDetail.this, getResources().getString(R.string.msi_attachment_saving_success, attachment.getFilename(), attachment.getPath()), Toast.LENGTH_LONG ).show();
						 displayAttachment( attachment );
					 } else {
						 Toast.makeText( AMsiMessagesDetail.this, getResources().getString(R.string.msi_attachment_saving_error), Toast.LENGTH_LONG ).show();
					 }
				 }
				 else {
					 // Redirection à l'accueil
					 if (Integer.parseInt(attachment.getCodeRetour()) == 9998) {
						 DialogUtils.redirectToHome(AMsiMessagesDetail.this);
						 finish();
					 }
					 
					 // Except for 9998, an error leaves the activity open, unlike in the content
					 // handler.
					 Toast.makeText(AMsiMessagesDetail.this, attachment.getLibelleRetour(), Toast.LENGTH_LONG).show();
				 }
			 } else {
				 Toast.makeText(AMsiMessagesDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			 }
			 
			 if (progressDialog != null) {
				 progressDialog.dismiss();
			 }
		}
	    };

	    /** Handler de retour de la suppression du message */
	    private Handler handlerMsiDeleteMessage = new Handler(){
			@Override
			public void handleMessage(Message msg){
		    	 Bundle bundle = msg.getData();
		    	 RetourObject result = (RetourObject) bundle.getSerializable("KDeleteMSIMessage");
		    	 
				 if (result != null) {
					 // After a deletion, the received-messages list opens whatever the mailbox
					 // type, and this activity is not finished.
					 if (result.getCodeRetour().equalsIgnoreCase("0000")) {
						 Toast.makeText(AMsiMessagesDetail.this, getResources().getString(R.string.msi_msg_message_deleted_toast), Toast.LENGTH_LONG).show();
						 Intent intentMessageList = new Intent(AMsiMessagesDetail.this, AMsiReceivedMessageList.class);
						 startActivity(intentMessageList);//on raffraichit la liste
					 }
					 else {
						// Redirection à l'accueil
						 if (Integer.parseInt(result.getCodeRetour()) == 9998) {
							 DialogUtils.redirectToHome(AMsiMessagesDetail.this);
							 finish();
						 }
						 Toast.makeText(AMsiMessagesDetail.this, result.getLibelleRetour(), Toast.LENGTH_LONG).show();
					 }
				 } else {
					 Toast.makeText(AMsiMessagesDetail.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				 }
				 
				 if (progressDialog != null) {
					 progressDialog.dismiss();
				 }
			}
	    };
}
