/*
 * Collects an SMS code and sends it with the session token through a thread_ANRCompleteCallBack
 * worker whose reply reaches anrHandler. A "0000" reply sets anrAuthentDone and finishes with
 * RESULT_OK; onDestroy reads that flag and, for any other exit that is not a configuration change,
 * starts a thread_ANRCancel worker. showProgressDialog builds one spinner on first use and reuses
 * it for both requests, and onKey interrupts the current thread when back is pressed on that
 * spinner.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

/**
 * Asks for the SMS code that completes a strong authentication. If the screen is closed before
 * the code is accepted, the pending authentication is cancelled.
 */
public class AVadWalletANRAuthent extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Created lazily by showProgressDialog and shared by the submit and cancel requests.
     */
    private ProgressDialog progressDialog;
    /**
     * Points at the latest worker, submit or cancel; onKey interrupts it only while it is alive.
     */
    private Thread thread;
    private EditText codeSmsEditText;
    /**
     * Stays false until anrHandler sees "0000"; onDestroy sends the cancel request whenever it is
     * still false.
     */
    private boolean anrAuthentDone = false;

    /*
     * (non Javadoc)
     *
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.titlebar)).setText(R.string.virement_anr_authent_title);
        codeSmsEditText = (EditText) findViewById(R.id.anr_code_sms_edittext);

        Button validerButton = (Button) findViewById(R.id.button_valid_anr_authent);
        validerButton.setOnClickListener(this);

        // Retrieve info from intent
        Bundle extras = getIntent().getExtras();
        // Each message is set only when its key is present; otherwise the text from the layout
        // stays.
        if (extras != null && extras.containsKey("KANRMessage1")) {
            String anrMessage1 = extras.getString("KANRMessage1");
            TextView message1TextView = (TextView) findViewById(R.id.anr_message1);
            message1TextView.setText(anrMessage1);
        }
        if (extras != null && extras.containsKey("KANRMessage2")) {
            String anrMessage2 = extras.getString("KANRMessage2");
            TextView message2TextView = (TextView) findViewById(R.id.anr_message2);
            message2TextView.setText(anrMessage2);
        }
    }

    @Override
    protected void onDestroy() {
        // Back press, session expiry and any other exit without success all end up here and cancel
        // the authentication. A rotation only recreates the screen and keeps it.
        if (!anrAuthentDone && !isChangingConfigurations()) {
            cancelAnrAuthent();
        }
        super.onDestroy();
    }

    private boolean isCodeEntered() {
        // An empty field shows a toast and blocks the request; nothing else about the content is
        // checked, so any non-empty text is sent.
        if (codeSmsEditText.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.virement_anr_code_sms_not_set_toast), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds the spinner only once and reuses it afterwards; an exception from show() is swallowed
     * so the request that follows still starts.
     */
    protected final void showProgressDialog() {

        // Show progress dialog
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
            progressDialog.setMessage(getString(R.string.common_progress_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMax(100);
            progressDialog.setOnKeyListener(this);
        }

        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    private void submitAnrCode(String anrCode) {
        // Without network only the no-network dialog appears; no spinner is opened and
        // anrAuthentDone stays false.
        if (HttpSoap.isNetworkAvailable(this)) {

            // Show progress dialog
            showProgressDialog();
            // Send ANR code to server
            thread = new Thread(new Dialogue.thread_ANRCompleteCallBack(anrHandler, SessionManager.getInstance().getAuthent().getSessionToken(), anrCode));
            thread.start();

        } else {
            DialogUtils.showNoNetwork(this);
        }
    }

    private void cancelAnrAuthent() {
        // No handler receives the cancel reply, and without network no cancel request is sent at
        // all.
        if (HttpSoap.isNetworkAvailable(this)) {
            showProgressDialog();
            // Cancel strong authent
            thread = new Thread(new Dialogue.thread_ANRCancel(SessionManager.getInstance().getAuthent().getSessionToken()));
            thread.start();
        }
    }

    /*
     * (non Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.button_valid_anr_authent:
                if (isCodeEntered()) {
                    submitAnrCode(codeSmsEditText.getText().toString());
                }
                break;

        }
    }

    /*
     * (non Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnKeyListener#onKey(android.content.
     * DialogInterface, int, android.view.KeyEvent)
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back pressed on the spinner while a worker runs interrupts it and closes with
        // RESULT_CANCELED; since anrAuthentDone is still false, onDestroy then sends the cancel
        // request.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
                && (thread != null)
                && (thread.isAlive())) {
            thread.interrupt();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            setResult(RESULT_CANCELED);
            finish();
        }

        return false;
    }

    /*
     * (non Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Only the result is set here; the cancel request itself is sent from onDestroy.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_vad_anrauthent;
    }

    private Handler anrHandler = new Handler() {
        /*
         * (non Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Get data
            RetourObject retour = (RetourObject) msg.getData().getSerializable("KANRCompleteCallBack");

            if (retour != null) {
                // Only "0000" marks the authentication done, which stops onDestroy from cancelling
                // it.
                if (retour.getReturnCode().equalsIgnoreCase("0000")) {
                    anrAuthentDone = true;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // 9998 shows the session-expired dialog and closes with RESULT_CANCELED, so
                    // onDestroy still cancels; other codes keep the screen open for another try,
                    // and the server message is toasted in both cases.
                    switch (Integer.parseInt(retour.getReturnCode())) {
                        case 9998:
                            DialogUtils.showSessionExpired(AVadWalletANRAuthent.this);
                            setResult(RESULT_CANCELED);
                            finish();
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(AVadWalletANRAuthent.this, retour.getReturnMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // No answer from server
                Toast.makeText(AVadWalletANRAuthent.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                // Nothing is finished on a null reply, so the user can send the code again.
                AnalyticsTracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
            }

            // Dismiss progressDialog
            if (progressDialog.isShowing()) {
                // Closed last on every path, including after the finish() calls above.
                progressDialog.dismiss();
            }
        }
    };

}
