/*
 * Shows the deferred debits of one account, loaded a page at a time from the server. onCreate
 * starts a worker thread that requests the first page. The result comes back as a message to
 * handlerDebitsDiff, which builds the list adapter. Each later page is requested with the
 * navigation buffer of the previous response and is handled by handlerDebitsDiffSuivant, which
 * appends it to the same list. The column headers change mSortType, and sortBy then reorders that
 * shared list in place. The static mPosSelected holds the highlighted row and is cleared on pause
 * and after every sort.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.virement.AVirement;
import com.melmelin.android.mobilebanking.adapters.ListDebitDiffAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffResult;
import com.melmelin.android.mobilebanking.commons.entities.DebitDiffere;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffDateCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffDateDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffLibelleCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffLibelleDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffMontantCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorDebitsDiffMontantDecroissant;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A single instance is the listener for its own view clicks, for keys on the progress dialog and
 * for list row clicks. Each callback tells its sources apart by view id or key code.
 */
public class ADebitsDiff extends ListActivity implements View.OnClickListener, DialogInterface.OnKeyListener,
		AdapterView.OnItemClickListener {

	/**
	 * These are positions passed to menu.getItem(), not item ids, so they must follow the item
	 * order in R.menu.history_menu.
	 */
	private final int MENU_VIREMENT = 0;
	private final int MENU_RICE = 1;
	private final int MENU_HOME = 2;
	private final int MENU_DECONNEXION = 3;

	/**
	 * Page size sent with every request, for the first page and for each next page.
	 */
	private final static int nbItem = 14;

	/**
	 * Current order of the list. It is applied again after each next page is appended, so new rows
	 * merge into the order the user chose.
	 */
	private Constantes.SortTypeHisto mSortType = Constantes.SortTypeHisto.DATEDECROISSANT;

	private Authent mAuthent = null;
	private CompteInterneSynt _ItemSynt = null;
	/**
	 * Latest server response. Its navigation buffer is the cursor for the next-page request, so it
	 * is overwritten on every load.
	 */
	private DebitDiffResult _debitDiffResult = null;
	/**
	 * Operation reference read from the launching intent and sent unchanged with every page
	 * request.
	 */
	private String mRefOp;
	/**
	 * The same list instance is handed to the adapter, so in-place sorts and addAll only show on
	 * screen after notifyDataSetChanged.
	 */
	private ArrayList<DebitDiffere> _listDebitsDiff = null;

	private ListView _listView;
	private ListDebitDiffAdapter ldda = null;
	Button nextButton = null;

	private Drawable mImgDesc;
	private Drawable mImgCroisSelected;
	private Drawable mImgCroisUnSelected;

	/**
	 * Position of the highlighted row, or -1 when no row is highlighted. Because it is static, its
	 * value outlives this instance, which is why onPause and sortBy reset it.
	 */
	public static int mPosSelected;
	private ImageView mImgSortDate;
	private ImageView mImgSortLib;
	private ImageView mImgSortMontant;
	private TextView mTxtViewNumCarte;

	private ProgressDialog progressDialog;
	/**
	 * Most recent worker thread. onKey interrupts it when the user backs out of the loading
	 * dialog.
	 */
	private Thread mThread;

	@Override
	protected void onPause() {
		// Clearing the selection here means that coming back to the screen shows no highlighted
		// row.
		mPosSelected = -1;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// ldda only exists after the first page has arrived, so before that there is nothing to
		// refresh.
		if (ldda != null) {
			ldda.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debits_diff);

		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.historique_title);

		((TextView) findViewById(android.R.id.empty)).setText(getString(R.string.historique_list_empty));
		Bundle extras = getIntent().getExtras();

		mRefOp = extras.getString("KDebitDiffRefOp");

		_listView = getListView();
		_listView.setEnabled(true);
		_listView.setFocusable(true);
		_listView.setOnItemClickListener(this);

		View button = findViewById(R.id.histo_sort_date);
		button.setOnClickListener(this);
		mImgSortDate = (ImageView) findViewById(R.id.histo_img_sort_date);
		mImgSortDate.setOnClickListener(this);
		button = findViewById(R.id.histo_sort_lib);
		button.setOnClickListener(this);
		mImgSortLib = (ImageView) findViewById(R.id.histo_img_sort_lib);
		mImgSortLib.setOnClickListener(this);
		button = findViewById(R.id.histo_sort_montant);
		button.setOnClickListener(this);
		mImgSortMontant = (ImageView) findViewById(R.id.histo_img_sort_montant);
		mImgSortMontant.setOnClickListener(this);

		mImgCroisSelected = getResources().getDrawable(R.drawable.fleche_haut_black);
		mImgDesc = getResources().getDrawable(R.drawable.fleche_bas_black);
		mImgCroisUnSelected = getResources().getDrawable(R.drawable.fleche_haut_grey);

		mTxtViewNumCarte = (TextView) findViewById(R.id.TextView_num_carte);

		// mAuthent is taken from the singleton only while a session ID exists. Otherwise it stays
		// null, and the branch below sends the user home.
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			mAuthent = Singleton.getInstance().getAuthent();
		}
		if (mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			if (HttpSoap.connectionAvailiable(this)) {
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				// Registering this activity as key listener routes the back key pressed during the
				// first load to onKey, which cancels the request.
				progressDialog.setOnKeyListener(this);
				progressDialog.show();

				// Without the account item no request can be built, so the activity closes without
				// loading.
				if (extras != null && extras.containsKey("KItemSynthese")) {
					_ItemSynt = (CompteInterneSynt) extras.getSerializable("KItemSynthese");
					if (extras.containsKey("KDebitDiffLibOp")) {
						String lib = extras.getString("KDebitDiffLibOp");
						// Keeps only the last 16 characters of the label after the title. For
						// example, a 20-character label keeps characters 4 to 19. A label shorter
						// than 16 characters makes substring throw
						// StringIndexOutOfBoundsException.
						lib = getString(R.string.debits_diff_cb_title)
								+ lib.substring(lib.length() - 16, lib.length());
						mTxtViewNumCarte.setText(lib);
					}

					Xiti.XitiRequest(mAuthent, "DebitDiffere", this);

					// First-page request: mode "D" with an empty navigation buffer. The handler
					// was created along with the activity, so its handleMessage runs on the main
					// thread and may touch views.
					mThread = new Thread(new Dialogue.thread_getDebitsDiff(handlerDebitsDiff, mAuthent.getSessionID(),
							_ItemSynt.getNumeroRib(), nbItem, "D", "", mRefOp));
					mThread.start();
				} else {
					finish();
				}
			} else {
				DialogUtils.makeToast(this);
				finish();
			}
		}
		// This runs on every path, including those that already called finish(), so mAuthent can
		// be null here.
		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_layout_histo_encours_cb) {
			Intent intentEnCoursCB = new Intent(this, AEnCoursCB.class);
			intentEnCoursCB.putExtra("KItemSynthese", _ItemSynt);
			intentEnCoursCB.putExtra("KAuthent", mAuthent);
			startActivity(intentEnCoursCB);
		} else if (v.getId() == R.id.btn_suivant_histo) {
			displayNextResult();
		} else if (v.getId() == R.id.histo_sort_date) {
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			if (mSortType == Constantes.SortTypeHisto.DATEDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.DATECROISSANT;
				mImgSortDate.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.DATEDECROISSANT;
				mImgSortDate.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		} else if (v.getId() == R.id.histo_img_sort_date) {
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			if (mSortType == Constantes.SortTypeHisto.DATEDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.DATECROISSANT;
				mImgSortDate.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.DATEDECROISSANT;
				mImgSortDate.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		} else if (v.getId() == R.id.histo_sort_lib) {
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);
			if (mSortType == Constantes.SortTypeHisto.LIBELLEDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.LIBELLECROISSANT;
				mImgSortLib.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.LIBELLEDECROISSANT;
				mImgSortLib.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		} else if (v.getId() == R.id.histo_img_sort_lib) {
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);
			if (mSortType == Constantes.SortTypeHisto.LIBELLEDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.LIBELLECROISSANT;
				mImgSortLib.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.LIBELLEDECROISSANT;
				mImgSortLib.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		} else if (v.getId() == R.id.histo_sort_montant) {
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);
			if (mSortType == Constantes.SortTypeHisto.MONTANTDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.MONTANTCROISSANT;
				mImgSortMontant.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.MONTANTDECROISSANT;
				mImgSortMontant.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		} else if (v.getId() == R.id.histo_img_sort_montant) {
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);
			if (mSortType == Constantes.SortTypeHisto.MONTANTDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.MONTANTCROISSANT;
				mImgSortMontant.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.MONTANTDECROISSANT;
				mImgSortMontant.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		}
	}

	/**
	 * Asks for the next page with mode "S" and the navigation buffer of the last response, and
	 * sends the result to handlerDebitsDiffSuivant. This dialog has no key listener, so onKey does
	 * not take part here. It relies on _debitDiffResult from an earlier load.
	 */
	private void displayNextResult() {
		progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
		progressDialog.setMessage(getString(R.string.common_progress_loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.show();

		mThread = new Thread(new Dialogue.thread_getDebitsDiff(handlerDebitsDiffSuivant, mAuthent.getSessionID(),
				_ItemSynt.getNumeroRib(), nbItem, "S", _debitDiffResult.getNavBuffer(), mRefOp));
		mThread.start();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					if (mThread != null && mThread.isAlive()) {
						mThread.interrupt();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						finish();
					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * A code of "0000" means success: a new adapter wraps the returned list, and the footer shows
	 * unless the navigation indicator is "F". Any other code is parsed as an int: 9998 sends the
	 * user home and finishes. In both cases the server message is shown. A null result ends the
	 * screen with a generic error. The dialog is dismissed in every case.
	 */
	private Handler handlerDebitsDiff = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			_debitDiffResult = (DebitDiffResult) bundle.getSerializable("KDebitsDiff");
			if (_debitDiffResult != null) {
				if (_debitDiffResult.getCodeRetour().equalsIgnoreCase("0000")) {
					TextView textView = (TextView) findViewById(R.id.TextView_cpt_number);
					// Header text is built from the account item, for example "<product label>
					// N°<short account number>".
					textView.setText(_ItemSynt.getLibelleTypeProduit() + " N\u00b0"
							+ _ItemSynt.getNumeroCompteReduit());
					_listDebitsDiff = _debitDiffResult.getLstDebsDiffs();
					ldda = new ListDebitDiffAdapter(ADebitsDiff.this, _listDebitsDiff);
					if (_debitDiffResult.getIndicNav().equalsIgnoreCase("F")) {
						ldda.setWithFooter(false);
					} else {
						ldda.setWithFooter(true);
					}
					_listView.setOnItemClickListener(ADebitsDiff.this);
					_listView.setAdapter(ldda);
					_listView.setFocusable(true);
					_listView.requestFocus();
				} else {
					// parseInt throws NumberFormatException if the return code is not numeric.
					switch (Integer.parseInt(_debitDiffResult.getCodeRetour())) {
					case 9998:
						DialogUtils.redirectToHome(ADebitsDiff.this);
						finish();
						break;
					default:
						break;
					}
					Toast.makeText(ADebitsDiff.this, _debitDiffResult.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ADebitsDiff.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Handles each next page. The returned items are appended to the existing list, not swapped
	 * in. The footer is switched off before sortBy, so sortBy skips its placeholder removal.
	 * Afterwards the footer is set again from the new navigation indicator, where "F" turns it
	 * off. Unlike the first-page handler, this one reads the result and the dialog without null
	 * checks.
	 */
	private Handler handlerDebitsDiffSuivant = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			_debitDiffResult = (DebitDiffResult) bundle.getSerializable("KDebitsDiff");
			if (_debitDiffResult.getCodeRetour().equalsIgnoreCase("0000")) {
				ldda.setWithFooter(false);
				_listDebitsDiff.addAll(_debitDiffResult.getLstDebsDiffs());
				// Sorting again after addAll places the new rows inside the current order instead
				// of leaving them at the end.
				sortBy(mSortType);
				if (_debitDiffResult.getIndicNav().equalsIgnoreCase("F")) {
					ldda.setWithFooter(false);
				} else {
					ldda.setWithFooter(true);
				}
				ldda.notifyDataSetChanged();
				_listView.setOnItemClickListener(ADebitsDiff.this);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} else {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The error path matches the first-page handler: 9998 sends the user home, and
				// every failure shows the server message.
				switch (Integer.parseInt(_debitDiffResult.getCodeRetour())) {
				case 9998:
					DialogUtils.redirectToHome(ADebitsDiff.this);
					finish();
					break;
				default:
					break;
				}
				Toast.makeText(ADebitsDiff.this, _debitDiffResult.getLibelleRetour(), Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * When the footer is on, the entry with id 99999999L is removed before sorting so it does not
	 * end up among real debits. If no such entry exists, nothing is removed; if there are several,
	 * only the last one is. Before a first page has loaded there is nothing to sort.
	 */
	private void sortBy(Constantes.SortTypeHisto sortType) {
		if (ldda == null) {
			return;
		}
		if (ldda.isWithFooter()) {
			// drop the footer placeholder item before sorting
			DebitDiffere itemNull = null;
			for (DebitDiffere item : _listDebitsDiff) {
				if (item.getId() == 99999999L) {
					itemNull = item;
				}
			}
			_listDebitsDiff.remove(itemNull);
		}
		// Positions change after reordering, so the old highlighted index would point to a
		// different debit.
		mPosSelected = -1;
		switch (sortType) {
		case DATECROISSANT:
			Collections.sort(_listDebitsDiff, new ComparatorDebitsDiffDateCroissant());
			break;
		case DATEDECROISSANT:
			Collections.sort(_listDebitsDiff, new ComparatorDebitsDiffDateDecroissant());
			break;
		case LIBELLECROISSANT:
			Collections.sort(_listDebitsDiff, new ComparatorDebitsDiffLibelleCroissant());
			break;
		case LIBELLEDECROISSANT:
			Collections.sort(_listDebitsDiff, new ComparatorDebitsDiffLibelleDecroissant());
			break;
		case MONTANTCROISSANT:
			Collections.sort(_listDebitsDiff, new ComparatorDebitsDiffMontantDecroissant());
			break;
		case MONTANTDECROISSANT:
			Collections.sort(_listDebitsDiff, new ComparatorDebitsDiffMontantCroissant());
			break;
		default:
			break;
		}
		// If the footer is still on, it is set once more before the redraw so that the adapter
		// shows it with the sorted rows.
		if (ldda.isWithFooter()) {
			ldda.setWithFooter(true);
		}
		ldda.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.history_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		menu.getItem(MENU_HOME).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
		menu.getItem(MENU_HOME).setTitle(getString(R.string.menu_button_home));
		if (_ItemSynt.getCodeCategorieProduit().equalsIgnoreCase("A")
				|| _ItemSynt.getCodeCategorieProduit().equalsIgnoreCase("B")) {
			menu.getItem(MENU_VIREMENT).setVisible(true);
		} else {
			menu.getItem(MENU_VIREMENT).setVisible(false);
		}

		if (_ItemSynt.getCodeCategorieProduit().equalsIgnoreCase("A")) {
			menu.getItem(MENU_RICE).setVisible(true);
		} else {
			menu.getItem(MENU_RICE).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			} else {
				Singleton.getInstance().destroySession(this);
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			Intent intentHome = new Intent(this, AHome.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
		} else if (item.getItemId() == R.id.menu_histo_rice) {
			Intent intentRice = new Intent(this, ARiceDetail.class);
			intentRice.putExtra("KItemSynthese", _ItemSynt);
			startActivity(intentRice);
		} else if (item.getItemId() == R.id.menu_histo_virement) {
			Intent intentVirement = new Intent(this, AVirement.class);
			intentVirement.putExtra("KVirementCompteToVirement", _ItemSynt.getNumeroRib());
			startActivity(intentVirement);
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view.getId() == R.id.btn_suivant_histo) {
			displayNextResult();
		} else {
			if (mPosSelected == position) {
				mPosSelected = -1;
			} else {
				mPosSelected = position;
			}
			ldda.notifyDataSetChanged();
		}
	}

	public static String mDetail;
}
