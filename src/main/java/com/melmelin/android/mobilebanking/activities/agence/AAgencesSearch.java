/*
 * Shows a search screen over a blurred background with a single text field, and asks for the soft
 * keyboard when no hardware keyboard is exposed. When Enter is pressed in that field, the typed
 * text goes to the AAgences activity in the extra "KSearchToMap", and this screen then closes
 * itself.
 */
package com.melmelin.android.mobilebanking.activities.agence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caisse.epargne.R;

/**
 * Activité qui effectue la recherche des agences affichées ensuite sur la carte
 */
public class AAgencesSearch extends Activity implements OnKeyListener {

	/**
	 * Receives the key events; onKey reads its text when Enter goes down.
	 */
	private EditText mSearchedString;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// FLAG_BLUR_BEHIND blurs whatever window lies beneath this one while the search screen is
		// shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.agences_search);
		
		
		TextView mClientName = (TextView) findViewById(R.id.titlebar);
		mClientName.setText(R.string.agence_recherche_title);

		mSearchedString = (EditText) findViewById(R.id.hidden_edit_text);
		mSearchedString.setOnKeyListener(this);
		final Configuration config = mSearchedString.getResources().getConfiguration();
		// The soft keyboard is requested only when the hardware keyboard is hidden; SHOW_IMPLICIT
		// makes this a request the input method may ignore.
		if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(mSearchedString, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** (non-Javadoc)
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    // If the event is a key-down event on the "enter" button
	    if ((v.getId() == R.id.hidden_edit_text) && (keyCode == KeyEvent.KEYCODE_ENTER)
	        && (event.getAction() == KeyEvent.ACTION_DOWN)) {

	    	// The text is taken as typed, so an empty field sends an empty string to the map.
	    	String s = mSearchedString.getText().toString();

	    	Intent searchIntent = new Intent(this, AAgences.class);
			searchIntent.putExtra("KSearchToMap", s);
			// CLEAR_TOP finishes any activities above an existing AAgences instance and brings
			// that instance forward, and finish() also removes this screen from the stack.
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(searchIntent);
			finish();

	    	
			// Returns false even after handling Enter, so the event is not reported as consumed.
			return false;
	    }
		return false;
	}
}
