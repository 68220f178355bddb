/*
 * Collects an SMS code and sends it, with the session id and an action string from the launching
 * intent, to the ANR service on a background thread. The reply comes back through callbackHandler
 * on the main thread. The result starts as RESULT_CANCELED and becomes RESULT_OK only on a "0000"
 * reply, which also sets authenticated so that onDestroy sends no cancel request. requestThread
 * holds the latest request so that the back key can interrupt it.
 */
package com.melmelin.android.mobilebanking.activities.anr;

import android.app.Activity;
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
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

/**
 * Gère l'activité d'authentification ANR<br>
 */
public class AGestionANR extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener {

	private EditText codeSmsEditText;
	/**
	 * Copied unchanged into the service request; it stays null unless the extras contain
	 * KANRMessage.
	 */
	private String sessionAction;
	/**
	 * Holds the latest thread, whether submit or cancel, since each request replaces it; onKey
	 * interrupts it only while it is alive.
	 */
	private Thread requestThread;
	/**
	 * Set only by a "0000" reply, and read by onDestroy to decide whether to cancel.
	 */
	private boolean authenticated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.titlebar)).setText(R.string.virement_anr_authent_title);

		codeSmsEditText = (EditText) findViewById(R.id.anr_code_sms_edittext);

		((Button) findViewById(R.id.button_valid_anr_authent)).setOnClickListener(this);

		Bundle extra = getIntent().getExtras();
		// The action is read only when the message key is present, so an intent carrying
		// KANRAction alone leaves sessionAction null.
		if (extra != null && extra.containsKey("KANRMessage")) {
			((TextView) findViewById(R.id.anr_message2)).setText(extra.getString("KANRMessage"));
			sessionAction = extra.getString("KANRAction");
		}

		// Default result, so leaving the screen in any way other than a "0000" reply reports
		// cancellation to the caller.
		setResult(Activity.RESULT_CANCELED);
	}

	/**
	 * Handler rappelé après l'appel du service ANR
	 */
	private Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker posts its reply as a Serializable under KANRCompleteCallBack; null is
			// treated as a technical failure.
			RetourObject retour = (RetourObject) msg.getData().getSerializable("KANRCompleteCallBack");

			if (retour != null) {
				if (retour.getCodeRetour().equalsIgnoreCase("0000")) {
					// The flag is set before finish so that the following onDestroy skips the
					// cancel request.
					authenticated = true;
					setResult(Activity.RESULT_OK);
					finish();
				} else if(Integer.parseInt(retour.getCodeRetour()) == 9998){
					startPulsar();
				}else {
					Toast.makeText(AGestionANR.this, retour.getLibelleRetour(), Toast.LENGTH_LONG).show();

				}
			} else {
				Toast.makeText(AGestionANR.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.instance.trackPage("Affichage_popup_Requete_non_aboutie", context);
			}
			
			// Runs on every branch, including after finish, so the progress indicator shown on
			// submit is always removed.
			hideProgress();
		}
	};

	@Override
	protected void onDestroy() {
		// Any close before a successful reply sends a cancel request for the session; a rotation is
		// no close. Nothing is sent when the network is unavailable.
		if (!authenticated && !isChangingConfigurations())
			cancelAuthentication();

		super.onDestroy();
	}

	/**
	 * Valide l'authentification.
	 */
	private void submitAuthentication() {
		if (HttpSoap.isNetworkAvailable(this)) {
			showProgress(this);
			// The session id is read from the shared Singleton at send time, and the code is sent
			// as typed, without trimming.
			requestThread = new Thread(new Dialogue.thread_ANRCodeCompleteCallBack(callbackHandler, Singleton.getInstance().getAuthent().getSessionId(), codeSmsEditText.getText().toString(),
					sessionAction));

			requestThread.start();
		} else {
			DialogUtils.showNoConnectionToast(this);
		}
	}

	/**
	 * Annule l'authentification (si l'activité est fermée avant que l'authentification ne soit valide).
	 */
	private void cancelAuthentication() {
		if (HttpSoap.isNetworkAvailable(this)) {
			showProgress(this);
			requestThread = new Thread(new Dialogue.thread_ANRCancel(Singleton.getInstance().getAuthent().getSessionId()));
			requestThread.start();
		}
	}

	/**
	 * Vérifie si le formulaire est rempli correctement.<br>
	 * Si des erreurs sont trouvées, un Toast d'erreur est affiché.
	 * 
	 * @return true si le formulaire est valide
	 */
	private boolean hasValidCode() {
		// Only emptiness is checked, so any non-empty text, including spaces, passes.
		if (codeSmsEditText.getText().length() == 0) {
			Toast.makeText(this, getString(R.string.virement_anr_code_sms_not_set_toast), Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_valid_anr_authent:
				if (hasValidCode())
					submitAuthentication();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.anr_authent;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts once per back press: only on key-down, and repeats are ignored.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Back closes the screen here only while a request is running; otherwise nothing
			// happens.
			if (this.requestThread != null && this.requestThread.isAlive()) {
				this.requestThread.interrupt();
				hideProgress();
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		// The key is never consumed, so the dialog's normal back handling still runs.
		return false;
	}
}
