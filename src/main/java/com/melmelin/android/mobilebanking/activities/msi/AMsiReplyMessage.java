/*
 * Lets the user compose a reply to a secure message. onCreate requires a session and four extras
 * (display recipient, original subject, recipient address, copy flag); it prefills the subject and
 * disables the keep-copy option when copies aren't allowed. Attachments are picked through the
 * system content picker, resolved to an existing file, stored in mAttachFiles and shown as
 * clickable rows; tapping a row removes its attachment again. Sending starts a worker thread with
 * the subject, body, keep-copy flag, address and attachments, and handlerReplyToMsg closes the
 * screen on success or shows the server's message otherwise.
 */
package com.melmelin.android.mobilebanking.activities.msi;

import android.app.Activity;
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
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachedFile;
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
 * Classe gérant l'interface messagerie sécurisée, répondre à un message.
 *
 */
public class AMsiReplyMessage extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * Keep-a-copy option; it is unchecked and disabled when the caller reports that copies aren't
     * allowed.
     */
    private CheckBox mSaveMsgCheckBox;
    /**
     * Container that receives one row per added attachment.
     */
    private TableLayout mTableLayoutPJ;

    /**
     * Created afresh for each send, so it stays null until the first send starts.
     */
    private ProgressDialog progressDialog;
    private Thread mThread;

    private Authent mAuthent = null;
    private String parametersLegalText = "";

    /**
     * Attachments sent with the reply, in the order they were added; each row's view carries its
     * entry as tag so that onClick can remove it.
     */
    private ArrayList<MSIAttachedFile> mAttachFiles = new ArrayList<MSIAttachedFile>();

    // Options menu
    private final int MENU_ENVOYER  = 0;
    private final int MENU_PJ       = 1;
    private final int MENU_HOME     = 2;
    private final int MENU_DECONNEXION  = 3;

    // result activity
    private final int REQUEST_CODE_ADD_ATTACHMENT = 20;

    /**
     * Recipient address taken from the extras and passed unchanged to the send request.
     */
    private String mAddressTo;
    private boolean isCopyAllowed;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msi_reply_message);


        TextView title = (TextView) findViewById(R.id.titlebar);
        title.setText(R.string.msi_reply_msg_title);

        // recupérer l'objet Athent
        if (Singleton.getInstance().getAuthent().getSessionID() != null) {
            mAuthent = Singleton.getInstance().getAuthent();
            ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout)findViewById(R.id.relative_layout_user));
        }

        if (null == mAuthent) {
            DialogUtils.redirectToHome(this);
            finish();

        } else {

            mSaveMsgCheckBox = (CheckBox) findViewById(R.id.checkbox_msi_keepCopy);
            mTableLayoutPJ = (TableLayout) findViewById(R.id.tablelayout_msi_piecejointe);

            // All four extras must be present; otherwise a technical-error toast is shown and the
            // screen closes. The subject field becomes the reply prefix, a space and the original
            // subject.
            Bundle extras = getIntent().getExtras();

            // récuperer les données
            if (extras != null && extras.containsKey("KReplyMSIMessageTo")
                    && extras.containsKey("KReplyMSIMessageSubject")
                    && extras.containsKey("KReplyMSIMessageToAdress")
                    && extras.containsKey("KGetMSIMessageContentCopy")) {

                // collecte des informations xiti
                Xiti.XitiRequest(mAuthent, "MessagerieRepondre", this);

                ((TextView) findViewById(R.id.textview_msi_destinataire_value)).setText(extras
                        .getString("KReplyMSIMessageTo"));
                ((EditText) findViewById(R.id.edittext_msi_objet)).setText(getResources().getString(
                        R.string.msi_reply_msg_subject_prefix)
                        + " " + extras.getString("KReplyMSIMessageSubject"));
                // Kept for sendReplyToMsgToServer; the recipient displayed above comes from a
                // separate extra.
                mAddressTo = extras.getString("KReplyMSIMessageToAdress");

                isCopyAllowed = extras.getBoolean("KGetMSIMessageContentCopy");

                // copie impossible : désactiver la sauvegarde du message
                if (!isCopyAllowed) {
                    // Unchecked and disabled together, so the keep-copy flag sent is false
                    // whenever copies aren't allowed.
                    mSaveMsgCheckBox.setChecked(false);
                    mSaveMsgCheckBox.setEnabled(false);
                }
            } else {
                Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Listener
     */
    @Override
    public void onClick(View v) {
        // The checkbox swaps its drawable to match its checked state. Any other clicked view is an
        // attachment row, and it is removed only if its tag was still in mAttachFiles; the
        // enclosing TableRow stays in the table.
        if (v.getId() == R.id.checkbox_msi_keepCopy) {
            if (mSaveMsgCheckBox.isChecked()) {
                mSaveMsgCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
            } else {
                mSaveMsgCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
            }
        } else if (mAttachFiles.remove(v.getTag())) {
            // la vue porte la pièce jointe qu'elle affiche
            ((ViewManager) v.getParent()).removeView(v);
        }
    }

    /**
     * Manager les évenemets key
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only a first back press while the send thread is still running is handled: the thread is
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids equal their positions because they are added in order 0 to 3, and
        // onPrepareOptionsMenu relies on this by passing the constants to getItem.
        menu.add(0, MENU_ENVOYER, 0, getString(R.string.menu_button_sendMessage));
        menu.add(0, MENU_PJ, 0, getString(R.string.menu_button_addAttachmentMessage));
        menu.add(0, MENU_HOME, 0, getString(R.string.menu_button_home));
        menu.add(0, MENU_DECONNEXION, 0, getString(R.string.menu_button_connect));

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

        // The last item reads connect without a session id and disconnect with one; the icon is
        // the same in both cases.
        if ((Singleton.getInstance().getAuthent()).getSessionID() == null) {
            menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        menu.getItem(MENU_ENVOYER).setIcon(getResources().getDrawable(R.drawable.picto_envoyer));
        menu.getItem(MENU_PJ).setIcon(getResources().getDrawable(R.drawable.picto_piece_jointe));
        menu.getItem(MENU_HOME).setIcon(getResources().getDrawable(R.drawable.btn_accueil));

        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case MENU_DECONNEXION:

                // rediriger vers la page de login
                if ((Singleton.getInstance().getAuthent()).getSessionID() == null) {

                    Intent intentAuthent = new Intent(this, AAuthent.class);
                    startActivity(intentAuthent);
                } else {
                    // redirection à la connexion
                    Singleton.getInstance().destroySession(this);
                }
                break;

            case MENU_HOME:
                Intent intentHome = new Intent(this, AHome.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                break;

            case MENU_ENVOYER:
                // Sends at once with the current field contents; the screen closes only after the
                // server returns success.
                sendReplyToMsgToServer();
                break;

            case MENU_PJ:

                // Release strings containing "1.6" get an error toast instead of the file picker.
                if (Build.VERSION.RELEASE.contains("1.6")) {
                    Toast.makeText(this, getResources().getString(R.string.msi_pj_error), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Accepts any openable content type; the choice returns through
                    // onActivityResult with this request code.
                    intent.setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);

                    startActivityForResult(intent, REQUEST_CODE_ADD_ATTACHMENT);
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode,  int resultCode, Intent data) {

        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_ADD_ATTACHMENT && resultCode == RESULT_OK) {

            Uri uri = data.getData();
            // Resolves the content URI to a file path, falling back to the URI's own path when
            // that yields null.
            String mImagePath = FileUtils.getRealPathFromURI(this, uri);

            String filePath = (mImagePath != null) ? mImagePath : uri.getPath();
            if (filePath != null) {
                File f = new File(filePath);

                // Paths that don't exist on disk are skipped without any message.
                if (f.exists()) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                    // The type follows the extension, for example "report.pdf" gives
                    // "application/pdf"; an unknown extension yields null.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                    MSIAttachedFile attachFile = new MSIAttachedFile(f, mimeType, f.getName());

                    addAttachment(attachFile);
                }
            }
        }
    }

    private void addAttachment(MSIAttachedFile attachFile){
        // The list and the visible rows grow together; the view's tag, not its id, links a row
        // back to its entry.
        mAttachFiles.add(attachFile);

        Drawable dImg = getResources().getDrawable(R.drawable.bouton_piece_jointe_nouveau_message);
        TableRow newRow = new TableRow(this);

        TextView newTaView = new TextView(this);
        // Tapping the row routes to onClick, which removes this attachment.
        newTaView.setOnClickListener(this);
        newTaView.setClickable(true);
        newTaView.setText(attachFile.getName());
        newTaView.setCompoundDrawablesWithIntrinsicBounds(dImg, null, null, null);
        newTaView.setPadding(0, 5, 0, 0);
        // The id is the list index at insertion, so the third attachment gets 2; ids are not
        // renumbered after removals.
        newTaView.setId(mAttachFiles.size()-1);
        newTaView.setTag(attachFile);
        newRow.addView(newTaView);
        mTableLayoutPJ.addView(newRow, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Handler MSI
     */
    private Handler handlerReplyToMsg = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // Null when the worker stored no result; a technical-error toast is shown and the
            // screen stays open.
            RetourObject retour = (RetourObject) message.getData().getSerializable("KReplyMSIMessage");

            if (null != retour) {
                String errorCode = retour.getCodeRetour();

                // Any code other than "0000" shows the server's label; code 9998 also sends the
                // user home and closes the screen first.
                if (!errorCode.equalsIgnoreCase("0000")) {

                    switch (Integer.parseInt(errorCode)) {
                        case 9998:
                            DialogUtils.redirectToHome(AMsiReplyMessage.this);
                            AMsiReplyMessage.this.finish();
                    }
                    Toast.makeText(AMsiReplyMessage.this, retour.getLibelleRetour(), Toast.LENGTH_LONG).show();

                } else {
                    // affiche un message
                    Toast.makeText(AMsiReplyMessage.this,
                            getResources().getString(R.string.msi_msg_message_sent_toast), Toast.LENGTH_SHORT).show();

                    // finir la page courante
                    AMsiReplyMessage.this.finish();
                }

            } else {
                Toast.makeText(AMsiReplyMessage.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            }
            // if the progressDialog exist then hide it
            if (null != AMsiReplyMessage.this.progressDialog) {
                AMsiReplyMessage.this.progressDialog.dismiss();
            }
        }
    };

    private void sendReplyToMsgToServer() {

        // Without a connection only a toast is shown and nothing is sent.
        if (!HttpSoap.connectionAvailiable(this)) {
            DialogUtils.makeToast(this);
        } else {

            String subject = ((EditText) findViewById(R.id.edittext_msi_objet)).getText().toString();

            // An empty subject is replaced by a default string before sending.
            if (null == subject || subject.length() == 0) {
                subject = getResources().getString(R.string.msi_msg_empty_object);
            }

            // A new dialog for each send; the key listener lets back reach onKey while the thread
            // runs.
            progressDialog = new ProgressDialog(AMsiReplyMessage.this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.common_progress_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMax(100);
            progressDialog.setOnKeyListener(AMsiReplyMessage.this);
            progressDialog.show();

            // The worker receives the session id, subject, body, keep-copy flag, recipient address
            // and attachment list, and reports back through handlerReplyToMsg.
            mThread = new Thread(new Dialogue.thread_replyMSIMessage(handlerReplyToMsg, mAuthent.getSessionID(),
                    subject, ((EditText) findViewById(R.id.edittext_msi_body_content)).getText().toString(),
                    mSaveMsgCheckBox.isChecked(), mAddressTo, mAttachFiles));
                    mThread.start();
                }
    }

}
