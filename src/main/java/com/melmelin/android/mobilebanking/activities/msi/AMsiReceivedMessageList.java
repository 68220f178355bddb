/*
 * Shows the secure-messaging mailbox as a list. onCreate checks the stored session, then starts a
 * worker thread that asks the server for the account status. handlerMsi receives that status on
 * the UI thread and, only when the account is usable, requests the first inbox page.
 * handlerMsiMessage receives each page and either replaces mListeMessage or, when onClick set
 * isNext, appends to it; it adds a placeholder entry while more pages exist and redraws the list.
 * The options menu switches between received and sent boxes, refreshes, or opens a new message,
 * and tapping an item opens the detail screen.
 */
package com.melmelin.android.mobilebanking.activities.msi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.adapters.ListMsiAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessagesHeadersInfos;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;

/**
 * Classe gérant l'interface messagerie sécurisée, réception.
 *
 */
public class AMsiReceivedMessageList extends ListActivity implements DialogInterface.OnKeyListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created only in onCreate's connected branch and reused by every later list request; both
     * handlers dismiss it when their response arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last started worker thread so that onKey can interrupt it when back is pressed
     * during loading.
     */
    private Thread mThread;
    /**
     * onClick sets this before requesting the next page so that handlerMsiMessage appends instead
     * of replacing; the handler clears it after every response.
     */
    private boolean isNext = false;
    /**
     * Recomputed from the quota in each successful list response and forwarded to the new-message
     * and detail screens.
     */
    private boolean isCopyAllowed;

    /**
     * Quota threshold: a used-space value of 99 still allows copies, while 100 or more does not.
     */
    private static final int MAIL_BOX_FULL = 100;
    /**
     * The box currently displayed; requests that pass Undefined reuse it.
     */
    private Constantes.TypeMailBox mTypeBox;

    private Authent mAuthent;
    /**
     * Stays null until the first successful list response replaces it with the server's headers.
     */
    private ArrayList<MSIMessage> mListeMessage = null;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.msi_received_message);

        // on modifie le tutre de la barre du haut
        TextView title = (TextView) findViewById(R.id.titlebar);
        title.setText(R.string.msi_title);

        // on récupère la session
        mAuthent = Singleton.getInstance().getAuthent();

        // Without a stored session nothing can be requested, so the user is sent home and this
        // screen closes.
        if (null == mAuthent) {

            DialogUtils.redirectToHome(this);
            this.finish();

        } else if (HttpSoap.connectionAvailiable(this)) {

            // Records the inbox view with the tracking call before loading starts.
            Xiti.XitiRequest(mAuthent, "MessagerieReception", this);

            this.progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
            this.progressDialog.setMessage(getString(R.string.common_progress_loading));
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMax(100);
            // Registers this activity as key listener so that a back press during loading reaches
            // onKey.
            this.progressDialog.setOnKeyListener(this);
            this.progressDialog.show();

            // The status result comes back through handlerMsi, which alone triggers the first
            // inbox request, so the list is never loaded before the account check passes.
            this.mThread = new Thread(new Dialogue.thread_getMSIAccountStatus(handlerMsi, mAuthent.getSessionID()));
            this.mThread.start();
        } else {

            // Without a network connection only a toast is shown: no dialog is built and no
            // request is started.
            DialogUtils.makeToast(this);
        }

        ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout)findViewById(R.id.relative_layout_user));

    }

	/**
	 * récupérer la liste des messages du serveur MSI en fonction du type de box
	 * 
	 * @param typeBox
	 *            : type de la box, <Inbox> ou <Sent>
	 */
	private void getListeMessageFromMailBox(Constantes.TypeMailBox typeBox, int offset) {

		// Undefined keeps the box chosen by an earlier call, so refresh and next-page requests
		// stay on whichever box is shown.
		if (typeBox != Constantes.TypeMailBox.Undefined) mTypeBox = typeBox;

		if (mTypeBox != Constantes.TypeMailBox.Undefined) {
            // Reuses the dialog built in onCreate; handlerMsiMessage dismisses it once the answer
            // arrives.
            this.progressDialog.show();

            // serveur call with session ID, typeBox and offset
            mThread = new Thread(new Dialogue.thread_getMSIMessagesList(handlerMsiMessage, mAuthent.getSessionID(), mTypeBox, 10, offset));
            // Asks for 10 headers starting at offset, for example offset 0 for the first page; the
            // answer is delivered to handlerMsiMessage.
            mThread.start();

		}
	}

	/**
	 * Afficher la liste des messager retournées par le serveur MSI
	 */
	private void showMessageList() {

		// si la liste des messager est vide
		if (mListeMessage.size() == 0) {
			((TextView) findViewById(android.R.id.empty)).setText(getString(R.string.msi_messageList_empty));

		} else {

			// afficher cette liste dans l'adapter
			ListMsiAdapter adapter = new ListMsiAdapter(this, mListeMessage, mTypeBox);

			// Liste pour affichage des messages
			ListView listMsi = getListView();
            // A new adapter is built on every call, so appending a page redraws the whole list
            // from mListeMessage, and item positions match its indexes, which onItemClick relies
            // on.
            listMsi.setOnItemClickListener(this);
			listMsi.setAdapter(adapter);
			listMsi.setFocusable(true);
			listMsi.requestFocus();
		}

	}

	/**
	 * Afficher une tosat
	 * 
	 * @param errorMessage
	 *            : message d'erreur
	 * @param errorCode
	 *            : code d'erreur à traiter
	 * @param finish
	 *            : si vrai, alors terminer la page courante
	 */
	private void showErrorInToast(CharSequence errorMessage, String errorCode, boolean finish) {
		// The message is shown in every case; finish closes the screen afterwards.
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

		// Code 9998 sends the user home and closes the screen whatever finish says; codes are
		// parsed as integers, so callers pass numeric strings such as "9999".
		if (Integer.parseInt(errorCode) == 9998) {
			DialogUtils.redirectToHome(this);
			this.finish();
		}

		if (finish) {
			this.finish();
		}
	}

	/**
	 * Handler messages MSI
	 */
	private Handler handlerMsi = new Handler() {
		public void handleMessage(Message message) {

			// Dismissed first because every branch below either closes the screen or starts a new
			// request that shows the dialog again.
			if (AMsiReceivedMessageList.this.progressDialog.isShowing()) {
				AMsiReceivedMessageList.this.progressDialog.dismiss();
			}

			// Null when the worker stored no status under this key; that case is treated as a
			// technical error that closes the screen.
			MSIAccountStatus msiAccountStatus = (MSIAccountStatus) message.getData().getSerializable(
					"KGetMSIAccountStatus");

			// Verification that the object is not null
			if (msiAccountStatus != null) {
				// Recovery of the error code returned by the server
				String errorCode = msiAccountStatus.getCodeRetour();

				// "0000" is the only success code here; any other code shows the server's label
				// and leaves the screen open.
				if (errorCode.equalsIgnoreCase("0000")) {

                    // Writes the session back into the singleton after a successful call.
                    Singleton.getInstance().setAuthent(mAuthent);

					// si l'utilisateur n'est pas initalisé
					if (!msiAccountStatus.isInitialized()) {

						// Afficher un message
						Toast.makeText(AMsiReceivedMessageList.this, getString(R.string.msi_user_notInitialized),
								Toast.LENGTH_LONG).show();

						// finir la page courante
						AMsiReceivedMessageList.this.finish();
					} else if (msiAccountStatus.isBlocked() || msiAccountStatus.isOnMaintenance()
							|| !msiAccountStatus.isExist()) {
						// Afficher un message
						Toast.makeText(AMsiReceivedMessageList.this, getString(R.string.msi_operation_unavailable),
								Toast.LENGTH_LONG).show();

						// finir la page courante
						AMsiReceivedMessageList.this.finish();

					} else { // si l'utilisateur est bien initialisé

						// récupérer la boite de la reception
						getListeMessageFromMailBox(Constantes.TypeMailBox.Inbox, 0);
					}

				} else {
					// Display an error popup

					showErrorInToast(msiAccountStatus.getLibelleRetour(), msiAccountStatus.getCodeRetour(), false);

				}
			} else {
				// Display an error popup

				showErrorInToast(getString(R.string.technical_error), "9999", true);
			}

		}

	};

    private Handler handlerMsiMessage = new Handler() {
        public void handleMessage(Message message) {
            // Null when the worker stored no list under this key; that case shows a technical
            // error and closes the screen.
            MSIMessagesHeadersInfos messageInfos = (MSIMessagesHeadersInfos) message.getData().getSerializable(
                    "KGetMSIMessagesList");

            // Verification that the object is not null
            if (messageInfos != null) {
                // Récupérer le code retour
                String codeRetour = messageInfos.getCodeRetour();

                if (codeRetour.equalsIgnoreCase("0000")) {
                    Singleton.getInstance().setAuthent(mAuthent);
                    // A next-page response is appended to the current list after the trailing
                    // placeholder is dropped; otherwise the list is replaced, as after a box
                    // switch or a refresh.
                    if (isNext) {
                        isNext = false;
                        if (mListeMessage.get(mListeMessage.size() - 1).getMessId() == "99999999")
                            mListeMessage.remove(mListeMessage.size() - 1);
                        mListeMessage.addAll(messageInfos.getMessagesHeaders());
                    } else {
                        mListeMessage = messageInfos.getMessagesHeaders();
                    }

                    // While the server reports more pages, a placeholder MSIMessage with id
                    // "99999999" and empty fields is appended as the last entry, and onClick's
                    // offset subtracts one to skip it.
                    if (!messageInfos.isEnd())
                        mListeMessage.add(mListeMessage.size(), new MSIMessage("99999999", "", "", "", null, null));

                    // Vérifier que la quota utilisé est infenrieur à 100
                    isCopyAllowed = messageInfos.getSpaceUsed() < MAIL_BOX_FULL;
                    // Afficher la liste des message
                    showMessageList();
                } else {
                    // Non-success codes show the label but keep the current list and screen.
                    showErrorInToast(messageInfos.getLibelleRetour(), messageInfos.getCodeRetour(), false);
                }
            } else {
                // Display an error popup
                showErrorInToast(getString(R.string.technical_error), "9999", true);
            }

            // Cleared after every response so that a failed next-page request does not make a
            // later refresh append.
            isNext = false;

            // fermer le progress dialog si encore affiché
            if (AMsiReceivedMessageList.this.progressDialog.isShowing()) {
                AMsiReceivedMessageList.this.progressDialog.dismiss();
            }
        }
    };

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnKeyListener#onKey
	 * (android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

	    // Only a first back press while a worker thread is still running is handled: the thread is
	    // interrupted, the dialog hidden and the screen closed.
	    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& (this.mThread != null) && this.mThread.isAlive()) {
	        this.mThread.interrupt();

			if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
			}

			this.finish();
		}

		// Returning false leaves the event unconsumed in every case.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Items come from the msi_menu resource; onPrepareOptionsMenu addresses the item at
		// position 5 by position, not by id.
		inflater.inflate(R.menu.msi_menu, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

		// Position 5 gets the connect title when no session id exists and the disconnect title
		// otherwise; the icon is the same in both cases.
		if ((Singleton.getInstance().getAuthent()).getSessionID() == null) {
			menu.getItem(5).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(5).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(5).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(5).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

		// MENU DECONEXION/CONNEXION
		if (item.getItemId() == R.id.menu_home_deconnect) {

			// redirect to Authent
			if ((Singleton.getInstance().getAuthent()).getSessionID() == null) {

				// Without a session id this item opens the login screen; with one, the session is
				// destroyed through the singleton.
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			} else {
				// redirection à la connexion
				Singleton.getInstance().destroySession(this);
			}

		} // MENU ACCUEIL
		else if (item.getItemId() == R.id.menu_home_infos) {
			Intent intentHome = new Intent(this, AHome.class);
			// CLEAR_TOP returns to an existing home activity in the task instead of stacking
			// another one on top.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
		} // MENU NOUVEAU MESSAGE
		else if (item.getItemId() == R.id.menu_msi_newMessage) {
			Intent intentMsiNewMessage = new Intent(this, AMsiNewMessage.class);
			// The new-message screen receives the copy flag from the last successful list
			// response.
			intentMsiNewMessage.putExtra("KGetMSIMessageContentCopy", isCopyAllowed);
			startActivity(intentMsiNewMessage);
		} // MENU RAFRAICHIR LISTE MESSAGES
		else if (item.getItemId() == R.id.menu_msi_refresh) {					
			// Refresh reloads offset 0 of the current box; isNext is false here, so the list is
			// replaced rather than extended.
			getListeMessageFromMailBox(Constantes.TypeMailBox.Undefined, 0);
		} // MENU AFFICHER LES MESSAGES RECUS
		else if (item.getItemId() == R.id.menu_msi_receivedMessage) {
			Xiti.XitiRequest(mAuthent, "MessagerieReception", this);

			TextView titlePage = (TextView) findViewById(R.id.titlebar);
			titlePage.setText(R.string.msi_title);

			// Switching boxes resets the title and the tracking tag, then loads offset 0 of the
			// chosen box.
			getListeMessageFromMailBox(Constantes.TypeMailBox.Inbox, 0);

		} // MENU AFFICHER LES MESSAGES ENVOYES
		else if (item.getItemId() == R.id.menu_msi_sendedMessage) {
			Xiti.XitiRequest(mAuthent, "MessagerieEmission", this);

			TextView title = (TextView) findViewById(R.id.titlebar);
			title.setText(R.string.msi_send_title);

			getListeMessageFromMailBox(Constantes.TypeMailBox.Sent, 0);

		} else {
			// Unknown items return false so that the framework can handle them.
			return false;

		}
		return true;

	}

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

        Intent intentMsiMessageDetail = new Intent(this, AMsiMessagesDetail.class);
        // Passes the tapped header, the copy flag and the current box type as extras; position
        // indexes mListeMessage, the same list the adapter was given.
        intentMsiMessageDetail.putExtra("KGetMSIMessageContent", mListeMessage.get(position));
        intentMsiMessageDetail.putExtra("KGetMSIMessageContentCopy", isCopyAllowed);
        intentMsiMessageDetail.putExtra("KGetMSIMessageContentTypeMailBox", mTypeBox);
        startActivity(intentMsiMessageDetail);

    }

    @Override
    public void onClick(View view) {

        // Requests the next page with an offset equal to the entry count minus the trailing
        // placeholder: 10 headers plus the placeholder give 11 entries and offset 10.
        isNext = true;
        getListeMessageFromMailBox(Constantes.TypeMailBox.Undefined, mListeMessage.size()-1);
    }

}
