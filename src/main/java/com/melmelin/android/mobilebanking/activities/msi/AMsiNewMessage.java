/*
 * Screen for composing and sending a new MSI message with a chosen reason, a subject, a body, an
 * optional keep-copy flag and file attachments. onCreate checks the session and starts a
 * background load of the message parameters, and handlerParameters turns the reasons it returns
 * into the adapter for the reason dialog. onItemClick stores the chosen reason, and the attachment
 * menu goes through the system picker to onActivityResult and addAttachment, which keeps
 * mAttachFiles and the rows in mTableLayoutPJ aligned by index. The send menu calls
 * sendMsgToServer, whose worker reports to handlerSendMsg. Both background jobs share mThread and
 * progressDialog, so Back on the dialog interrupts whichever job is running.
 */
package com.melmelin.android.mobilebanking.activities.msi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.adapters.ListMsiReasonsAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.FileUtils;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity Permettant la remonté d'un nouveau message à la MSI.
 *
 */
public class AMsiNewMessage extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Stays null when the singleton holds no session ID; onCreate then sends the user home, and
	 * sendMsgToServer relies on it being set.
	 */
	private Authent mAuthent 								= null;
	/**
	 * Reason picker dialog, built anew on each click of the reason button and dismissed by
	 * onItemClick.
	 */
	private Dialog dialogView;
	/**
	 * Current background job, either the parameter load or the send; onKey interrupts it.
	 */
	private Thread mThread;
	/**
	 * Taken from the intent extra; when false, onCreate unchecks and disables the keep-copy box.
	 */
	private boolean isCopyAllowed;
	/**
	 * Stays empty unless a successful parameter load returns legal text.
	 */
	private String parametersLegalText						= "";
	private ProgressDialog progressDialog;
	/**
	 * Null until handlerParameters gets a successful answer; onItemClick indexes it by list
	 * position.
	 */
	private ArrayList<MSIMessageReason> listReasons 		= null;
	private ListMsiReasonsAdapter listReasonsAdapter		= null;
	/**
	 * Null until a reason is picked; sendMsgToServer refuses to send while it is null.
	 */
	private MSIMessageReason mSelectedReason 				= null;
	/**
	 * The index of each file equals the view id of its TextView in mTableLayoutPJ; onClick and
	 * addAttachment both keep this invariant.
	 */
	private ArrayList<MSIAttachedFile> mAttachFiles 		= new ArrayList<MSIAttachedFile>();
	private CheckBox mSaveMsgCheckBox;
	private TableLayout mTableLayoutPJ;
	
	// Menu
	private final int MENU_ENVOYER							= 0;
	/**
	 * These values are used both as item ids and as positions in onPrepareOptionsMenu's getItem
	 * calls, so they must stay 0 to 3 in the order items are added.
	 */
	private final int MENU_PJ								= 1;
	private final int MENU_HOME								= 2;
	private final int MENU_DECONNEXION						= 3;
	/**
	 * Matched in onActivityResult to recognise the picker's answer.
	 */
	private final int REQUEST_CODE_ADD_ATTACHMENT			= 20;


	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msi_new_message);
		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.msi_new_msg_title);
		
		// getAuthent() is expected to be non-null here; only its session ID is tested.
		if(Singleton.getInstance().getAuthent().getSessionID() != null ){
			mAuthent = Singleton.getInstance().getAuthent();
			ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
		}
		
		if(mAuthent == null ){
			DialogUtils.redirectToHome(this);
			// Finishing right after the redirect keeps this screen off the back stack when there
			// is no session.
			finish();
		}else{
			mSaveMsgCheckBox = (CheckBox) findViewById(R.id.checkbox_msi_keepCopy);
			mTableLayoutPJ = (TableLayout) findViewById(R.id.tablelayout_msi_piecejointe);
			Bundle bundle = this.getIntent().getExtras();
			// The whole load runs only when the caller passed the copy flag; without it the screen
			// shows a technical error and closes.
			if (bundle != null && bundle.containsKey("KGetMSIMessageContentCopy")) {
				Xiti.XitiRequest(mAuthent, "MessagerieNouveauMessage", this);
				isCopyAllowed = bundle.getBoolean("KGetMSIMessageContentCopy");
				if(!isCopyAllowed) {
					mSaveMsgCheckBox.setChecked(false);
					mSaveMsgCheckBox.setEnabled(false);
				}

				//Dialog progress Loading
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();

				// Chargement des parametres du message dans un thread
				mThread = new Thread (new Dialogue.thread_getSendMSIMessageParameters(handlerParameters, mAuthent.getSessionID(), mAuthent.getCodeCaisse()));
				mThread.start();
			}
			else {
				Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	/**
	 * Handler de la methode d'interrogation au serveur afin d'avoir le contenu des elements du message MSI
	 *
	 */
	private Handler handlerParameters = new Handler ()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A null result gives a technical error. "0000" is success, and any other code is
			// parsed as an int: 9998 redirects home and finishes, and every non-success code then
			// shows the server's label. A non-numeric code makes parseInt throw.
			MSIMessageParameters result = (MSIMessageParameters) msg.getData().getSerializable("KGetSendMSIMessageParameters");
			if (result != null) {
				if ((result.getCodeRetour()).equalsIgnoreCase("0000")) {
					if(result.getLegalInfos() != null){
						parametersLegalText = result.getLegalInfos();
					}
					listReasons = result.getReasons();
					
					// The adapter is built from the same list that onItemClick indexes, so a list
					// position maps straight to a reason.
					listReasonsAdapter = new ListMsiReasonsAdapter(AMsiNewMessage.this, listReasons);
				}else{
					switch (Integer.parseInt(result.getCodeRetour())) {
					case 9998:
						DialogUtils.redirectToHome(AMsiNewMessage.this);
						finish();
						break;
					}
					Toast.makeText(AMsiNewMessage.this, result.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(AMsiNewMessage.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			}
			// Dismissed on every path, including errors, so the spinner never stays up after an
			// answer.
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}
	}; 
	
	/**
	 * Handler de la methode d'envoi du message à la MSI
	 *
	 */
	private Handler handlerSendMsg = new Handler ()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The same return-code handling as handlerParameters; on "0000" a short confirmation
			// is shown and the screen closes.
			RetourObject result = (RetourObject) msg.getData().getSerializable("KSendMSIMessage");
			if (result != null){
				if ((result.getCodeRetour()).equalsIgnoreCase("0000")) {
					Toast.makeText(AMsiNewMessage.this, getResources().getString(R.string.msi_msg_message_sent_toast), Toast.LENGTH_SHORT).show();
					finish();
				}else{
					switch (Integer.parseInt(result.getCodeRetour())) {
					case 9998:
						DialogUtils.redirectToHome(AMsiNewMessage.this);
						finish();
						break;
					}
					Toast.makeText(AMsiNewMessage.this, result.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(AMsiNewMessage.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			}

			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}
	}; 
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Only the first Back press-down counts, and it acts only while a job is still running;
		// returning false leaves the dialog's own key handling in place.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			// si un thread est lancé, l'interrompt
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				if (AMsiNewMessage.this.progressDialog.isShowing()) {
					AMsiNewMessage.this.progressDialog.dismiss();
				}
				finish();
			}
		}
		return false;
	}
	
	
	
	/*************************************************MENU DEFINITION********************************************/

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order of these add calls fixes the positions that onPrepareOptionsMenu reads back
		// with getItem.
		menu.add(0, MENU_ENVOYER, 0, getString(R.string.menu_button_sendMessage));
		menu.add(0, MENU_PJ, 0, getString(R.string.menu_button_addAttachmentMessage));
		menu.add(0, MENU_HOME, 0, getString(R.string.menu_button_home));
		menu.add(0, MENU_DECONNEXION, 0, getString(R.string.menu_button_connect));
		return true;
	}
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The last item switches its title between connect and disconnect with the session state;
		// its icon is the same either way.
		if(Singleton.getInstance().getAuthent().getSessionID() == null){
			menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}else{
			menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		menu.getItem(MENU_ENVOYER).setIcon(getResources().getDrawable(R.drawable.picto_envoyer));
		menu.getItem(MENU_PJ).setIcon(getResources().getDrawable(R.drawable.picto_piece_jointe));
		menu.getItem(MENU_HOME).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
		return super.onPrepareOptionsMenu(menu);
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Permet d'ajouter l'ensemble des informations saisies sur le dialog dans un nouveau message + appel de la methode sendMsgToServer
		case MENU_ENVOYER:
			sendMsgToServer();
			return true;
			// Appel de l'intent de pièce jointe
		case MENU_PJ:
			// Any release string containing "1.6" gets an error toast instead of the file picker.
			if(Build.VERSION.RELEASE.contains("1.6")){
				Toast.makeText(this, getResources().getString(R.string.msi_pj_error), Toast.LENGTH_LONG).show();
			}else{
				// The picker accepts any MIME type but only openable content, and its answer
				// returns to onActivityResult under REQUEST_CODE_ADD_ATTACHMENT.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, REQUEST_CODE_ADD_ATTACHMENT);
			}
			return true;
			// Retour à la page d'accueil
		case MENU_HOME:
			Intent intentHome = new Intent (AMsiNewMessage.this, AHome.class);
			// CLEAR_TOP brings back an existing home screen and closes the activities above it,
			// this one included.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			return true;
			// Deconnexion
		case MENU_DECONNEXION:
			// With no session the item opens the login screen; otherwise it ends the session.
			if(Singleton.getInstance().getAuthent().getSessionID() == null){
				Intent intentAuthent = new Intent (AMsiNewMessage.this, AAuthent.class);
				startActivity(intentAuthent);
			}else{
				Singleton.getInstance().destroySession(AMsiNewMessage.this);
			}
			return true;
	
		default:
			break;
		}
		// Unhandled ids return false so the platform may handle them.
		return false;
	}

	/*********************************************FIN MENU DEFINITION********************************************/
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// Lancer le dialog qui affiche la liste de selection du motif du message
		if(v.getId() == R.id.button_reasonChoice){
			// A fresh dialog is built on each click, so dialogView always points to the one
			// currently shown.
			dialogView = new Dialog(this);
			dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogView.setContentView(R.layout.msi_reasons_dialog_view);
			TextView title = (TextView) dialogView.findViewById(R.id.textview_msi_dialog_title);
			title.setText(getString(R.string.msi_new_msg_reason_dialog_title));
			ListView listViewReasons = (ListView)dialogView.findViewById(R.id.listview_msi_dialog);
			listViewReasons.setAdapter(listReasonsAdapter);
			listViewReasons.setOnItemClickListener(AMsiNewMessage.this);
			dialogView.show();
		}else if(v.getId() == R.id.checkbox_msi_keepCopy){
			// The check state has already toggled when onClick runs, so the drawable follows the
			// new state.
			if(mSaveMsgCheckBox.isChecked()){
				mSaveMsgCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
			}else{
				mSaveMsgCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
			}
		}else if(v.getId() >= 0 && v.getId() < mAttachFiles.size()){
			// IMPORTANT : SUPPRESSION D'UNE PIECE JOINTE LORSQUE L'ON CLIQUE DESSUS
			int removedId = v.getId();
			((ViewManager) v.getParent()).removeView(v);
			// Any other view whose id falls in 0..size-1 is treated as an attachment label. Only
			// the TextView is removed from its row, which leaves an empty TableRow behind; the
			// later getChildCount() > 0 test skips such rows.
			mAttachFiles.remove(removedId);
			// Renumerotation des pieces jointes suivantes pour garder l'id aligne sur la liste
			for (int i = 0; i < mTableLayoutPJ.getChildCount(); i++) {
				View row = mTableLayoutPJ.getChildAt(i);
				if (row instanceof TableRow && ((TableRow) row).getChildCount() > 0) {
					View child = ((TableRow) row).getChildAt(0);
					// Example: files with ids 0, 1 and 2, and id 1 is clicked. After the remove
					// the size is 2, so the view with id 2 passes 2 > 1 and 2 <= 2 and becomes 1,
					// leaving ids 0 and 1 aligned with the list.
					if (child.getId() > removedId && child.getId() <= mAttachFiles.size()) {
						child.setId(child.getId() - 1);
					}
				}
			}
		}
		
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The position is used directly because the adapter shows listReasons in list order.
		mSelectedReason = listReasons.get(position);
		String reasonLibelle = listReasons.get(position).getLibelle();
		Button buttonReason = (Button)findViewById(R.id.button_reasonChoice);
		buttonReason.setText(reasonLibelle);
		// The picked label replaces the button text, which is the only visible sign of the
		// selection.
		dialogView.dismiss();
	}
	/** 
	 * {@inheritDoc}
	 */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		// Cancelled picks and other request codes are ignored.
		if (requestCode == REQUEST_CODE_ADD_ATTACHMENT &&  resultCode == RESULT_OK) {
			// Get the Uri of the selected file 
			Uri uri = data.getData();
			// When the URI cannot be resolved to a file path, its own path is used instead.
			String path = FileUtils.getRealPathFromURI(this, uri);

			if(path == null){
				// Le path dépend de l'uri retourné
				path = uri.getPath();
			}
			if (path != null) {
				File attachment = new File(path);
				// A path that does not exist on disk is dropped without any message.
				if(attachment.exists()){
					// The type comes from the file extension; MimeTypeMap returns null for an
					// unknown extension, and that null is passed on as the type.
					String type	= MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
					MSIAttachedFile file = new MSIAttachedFile(attachment, type, attachment.getName());
					addAttachment(file);
				}
			}
		}
	}
	private void addAttachment(MSIAttachedFile file){
		// Adding first makes size() - 1 the new file's index, which becomes the label's id below.
		mAttachFiles.add(file);
		// Affichage de la pièce jointe attachée sur une nouvelle ligne
		Drawable dImg = getResources().getDrawable(R.drawable.bouton_piece_jointe_nouveau_message);

		TableRow row = new TableRow(AMsiNewMessage.this);
		TextView textView = new TextView(AMsiNewMessage.this);
		textView.setOnClickListener(this);
		textView.setClickable(true);
		textView.setText(file.getName());
		textView.setCompoundDrawablesWithIntrinsicBounds(dImg, null, null, null);
		textView.setPadding(0, 5, 0, 0);
		// On enregistre l'id afin de pouvoir supprimer la PJ
		textView.setId(mAttachFiles.size() - 1);
		row.addView(textView);

		// Each attachment gets its own row, so onClick removes one label without touching the
		// others.
		mTableLayoutPJ.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Permet d'envoyer le message à la MSI
	 *
	 */
	private void sendMsgToServer(){
		// Without a connection only DialogUtils' toast is shown and nothing is sent.
		if(HttpSoap.connectionAvailiable(AMsiNewMessage.this)){
			if(mSelectedReason != null){
				String objectContent = ((EditText) findViewById(R.id.edittext_msi_objet)).getText().toString();
				// An empty subject is replaced by a default string so the message always has a
				// subject.
				if(objectContent == null || objectContent.length() == 0){
					objectContent = getResources().getString(R.string.msi_msg_empty_object);
				}
				//Dialog progress Loading
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();

				// Envoi du message dans un thread
				mThread = new Thread (new Dialogue.thread_sendMSIMessage(handlerSendMsg, mAuthent.getSessionID(), objectContent, ((EditText) findViewById(R.id.edittext_msi_body_content)).getText().toString(), mSaveMsgCheckBox.isChecked(), mSelectedReason.getCode(), mAttachFiles));
				mThread.start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.msi_msg_not_reason_selected_toast), Toast.LENGTH_SHORT).show();
			}
		}else{
			DialogUtils.makeToast(AMsiNewMessage.this);
		}
	}
}
