/*
 * Collects an SMS code for a transfer authentication step and confirms it with the server on a
 * background thread, whose reply reaches handlerANRValidAuthentication on the main thread. A reply
 * code of "0000" sets mAuthentSuccess and finishes with RESULT_OK. When the screen is destroyed
 * without that flag, and not for a configuration change, a cancellation is sent with the same
 * session ID. mThread and mProgressDialog are shared by validation, cancellation and onKey; a back
 * press interrupts a running request and finishes with RESULT_CANCELED.
 */
package com.melmelin.android.mobilebanking.activities.virement;

import android.app.Activity;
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

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class AVirementANRAuthent extends Activity implements View.OnClickListener, DialogInterface.OnKeyListener {

	// ----------------------------------
	// Members
	// ----------------------------------
	
	/**
	 * SMS code value
	 */
	private EditText mSmsCodeEditText; 
	
	/**
	 * ProgressDialog
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Holds the last request thread started, either validation or cancellation; onKey reads it to
	 * decide whether a back press should abort a running request.
	 */
	private Thread mThread;
	
	/**
	 * Set only by a "0000" reply, and before finish(), so that onDestroy knows not to cancel the
	 * authentication.
	 */
	private boolean mAuthentSuccess = false;
	
	// ----------------------------------
	// Override methods
	// ----------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.virement_anr_authent);
		
		((TextView)findViewById(R.id.titlebar)).setText(R.string.virement_anr_authent_title);
		
		mSmsCodeEditText = (EditText) findViewById(R.id.anr_code_sms_edittext);
		
		((Button)findViewById(R.id.button_valid_anr_authent)).setOnClickListener(this);
		
		// Passes the current authentication from the Singleton and the "VirementANR" tag to
		// Xiti.XitiRequest each time the screen is created.
		Xiti.XitiRequest(Singleton.getInstance().getAuthent(), "VirementANR", this);
	}
	
	@Override
	protected void onDestroy() {
		
		/*
		 * If authentication did not succeed, we cancel it on the server (a rotation keeps it)
		 */
		if (!mAuthentSuccess && !isChangingConfigurations()) {
			// The cancel path calls displayProgressDialog, and the dismissal just below then
			// closes that dialog again.
			this.cancelANRAuthenticationToServer();
		}
		
		// Also closes a dialog left showing by a validation request still in flight before the
		// window goes away.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		
		super.onDestroy();
	}
	
	// ----------------------------------
	// Local methods
	// ----------------------------------
	
	/**
	 * Check fields
	 * 
	 * @return True if all OK
	 */
	private boolean checkfield()
	{
		// Only emptiness is checked, so any non-empty text, spaces included, passes and is sent
		// exactly as typed.
		boolean rep = false;
		
		if (mSmsCodeEditText.getText().length() == 0) {
			Toast.makeText(this, this.getString(R.string.virement_anr_code_sms_not_set_toast), Toast.LENGTH_SHORT).show();
		} else {
			rep = true;
		}

		return rep;
	}
	
	/**
	 * Display ProgressDialog
	 */
	protected final void displayProgressDialog() {
		// Created once and reused for every request; the key listener lets onKey see a back press
		// while the spinner is up.
		if (this.mProgressDialog == null) {
			this.mProgressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			this.mProgressDialog.setMessage(this.getString(R.string.common_progress_loading));
			this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.mProgressDialog.setMax(100);
			this.mProgressDialog.setOnKeyListener(this);
		}
		
		this.mProgressDialog.show();
	}

	// ----------------------------------
	// Implements methods
	// ----------------------------------
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.button_valid_anr_authent:
			if (this.checkfield()) {
				// The code is sent only after checkfield passes, so an empty field never starts a
				// thread or shows the spinner.
				this.validANRAuthenticationToServer(mSmsCodeEditText.getText().toString());
			}
			break;
		}
	}
		
	// ----------------------------------
	// Handlers 
	// ----------------------------------
	
	private Handler handlerANRValidAuthentication = new Handler() {

		// Runs on the main thread, which created this Handler, so it may touch views and finish
		// the activity. Reads the RetourObject stored under "KANRCompleteCallBack"; a null result
		// leads to the technical-error toast.
		@Override
		public void handleMessage(Message msg) {

			RetourObject result = (RetourObject) msg.getData().getSerializable("KANRCompleteCallBack");

			/* Display result message of transaction */
			if (result != null) {
				
				if (result.getCodeRetour().equalsIgnoreCase("0000")) {
					
					// Set before finish() so that the onDestroy which follows skips the server
					// cancellation.
					mAuthentSuccess = true;
					
					AVirementANRAuthent.this.setResult(Activity.RESULT_OK);
					AVirementANRAuthent.this.finish();
				}
				else {
					
					// Any non-success code is parsed as an integer: 9998 sends the user home and
					// closes this screen with RESULT_CANCELED, while every other value keeps the
					// screen open so the code can be typed again. In both cases the server's label
					// is then shown as a toast.
					switch (Integer.parseInt(result.getCodeRetour()))
					{ 
					case 9998:
						DialogUtils.redirectToHome(AVirementANRAuthent.this);
						
						AVirementANRAuthent.this.setResult(Activity.RESULT_CANCELED);
						AVirementANRAuthent.this.finish();
						break;
					default:
						break;
					}
					Toast.makeText(AVirementANRAuthent.this, result.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(AVirementANRAuthent.this, AVirementANRAuthent.this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			}

			// Closes the spinner whatever the outcome, whether success, error code or null result.
			if(mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}
		
	};
	
	/**
	 * Validate ANR authentication on server
	 */
	private void validANRAuthenticationToServer(String pSmsCode) {
		// Without a connection, no dialog or thread is started; only DialogUtils.makeToast is
		// called.
		if (HttpSoap.connectionAvailiable(this)) {
			this.displayProgressDialog();
			mThread = new Thread(new Dialogue.thread_ANRCompleteCallBack(this.handlerANRValidAuthentication, 
																			Singleton.getInstance().getAuthent().getSessionID(),
																			pSmsCode));
			mThread.start();
		} else {
			DialogUtils.makeToast(this);
		}
	}
	
	/**
	 * Cancel ANR authentication on server
	 */
	private void cancelANRAuthenticationToServer() {
		// Unlike validation, a missing connection is not reported here; the cancellation is simply
		// not sent.
		if (HttpSoap.connectionAvailiable(this)) {
			this.displayProgressDialog();
			mThread = new Thread(new Dialogue.thread_ANRCancel(Singleton.getInstance().getAuthent().getSessionID()));
			mThread.start();
		}
	}
	
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		// Only the first ACTION_DOWN of the back key counts (repeat count 0), and only while the
		// request thread is still alive; the thread is then interrupted, the spinner closed and
		// the screen finished with RESULT_CANCELED.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    switch (keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		            if (event.getRepeatCount() == 0 && mThread != null && mThread.isAlive()) {
		            	mThread.interrupt();
		            	
		            	if (mProgressDialog.isShowing()) {
		            		mProgressDialog.dismiss();
		            	}
		            	this.setResult(Activity.RESULT_CANCELED);
		            	this.finish();
		            }
		            break;
		    }
		}
		// Returning false leaves the key to the dialog's own handling as well, in every case.
		return false;
	}
	
}
