/*
 * Lets the user pick an initial deposit, a duration in years and a monthly deposit, then compares
 * how the savings products carried by the launching intent would grow. Each value is shown both in
 * an EditText and on a SeekBar. A user drag on a bar rewrites the text. Losing focus, or an enter
 * or done action on a text, clamps and rounds the value and moves the bar back. The current values
 * live in mMontant, mDuree and mMontantMensuel, which every handler reads and writes. The compare
 * button runs a yearly simulation per recognised product and opens the result screen with the
 * results.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneComparator;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneGeneric;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneObject;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargne_Parents;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Singleton;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Écran de saisie du comparateur de simulations d'épargne.
 */
public class ASimulEpargneComparator extends Activity implements DialogInterface.OnKeyListener,
		View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Upper bound of the monthly deposit, set to MENS_MAX in onCreate; being static, it is shared
	 * by every instance of this screen.
	 */
	public static int mMensualiteMax;
	
	/**
	 * Lower bound of the monthly deposit, set to MENS_MIN in onCreate and also shared across
	 * instances.
	 */
	public static int mMensualiteMin;
	
	private EditText EDuree;
	
	private EditText EEcheance;
	
	private EditText EMontant;
	
	private SeekBar mSeekBarDuree;
	
	private SeekBar mSeekBarMensualite;
	
	private SeekBar mSeekBarMontant;
	
	/**
	 * Product list received in the intent extra "KSimulEpargneComparator"; launchComparaison walks
	 * its getListEpargne().
	 */
	private SimulEpargne_Parents mSimulEpargne;
	
	private TextView mTvDureeMax;
	
	private TextView mTvDureeMin;
	
	private TextView mTvMensMax;
	
	private TextView mTvMensMin;
	
	private final int DEFAULT_MONTANT = 1000;
	
	private final int DEFAULT_MONTANT_MAX = 15000;
	
	private final int DEFAULT_MONTANT_MIN = 500;
	
	private final int DUREE_MAX = 15;
	
	private final int DUREE_MIN = 2;
	
	private final int MENS_MIN = 50;
	
	private final int MENS_MAX = 500;
	
	private final int MENU_HOME = Menu.NONE;
	
	private final int MENU_DECONNEXION = Menu.FIRST;
	
	// Default
	private int mDefaultMontant;
	
	// Montant = placement initial, Mensualite = versement mensuel
	private int mDuree, mMontant, mMontantMensuel;
	
	private int mDureeMax, mDureeMin;
	
	private int mMontantMax, mMontantMin;
	
	private int mPrevDuree, mPrevMontant;
	
	private int mPrevEcheance;
	
	private ProgressDialog progressDialog;
	
	private int mStepDuree;
	
	private int mStepDureeMin;
	
	// Steps
	private int mStepMensualite, mStepMensualiteMax, mStepMensualiteMin;
	
	/**
	 * Amount granularity in euros. Amounts are kept as multiples of it and the amount bar counts
	 * steps above the minimum, so progress p means 50 × p + 500 euros.
	 */
	private int mStepMontant;
	
	/**
	 * Amount bounds counted in steps rather than euros: 15000 / 50 = 300 and 500 / 50 = 10, which
	 * gives the amount bar a range of 0 to 290.
	 */
	private int mStepMontantMax, mStepMontantMin;
	
	private Thread mThread;
	
	/**
	 * Running interest total for the product that calculLivretA is simulating. CalculSommeLivretA
	 * adds each year's interest to it, and calculLivretA reads it and then resets it, so it must
	 * be 0 when each product's loop starts.
	 */
	private float mTotInteretLivretA;
	
	private boolean initialized = false;
	
	/**
	 * Set by an enter or done action on the amount field, so that the focus loss this causes does
	 * not move the amount bar a second time. Cleared by the amount focus handler and by any user
	 * move of a seek bar.
	 */
	private boolean fromEnter = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simul_epargne_comparator);
		((TextView) findViewById(R.id.titlebar)).setText(getString(R.string.simul_epargne_comparator));
		Intent intent = getIntent();
		// The product list is required; without it the activity is finished.
		if (intent.getSerializableExtra("KSimulEpargneComparator") != null) {
			mSimulEpargne = (SimulEpargne_Parents) intent.getSerializableExtra("KSimulEpargneComparator");
		} else {
			finish();
		}
		// Min/max labels for monthly amount and duration
		mTvMensMin = (TextView) findViewById(R.id.simul_mensualite_min);
		mTvMensMax = (TextView) findViewById(R.id.simul_mensualite_max);
		mTvDureeMin = (TextView) findViewById(R.id.simul_tv_duree_min);
		mTvDureeMax = (TextView) findViewById(R.id.simul_tv_duree_max);
		
		// Default durée
		mDureeMin = DUREE_MIN;
		// mStepDureeMin is still 0 at this point because it is assigned further down, so the
		// starting duration is mDureeMin, 2 years, and the duration bar starts at progress 0.
		mDuree = mDureeMin + mStepDureeMin;
		mMontantMin = DEFAULT_MONTANT_MIN;
		mDureeMax = DUREE_MAX;
		mMontantMensuel = MENS_MIN;
		mMensualiteMin = MENS_MIN;
		mMensualiteMax = MENS_MAX;
		// Steps
		mStepDuree = 1;
		mStepMontant = 50;
		mStepMensualite = 50;
		// The monthly bar also moves in steps of 50: 500 / 50 = 10 and 50 / 50 = 1, so the bar
		// runs from 0 to 9.
		mStepMensualiteMax = mMensualiteMax / mStepMensualite;
		mStepMensualiteMin = mMensualiteMin / mStepMensualite;
		mStepDureeMin = DUREE_MIN;
		// 1000 / 50 = 20 steps, so the starting amount is 20 × 50 = 1000 euros.
		mDefaultMontant = DEFAULT_MONTANT / mStepMontant;
		mMontant = mDefaultMontant * mStepMontant;
		mMontantMax = DEFAULT_MONTANT_MAX;
		mStepMontantMax = mMontantMax / mStepMontant;
		mStepMontantMin = mMontantMin / mStepMontant;
		// Edit texts
		EMontant = (EditText) findViewById(R.id.EditTextPlacementInit);
		EDuree = (EditText) findViewById(R.id.EditTextSimulDuree);
		EEcheance = (EditText) findViewById(R.id.EditTextSimulMensualite);
		// Key events
		EEcheance.setOnEditorActionListener(this);
		EDuree.setOnEditorActionListener(this);
		EMontant.setOnEditorActionListener(this);
		EMontant.setRawInputType(Configuration.KEYBOARD_12KEY);
		EDuree.setRawInputType(Configuration.KEYBOARD_12KEY);
		EEcheance.setRawInputType(Configuration.KEYBOARD_12KEY);
		// Seek bars
		mSeekBarDuree = (SeekBar) findViewById(R.id.SeekBarSimulDuree);
		mSeekBarMensualite = (SeekBar) findViewById(R.id.SeekBarSimulMensualite);
		mSeekBarMontant = (SeekBar) findViewById(R.id.SeekBarSimulPlacement);
		mSeekBarDuree.setFocusable(false);
		mSeekBarMensualite.setFocusable(false);
		mSeekBarMontant.setFocusable(false);
		mSeekBarDuree.setOnSeekBarChangeListener(this);
		mSeekBarMensualite.setOnSeekBarChangeListener(this);
		mSeekBarMontant.setOnSeekBarChangeListener(this);
		// The duration bar counts whole years above the minimum, giving 15 - 2 = 13 positions.
		mSeekBarDuree.setMax(mDureeMax - mDureeMin);
		mSeekBarMontant.setMax(mStepMontantMax - mStepMontantMin);
		mSeekBarMensualite.setMax(mStepMensualiteMax - mStepMensualiteMin);
		// (50 / 50) - 1 = 0, so the monthly bar starts at its left end.
		mSeekBarMensualite.setProgress((mMontantMensuel / mStepMensualite) - mStepMensualiteMin);
		// Progress 10 maps back to 10 × 50 + 500 = 1000 euros, which matches the default amount
		// set above.
		mSeekBarMontant.setProgress(mStepMontantMin);
		mSeekBarDuree.setProgress(mDuree - mDureeMin);
		// Initial values
		EMontant.setText(Dialogue.getRound2Decimal(mMontant));
		EDuree.setText(String.valueOf(mDuree));
		EEcheance.setText(String.valueOf(mMontantMensuel));
		// Min/max labels
		((TextView) findViewById(R.id.simul_placement_min)).setText(Dialogue.getMontant("", mMontantMin, false));
		((TextView) findViewById(R.id.simul_placement_max)).setText(Dialogue.getMontant("", mMontantMax, false));
		mTvMensMin.setText(Dialogue.getMontant("", mMensualiteMin, false));
		mTvMensMax.setText(Dialogue.getMontant("", mMensualiteMax, false));
		mTvDureeMin.setText(String.valueOf(mDureeMin));
		mTvDureeMax.setText(String.valueOf(mDureeMax));
		EMontant.setOnFocusChangeListener(this);
		EDuree.setOnFocusChangeListener(this);
		EEcheance.setOnFocusChangeListener(this);
		
		// Hints
		EMontant.setHint(getString(R.string.simul_hint_montant));
		EDuree.setHint(getString(R.string.simul_hint_duree));
		EEcheance.setHint(getString(R.string.simul_hint_mensualite));
		
		// Move focus away from the edit texts
		findViewById(R.id.dummyL).requestFocus();
		EMontant.clearFocus();
		
		if (!initialized) {
			initialized = true;
		}
	}
	
	// Back key: interrupts the running thread and closes the screen
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first key-down of Back, and only while mThread is alive. The method
		// always returns false, so the key still goes on to the dialog's default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (event.getRepeatCount() == 0) {
						if (this.mThread != null && mThread.isAlive()) {
							mThread.interrupt();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							this.finish();
						}
					}
					break;
			}
		}
		return false;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are handled. The setProgress calls made by the focus and editor handlers
		// arrive with fromUser false, so they never rewrite the text.
		if (fromUser) {
			if (seekBar.getId() == R.id.SeekBarSimulPlacement) {
				if (progress == 0) {
					mMontant = getNearest(mMontantMin, mStepMontant);
				} else {
					// Progress counts steps above the minimum: progress 15 gives 50 × 15 + 10 × 50
					// = 1250 euros. Progress 0 goes through getNearest instead, which yields
					// mMontantMin, 500.
					mMontant = (mStepMontant * progress) + (mStepMontantMin * mStepMontant);
				}
				EMontant.setText(Dialogue.getRound2Decimal(mMontant));
			} else if (seekBar.getId() == R.id.SeekBarSimulDuree) {
				if (progress == 0) {
					mDuree = mDureeMin;
				} else {
					// mStepDureeMin equals mDureeMin (2) here, so progress 5 gives 7 years.
					mDuree = mStepDureeMin + progress;
				}
				EDuree.setText(String.valueOf(mDuree));
			} else if (seekBar.getId() == R.id.SeekBarSimulMensualite) {
				if (progress == 0) {
					mMontantMensuel = mMensualiteMin;
				} else {
					// Progress 3 gives 50 × 3 + 1 × 50 = 200 euros a month.
					mMontantMensuel = (mStepMensualite * progress) + (mStepMensualiteMin * mStepMensualite);
				}
				EEcheance.setText(String.valueOf(mMontantMensuel));
			}
			// After a user move of any bar, a pending enter flag no longer applies.
			fromEnter = false;
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	// Parses a formatted amount (spaces, euro sign, comma decimal separator)
	private float convertStringToFloat(String montant) {
		// Example: "1 250,50 €" becomes "1250.50" and parses to 1250.5. Text that still does not
		// parse falls back to the current mMontant instead of throwing.
		montant = montant.replaceAll("\\s+", "");
		montant = montant.replaceAll("€", "");
		montant = montant.replaceAll(",", ".");
		return NumberUtils.toFloat(montant, mMontant);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.EditTextPlacementInit) {
			if (hasFocus == false) {
				if (EMontant.getText().length() > 0) {
					float amount = convertStringToFloat(EMontant.getText().toString());
					// The amount is clamped to 500..15000, truncated to whole euros, then rounded
					// to the step. For example, 1234 becomes 1250 and the bar moves to 1250 / 50 -
					// 10 = 15.
					if (amount < mMontantMin) {
						mMontant = getNearest(mMontantMin, mStepMontant);
					} else if (amount > mMontantMax) {
						mMontant = getNearest(mMontantMax, mStepMontant);
					} else {
						mMontant = (int) amount;
					}
					mMontant = getNearest(mMontant, mStepMontant);
					EMontant.setText(String.valueOf(mMontant));
					// Skipped right after an enter or done action, which has already moved the bar
					// itself.
					if (mMontant != mPrevMontant && !fromEnter) {
						mSeekBarMontant.setProgress((mMontant / mStepMontant) - (mMontantMin / mStepMontant));
					}
				} else {
					// An emptied field is refilled with the last accepted amount.
					EMontant.setText(String.valueOf(mMontant));
				}
				fromEnter = false;
			}
		} else if (v.getId() == R.id.EditTextSimulMensualite) {
			if (hasFocus == false) {
				if (EEcheance.getText().length() > 0) {
					// Anything that is not a whole number keeps the current monthly amount.
					int mens = NumberUtils.toInt(EEcheance.getText().toString(), mMontantMensuel);
					// Monthly deposits are clamped to 50..500 but not rounded to the step. 175 is
					// kept as typed, and the bar goes to 175 / 50 - 1 = 2 by integer division.
					if (mens < mMensualiteMin) {
						mMontantMensuel = mMensualiteMin;
					} else if (mens > mMensualiteMax) {
						mMontantMensuel = mMensualiteMax;
					} else {
						mMontantMensuel = mens;
					}
					EEcheance.setText(String.valueOf(mMontantMensuel));
					if (mMontantMensuel != mPrevEcheance && !fromEnter) {
						mSeekBarMensualite.setProgress((mMontantMensuel / mStepMensualite) - (mMensualiteMin / mStepMensualite));
					}
				} else {
					EEcheance.setText(String.valueOf(mMontantMensuel));
				}
			}
		} else if (v.getId() == R.id.EditTextSimulDuree) {
			if (hasFocus == false) {
				if (EDuree.getText().length() > 0) {
					int duree = NumberUtils.toInt(EDuree.getText().toString(), mDuree);
					// Only the lower bound is checked here. getNearestDate then rounds to whole
					// years and also caps at 15, so 20 becomes 15 and the bar goes to 13.
					if (duree < mDureeMin) {
						mDuree = mDureeMin;
					} else {
						mDuree = duree;
					}
					mDuree = getNearestDate(mDuree, mStepDuree);
					EDuree.setText(String.valueOf(mDuree));
					
					if (mDuree != mPrevDuree && !fromEnter) {
						mSeekBarDuree.setProgress((mDuree / mStepDuree) - (mDureeMin / mStepDuree));
					}
				} else {
					EDuree.setText(String.valueOf(mDuree));
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item One
		menu.add(0, MENU_HOME, Menu.NONE, this.getString(R.string.menu_button_home));
		// Item Two
		menu.add(0, MENU_DECONNEXION, Menu.NONE, this.getString(R.string.menu_button_connect));
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item indexes follow the order of the adds in onCreateOptionsMenu. Item 1 reads connect
		// or disconnect depending on whether the shared session holds a session id.
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(1).setTitle(this.getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
		menu.getItem(0).setTitle(this.getString(R.string.menu_button_home));
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case MENU_HOME:
				// Going back home
				intent = new Intent(this, AHome.class);
				// CLEAR_TOP brings back an existing home activity in the task, closing those above
				// it, instead of stacking a new one over this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				return true;
			case MENU_DECONNEXION:
				// Uses the same session test as onPrepareOptionsMenu: without a session the item
				// opens login, otherwise it ends the session.
				if (Singleton.getInstance().getAuthent().getSessionID() == null) {
					// Going to the login screen
					intent = new Intent(this, AAuthent.class);
					this.startActivity(intent);
				} else {
					Singleton.getInstance().destroySession(this);
				}
				return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.simul_button_comparer) {
			this.launchComparaison();
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
		// The unspecified and done actions run the same steps. They restore an empty field, round
		// and clamp the value, and move the bar. Then they move focus to the dummy view and hide
		// the keyboard.
		if (v.getId() == R.id.EditTextPlacementInit) {
			switch (keyCode) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
					// Set before focus moves away, so the amount focus handler that this triggers
					// does not move the bar again.
					fromEnter = true;
					if (EMontant.getText().toString().length() <= 0) {
						EMontant.setText(String.valueOf(mMontant));
					}
					float amount = convertStringToFloat(EMontant.getText().toString());
					// getNearest both rounds to 50 and clamps to 500..15000, so 80 becomes 500 and
					// the bar goes to 0.
					mMontant = getNearest((int) amount, mStepMontant);
					EMontant.setText(String.valueOf(mMontant));
					mSeekBarMontant.setProgress((mMontant / mStepMontant) - (mMontantMin / mStepMontant));
					// Moving focus to the dummy view makes the field lose focus, which runs
					// onFocusChange for it.
					findViewById(R.id.dummyL).requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(R.id.dummyL).getWindowToken(), 0);
					break;
				case EditorInfo.IME_ACTION_DONE:
					fromEnter = true;
					if (EMontant.getText().toString().length() <= 0) {
						EMontant.setText(String.valueOf(mMontant));
					}
					float amountD = convertStringToFloat(EMontant.getText().toString());
					mMontant = getNearest((int) amountD, mStepMontant);
					EMontant.setText(String.valueOf(mMontant));
					mSeekBarMontant.setProgress((mMontant / mStepMontant) - (mMontantMin / mStepMontant));
					findViewById(R.id.dummyL).requestFocus();
					InputMethodManager immD = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					immD.hideSoftInputFromWindow(findViewById(R.id.dummyL).getWindowToken(), 0);
					break;
			}
		} else if (v.getId() == R.id.EditTextSimulDuree) {
			switch (keyCode) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
					if (EDuree.getText().toString().length() <= 0) {
						EDuree.setText(String.valueOf(mDuree));
					}
					int dure = Integer.parseInt(EDuree.getText().toString());
					// getNearestDate keeps the result within 2..15 years; for example, 1 becomes 2
					// and the bar goes to 0.
					mDuree = getNearestDate(dure, mStepDuree);
					EDuree.setText(String.valueOf(mDuree));
					mSeekBarDuree.setProgress((mDuree / mStepDuree) - (mDureeMin / mStepDuree));
					findViewById(R.id.dummyL).requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(R.id.dummyL).getWindowToken(), 0);
					break;
				case EditorInfo.IME_ACTION_DONE:
					if (EDuree.getText().toString().length() <= 0) {
						EDuree.setText(String.valueOf(mDuree));
					}
					int dureD = Integer.parseInt(EDuree.getText().toString());
					mDuree = getNearestDate(dureD, mStepDuree);
					EDuree.setText(String.valueOf(mDuree));
					mSeekBarDuree.setProgress((mDuree / mStepDuree) - (mDureeMin / mStepDuree));
					findViewById(R.id.dummyL).requestFocus();
					InputMethodManager immD = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					immD.hideSoftInputFromWindow(findViewById(R.id.dummyL).getWindowToken(), 0);
					break;
			}
		} else if (v.getId() == R.id.EditTextSimulMensualite) {
			switch (keyCode) {
				case EditorInfo.IME_ACTION_DONE:
					if (EEcheance.getText().toString().length() <= 0) {
						EEcheance.setText(String.valueOf(mMontantMensuel));
					}
					// The monthly value is taken as typed here. onFocusChange clamps it to 50..500
					// once focus moves to the dummy view just below.
					mMontantMensuel = Integer.parseInt(EEcheance.getText().toString());
					mSeekBarMensualite.setProgress((mMontantMensuel / mStepMensualite) - (mMensualiteMin / mStepMensualite));
					findViewById(R.id.dummyL).requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(R.id.dummyL).getWindowToken(), 0);
					break;
				case EditorInfo.IME_ACTION_UNSPECIFIED:
					if (EEcheance.getText().toString().length() <= 0) {
						EEcheance.setText(String.valueOf(mMontantMensuel));
					}
					mMontantMensuel = Integer.parseInt(EEcheance.getText().toString());
					mSeekBarMensualite.setProgress((mMontantMensuel / mStepMensualite) - (mMensualiteMin / mStepMensualite));
					findViewById(R.id.dummyL).requestFocus();
					InputMethodManager immD = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					immD.hideSoftInputFromWindow(findViewById(R.id.dummyL).getWindowToken(), 0);
					break;
			}
		}
		// Returning false lets the editor also apply its default handling of the action.
		return false;
	}
	
	// Rounds to the nearest step, bounded by the min/max amount
	private int getNearest(int montant, int Step) {
		// Math.round rounds halves up: 1225 / 50 = 24.5 becomes 25, giving 1250. The result is
		// then bounded by the amount limits, whatever step is passed.
		double diff = (double) montant / Step;
		long mult = Math.round(diff);
		int nearest = (int) (Step * mult);
		if (nearest < mMontantMin) {
			nearest = mMontantMin;
		}
		if (nearest > mMontantMax) {
			nearest = mMontantMax;
		}
		return nearest;
	}
	
	// Rounds to the nearest step, bounded by the min/max duration
	private int getNearestDate(int montant, int Step) {
		// With the step of 1 used here this only clamps: 0 becomes 2 and 16 becomes 15.
		double diff = (double) montant / Step;
		long mult = Math.round(diff);
		int nearest = (int) (Step * mult);
		if (nearest < mDureeMin) {
			nearest = mDureeMin;
		}
		if (nearest > mDureeMax) {
			nearest = mDureeMax;
		}
		return nearest;
	}
	
	// SIMULATION
	private void launchComparaison() {
		
		SimulEpargneComparator comparator = new SimulEpargneComparator();
		ArrayList<SimulEpargneObject> listObject = new ArrayList<SimulEpargneObject>();
		// on prends les epargnes une par une
		for (SimulEpargneGeneric simulEpargne : mSimulEpargne.getListEpargne()) {
			if (simulEpargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_livret_a))) {
				// calculLivretA leaves the title unset, so each caller sets it, whereas calculPel
				// sets its own.
				SimulEpargneObject livretA = calculLivretA(mDuree, simulEpargne.getTaux(), mMontant, mMontantMensuel, simulEpargne.getMtMaxVersInit());
				livretA.setTitreEpargne(getString(R.string.simul_epargne_livret_a));
				listObject.add(livretA);
			} else if (simulEpargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel))) {
				SimulEpargneObject cel = calculLivretA(mDuree, simulEpargne.getTaux(), mMontant, mMontantMensuel, Math.round(simulEpargne.getMtMaxVersInit()));
				cel.setTitreEpargne(getString(R.string.simul_epargne_cel));
				listObject.add(cel);
			} else if (simulEpargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel))) {
				listObject.add(calculPel(mDuree, simulEpargne.getTaux(), mMontant, mMontantMensuel, 0f, simulEpargne.getMtMaxVersInit()));
			} else if (simulEpargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_lep))) {
				SimulEpargneObject lep = calculLivretA(mDuree, simulEpargne.getTaux(), mMontant, mMontantMensuel, Math.round(simulEpargne.getMtMaxVersInit()));
				lep.setTitreEpargne(getString(R.string.simul_epargne_lep));
				listObject.add(lep);
			} else if (simulEpargne.getNomEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_ldd))) {
				SimulEpargneObject ldd = calculLivretA(mDuree, simulEpargne.getTaux(), mMontant, mMontantMensuel, Math.round(simulEpargne.getMtMaxVersInit()));
				ldd.setTitreEpargne(getString(R.string.simul_epargne_ldd));
				listObject.add(ldd);
			}
		}
		// The result screen receives the user's inputs along with the per-product results.
		comparator.setListEpargne(listObject);
		comparator.setPlacementInitial(mMontant);
		comparator.setVersementMensuel(mMontantMensuel);
		comparator.setDuree(mDuree);
		Intent intentComparatorResult = new Intent(this, ASimulEpargneComparatorResult.class);
		intentComparatorResult.putExtra("KSimulEpargneComparatorResult", comparator);
		startActivity(intentComparatorResult);
	}
	
	// Yearly simulation for passbook-type savings (Livret A, CEL, LEP, LDD)
	private SimulEpargneObject calculLivretA(int duree, float taux, int montant, float versementMensuel, int montantMax) {
		// Each year's deposits plus interest accumulate in nMontantTotal, which excludes the
		// initial amount. Every later year earns interest on the initial amount plus that total,
		// so interest compounds yearly.
		float interetTot = 0;
		float nMontantTotal = 0;
		float[] each = new float[duree];
		SimulEpargneObject livret = new SimulEpargneObject();
		livret.setTauxEpargne(taux);
		// On definit l'interet pour chaque annee
		for (int j = 0; j <= (duree - 1); j++) {
			float nInteret;
			// The first year is recognised by a zero running total. It passes premiereAnnee, which
			// makes CalculSommeLivretA leave out the first monthly deposit.
			if (nMontantTotal == 0) {
				nInteret = CalculSommeLivretA(new Date(j, 0, 1), new Date(j, 11, 31), montant, versementMensuel, taux / 100, montantMax, true);
			} else {
				nInteret = CalculSommeLivretA(new Date(j, 0, 1), new Date(j, 11, 31), nMontantTotal + montant, versementMensuel, taux / 100, montantMax, false);
			}
			interetTot += nInteret;
			nMontantTotal += nInteret;
			// The cast applies to nMontantTotal only: a total of 588.25 with an initial 1000 is
			// stored as 1588.
			each[j] = (int) nMontantTotal + montant;
		}
		// Capital
		livret.setCapitalATerme(montant + nMontantTotal);
		// The interest total comes from mTotInteretLivretA, filled by this loop's
		// CalculSommeLivretA calls and passed through roundTwoDecimals. It is then reset so the
		// next product starts at zero.
		livret.setInteretTotalEpargne((float) ASimulEpargneResult.roundTwoDecimals(mTotInteretLivretA));
		livret.setProgressListCapital(each);
		mTotInteretLivretA = 0;
		return livret;
	}
	
	// Returns the amount deposited plus the interest for one year, capped by montantMax
	private float CalculSommeLivretA(java.util.Date ddebut, java.util.Date dfin, float nMontantInit, float nMontantRegul, float nTaux, int montantMax, boolean premiereAnnee) {
		float nMontantInteret = 0;
		float nMontantVerse = 0;
		if (ddebut.getDate() != 1 || ddebut.getMonth() != 0) {
			int nQuinzaine = (dfin.getMonth() - ddebut.getMonth()) * 2;
			if (ddebut.getDate() <= 15) {
				nQuinzaine = nQuinzaine + 1;
			}
		}
		if (ddebut.getDate() != 1 || ddebut.getMonth() != 0) {
			int nQuinzaine = ((dfin.getMonth() - (ddebut.getMonth() + 1)) * 2) + 1;
		}
		
		// With monthly deposits the year is simulated month by month. Month i earns a twelfth of
		// the yearly rate on the opening balance plus i deposits.
		if (nMontantRegul > 0) {
			for (int i = 0; i < 12; i++) {
				float nMontantInteretRegul;
				// Below the cap, take an opening balance of 1000, a deposit of 50 and a rate of
				// 0.03. Interest is the sum over i = 0..11 of (1000 + 50i) × 0.0025 = 38.25, and
				// deposits total 600, or 550 in the first year.
				if (nMontantInit + nMontantRegul + nMontantVerse < montantMax) {
					nMontantInteretRegul = (((i * nMontantRegul) + nMontantInit) * (nTaux / 12f));
					nMontantInteret += nMontantInteretRegul;
					nMontantVerse += nMontantRegul;
					// In the first year the first month's deposit is taken back out, so that year
					// counts 11 deposits.
					if (premiereAnnee) {
						nMontantVerse -= nMontantRegul;
						premiereAnnee = false;
					}
				} else if (nMontantInit + nMontantRegul + nMontantVerse < (montantMax + nMontantRegul)) {
					float dif = (nMontantInit + nMontantRegul + nMontantVerse) - (montantMax + nMontantRegul);
					if (dif < 0) {
						dif *= -1;
					}
					nMontantInteretRegul = (((i * dif) + nMontantInit) * (nTaux / 12f));
					nMontantInteret += nMontantInteretRegul;
					nMontantVerse += dif;
					if (premiereAnnee) {
						nMontantVerse -= dif;
						premiereAnnee = false;
					}
				} else {
					// Once the cap is reached, the interest gathered so far is replaced by a full
					// year's interest on the opening balance.
					nMontantInteret = nMontantInit * nTaux;
				}
			}
		} else {
			// Without monthly deposits the year earns the plain yearly rate on the opening
			// balance; for example, 1000 at 0.03 gives 30.
			nMontantInteret = (nMontantInit * nTaux);
			
		}
		nMontantInteret = (100 * nMontantInteret) / 100;
		
		// Accumulated for calculLivretA, which reports it as the product's total interest.
		mTotInteretLivretA += nMontantInteret;
		// The return excludes nMontantInit, and the caller adds it back when computing the next
		// balance.
		return nMontantVerse + nMontantInteret;
	}
	
	// PEL simulation, interest rounded down to 2 decimals
	private SimulEpargneObject calculPel(int duree, float taux, int montant, int versement, float tauxAssurance, int montantMax) {
		SimulEpargneObject pel = new SimulEpargneObject();
		float mTotInteretPel = 0, nMontantVerse = 0;
		double nMontantInteret = 0, nMontantInteretRegul;
		// Unlike in calculLivretA, the running total starts at the initial amount and includes the
		// deposits and the interest added each year.
		float nMontantTotal = montant;
		// Monthly rate: the yearly percentage divided by 100 and by 12, so taux 2 gives about
		// 0.001667.
		double tauxQuizaine = (taux / 100) / 12;
		float[] listvaleur = new float[duree];
		for (int i = 0; i < duree; i++) {
			nMontantInteretRegul = 0;
			// Only even j count, so 0, 2, …, 22 give 12 months per year.
			for (int j = 0; j < 23; j++) {
				if (j % 2 == 0) {
					// The deposit comes from the mMontantMensuel field, the same value
					// launchComparaison passes as versement. It is added while the total stays
					// below montantMax; once a full deposit would reach the cap, only the
					// remaining room is added, truncated to whole euros.
					if (mMontantMensuel + nMontantTotal < montantMax) {
						nMontantVerse += mMontantMensuel;
						nMontantTotal += mMontantMensuel;
					} else if (mMontantMensuel + nMontantTotal < (mMontantMensuel + montantMax)) {
						float dif = (mMontantMensuel + nMontantTotal) - (mMontantMensuel + montantMax);
						if (dif < 0) {
							dif *= -1;
						}
						nMontantVerse += (int) dif;
						nMontantTotal += (int) dif;
					}
					// Each month earns interest on the total after that month's deposit, passed
					// through roundTwoDecimals. With 1000 plus 50 at taux 2, the first month earns
					// 1050 × 0.02 / 12 = 1.75.
					nMontantInteret = ASimulEpargneResult.roundTwoDecimals((nMontantTotal * tauxQuizaine));
					mTotInteretPel += nMontantInteret;
					nMontantInteretRegul += ASimulEpargneResult.roundTwoDecimals(nMontantInteret);
				}
			}
			// Monthly interest joins the balance only at year end, so it compounds yearly. The
			// value stored for each year is truncated to whole euros.
			nMontantTotal += ASimulEpargneResult.roundTwoDecimals(nMontantInteretRegul);
			listvaleur[i] = (int) nMontantTotal;
		}
		
		pel.setInteretTotalEpargne(mTotInteretPel);
		pel.setCapitalATerme(nMontantTotal);
		pel.setTauxEpargne(taux);
		pel.setTitreEpargne(getString(R.string.simul_epargne_pel));
		pel.setProgressListCapital(listvaleur);
		return pel;
	}
}
