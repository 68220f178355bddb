/*
 * Shows the transaction history of one account passed in the launching intent, fetching it page by
 * page from a server on a background thread. onCreate checks the network, reads the account from
 * the extras and starts the first request. historyHandler receives that response on the UI thread,
 * fills the balance header and builds the list adapter. Later pages are requested from the
 * next-page row, and pageHandler appends them to the same operations list. The date, label and
 * amount headers pick a sort order that sortOperations applies in place, while the progress
 * dialog, the last response and the request thread are shared by all these steps.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.ListHistoriqueAdapter;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.SortTypeHisto;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoDateCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoDateDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoLibelleCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoLibelleDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoMontantCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoMontantDecroissant;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;

public class AHistoriqueALD extends AbstractListActivity implements DialogInterface.OnKeyListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Account read from the "KItemSynthese" extra; it supplies the account number sent with each
	 * request and the balance and card amounts shown in the header.
	 */
	private DashDetailCompte accountDetail;
	/**
	 * Type label from the "KItemSyntheseLibTypeALD" extra, placed before the masked account number
	 * in the header.
	 */
	private String accountLabel;
	/**
	 * Last server response. Its continuation buffer feeds the next-page request, so it must be
	 * non-null before requestNextPage runs.
	 */
	private Historique historique = null;
	private ListView listView;
	/**
	 * Kept so the back key on the progress dialog can interrupt a request that is still running.
	 */
	private Thread requestThread;
	/**
	 * Black up and down arrows mark the active sort column and its direction; the grey arrow marks
	 * the two inactive columns.
	 */
	private Drawable arrowDownDrawable, arrowUpDrawable, arrowGreyDrawable;
	private ProgressDialog progressDialog;
	/**
	 * Static, so every instance shares it; it is reset to -1 on pause and whenever the list is
	 * re-sorted.
	 */
	public static int selectedPosition;

	/**
	 * Runs on the UI thread with each later page, from requests started by requestNextPage.
	 */
	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			Bundle b = msg.getData();
			// Saved so that a page with no usable response leaves the earlier response, and its
			// continuation buffer, in place for another try.
			Historique previous = historique;
			try {
				// The dialog is closed first, and any exception from it is swallowed so the
				// response is still processed.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception we) {

			}
			historique = (Historique) b.getSerializable("KHistorique");
			if (historique != null && historique.getReturnCode() != null) {
				if (historique.getReturnCode().equalsIgnoreCase("0000")) {
					// Footer is turned off before sorting so sortOperations skips placeholder
					// removal; the flag is then set again from the new page's indicator.
					adapter.setWithFooter(false);
					// Appends the new page to the list already shown, then re-applies the current
					// sort so the merged rows follow the chosen order.
					operations.addAll(historique.getOperations());
					sortOperations(sortType);
					// Indicator "F" drops the next-page row; any other value keeps it, so the user
					// can request more.
					if (historique.getIndicateurNav().equalsIgnoreCase("F")) {
						adapter.setWithFooter(false);
					} else {
						adapter.setWithFooter(true);
					}
					adapter.notifyDataSetChanged();
					listView.setOnItemClickListener(AHistoriqueALD.this);

				} else {
					// Code 9998 shows the session-expired dialog and closes the screen. Every code
					// other than "0000", 9998 included, then shows the server's message.
					switch (Integer.parseInt(historique.getReturnCode())) {
					case 9998:
						DialogUtils.showSessionExpired(AHistoriqueALD.this);
						finish();
						break;
					default:
						break;
					}
					Toast.makeText(AHistoriqueALD.this, historique.getReturnMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				// Restores the earlier response so the rows already shown and the continuation
				// buffer stay usable.
				historique = previous;
				Toast.makeText(AHistoriqueALD.this, getString(R.string.virement_recap_error), Toast.LENGTH_LONG).show();
			}
		}
	};

	public AHistoriqueALD() { super(); }

	private final int codeFirst = 2;
	private final int codeSecond = 3;
	private SortTypeHisto sortType = SortTypeHisto.DATEDECROISSANT;
	private ArrayList<HistoOp> operations = null;
	private ListHistoriqueAdapter adapter = null;
	private ImageView sortDateIcon;
	private ImageView sortLabelIcon;
	private ImageView sortAmountIcon;

	/**
	 * Runs on the UI thread with the first page, requested in onCreate.
	 */
	private Handler historyHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception we) {

			}

			Bundle b = msg.getData();
			historique = (Historique) b.getSerializable("KHistorique");
			if (historique != null && historique.getReturnCode() != null) {
				if (historique.getReturnCode().equalsIgnoreCase("0000")) {
					// On success the header shows the account label, the masked number and the
					// balance, formatted from the sign code, amount and currency.
					findViewById(R.id.TextViewHistoSolde).setVisibility(View.VISIBLE);
					((TextView) AHistoriqueALD.this.findViewById(R.id.TextView_cpt_number)).setText(accountLabel + " N\u00b0" + accountDetail.getLibCpteCache());
					((TextView) AHistoriqueALD.this.findViewById(R.id.TextView_solde_montant)).setText(Dialogue.formatAmount(accountDetail.getCodeSensSoldCpte(), accountDetail.getMtSoldCpte(), true, accountDetail.getCodeDeviseSoldCpte()));

					// The card block appears only when a card amount is pending. It shows the
					// first amount, formatted as a debit ("D") in the account currency.
					if (hasEncoursCb()) {
						findViewById(R.id.linear_layout_histo_encours_cb).setVisibility(View.VISIBLE);
						findViewById(R.id.linear_layout_histo_encours_cb).requestFocus();
						float montantOpCB = accountDetail.getCBMtEncours() + 0.0F;
						((TextView) AHistoriqueALD.this.findViewById(R.id.TextView_histo_encours_montant)).setText(
						Dialogue.formatAmount("D", montantOpCB, true, accountDetail.getCodeDeviseSoldCpte()));
					}
					// The first page becomes the operations list and a new adapter is built over
					// it; later pages are added by pageHandler instead.
					operations = historique.getOperations();
					adapter = new ListHistoriqueAdapter(AHistoriqueALD.this, operations);
					if (historique.getIndicateurNav().equalsIgnoreCase("F")) {
						adapter.setWithFooter(false);
					} else {
						adapter.setWithFooter(true);
					}
					listView.setOnItemClickListener(AHistoriqueALD.this);
					listView.setAdapter(adapter);
					listView.setFocusable(true);
					listView.requestFocus();
				} else {
					switch (Integer.parseInt(historique.getReturnCode())) {
					case 9998:
						DialogUtils.showSessionExpired(AHistoriqueALD.this);
						finish();
						break;
					default:
						break;
					}
					Toast.makeText(AHistoriqueALD.this, historique.getReturnMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				// No usable response: report a technical error, record the event and close the
				// screen, since nothing can be shown.
				Toast.makeText(AHistoriqueALD.this,
						getString(R.string.technical_error), Toast.LENGTH_LONG)
						.show();
				AnalyticsTracker.track("Affichage_popup_Requete_non_aboutie",
						AHistoriqueALD.this);
				finish();
			}
		}
	};

	/**
	 * True when either pending card amount is non-zero. For example, 0 and 12.5 gives true, while
	 * 0 and 0 gives false.
	 */
	private boolean hasEncoursCb() {
		if (!(accountDetail.getCBMtEncours() == 0 && accountDetail.getCBMtEncours2() == 0)) {
			return true;
		}
		return false;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.historique_ald;
	}

	@Override
	protected void onPause() {
		// Clears the remembered selection before the screen leaves the foreground.
		selectedPosition = -1;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The adapter stays null until the first page arrives. Once it exists, the rows are
		// redrawn on each resume.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.titlebar)).setText(R.string.historique_title);
		listView = findListView();
		listView.setEnabled(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(this);

		findViewById(R.id.histo_sort_date).setOnClickListener(this);
		sortDateIcon = (ImageView) findViewById(R.id.histo_img_sort_date);
		sortDateIcon.setOnClickListener(this);
		
		findViewById(R.id.histo_sort_lib).setOnClickListener(this);
		sortLabelIcon = (ImageView) findViewById(R.id.histo_img_sort_lib);
		sortLabelIcon.setOnClickListener(this);

		findViewById(R.id.histo_sort_montant).setOnClickListener(this);
		sortAmountIcon = (ImageView) findViewById(R.id.histo_img_sort_montant);
		sortAmountIcon.setOnClickListener(this);

		arrowUpDrawable = getResources().getDrawable(R.drawable.fleche_haut_black);
		arrowDownDrawable = getResources().getDrawable(R.drawable.fleche_bas_black);
		arrowGreyDrawable = getResources().getDrawable(R.drawable.fleche_haut_grey);

		// Without a network the screen shows a dialog and closes. With a network but no account
		// extra, it closes without a message.
		if (HttpSoap.isNetworkAvailable(this)) {
			Bundle extras = this.getIntent().getExtras();
			if (extras != null && extras.containsKey("KItemSynthese") == true) {
				try {
					// Shown before the request starts so the back key can cancel it. A failure to
					// show it is ignored, and the request still runs.
					progressDialog = new ProgressDialog(this,R.style.Theme_Dialog);
					progressDialog.setMessage(getString(R.string.common_progress_loading));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMax(100);
					progressDialog.setOnKeyListener(this);
					progressDialog.show();
				} catch (Exception we) {

				}
				accountDetail = (DashDetailCompte) extras	.getSerializable("KItemSynthese");
				accountLabel = extras.getString("KItemSyntheseLibTypeALD");

				// analytics
				AnalyticsTracker.track("HistoriqueCompteALD", getApplicationContext());

				String android_id = Secure.getString(getBaseContext().getContentResolver(), Secure.ANDROID_ID);
				// Session id stored per user under "ID_SESSION_" plus the user ident; it is empty
				// if none is stored.
				String sID = preferences.getString("ID_SESSION_" + PreferencesManager.getInstance(this).getUserIdent(), "");

				// First page: mode "D" with an empty continuation buffer, while requestNextPage
				// sends "S" with the buffer from the last response. The result is posted to
				// historyHandler.
				requestThread = new Thread(new Dialogue.thread_getHistoriqueAld(historyHandler, authent.getToken(), accountDetail.getNumCpte(), Integer.valueOf(29), "D", "",sID, android_id));
				requestThread.start();
			} else {
				finish();
			}
		} else {
			DialogUtils.showNoNetwork(this);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.linear_layout_histo_encours_cb) {

			Intent ACB = new Intent(AHistoriqueALD.this, AEnCoursCB.class);

			ACB.putExtra("KItemSynthese", accountDetail);
			ACB.putExtra("KAuthent", authent);
			AHistoriqueALD.this.startActivity(ACB);
		} else if (view.getId() == R.id.btn_suivant_histo) {
			requestNextPage();
		} else if (view.getId() == R.id.histo_sort_date) {
			sortAmountIcon.setImageDrawable(arrowGreyDrawable);
			sortLabelIcon.setImageDrawable(arrowGreyDrawable);
			if (sortType == SortTypeHisto.DATEDECROISSANT) {
				sortType = SortTypeHisto.DATECROISSANT;
				sortDateIcon.setImageDrawable(arrowUpDrawable);
			} else {
				sortType = SortTypeHisto.DATEDECROISSANT;
				sortDateIcon.setImageDrawable(arrowDownDrawable);
			}
			sortOperations(sortType);
		} else if (view.getId() == R.id.histo_img_sort_date) {
			sortAmountIcon.setImageDrawable(arrowGreyDrawable);
			sortLabelIcon.setImageDrawable(arrowGreyDrawable);
			if (sortType == SortTypeHisto.DATEDECROISSANT) {
				sortType = SortTypeHisto.DATECROISSANT;
				sortDateIcon.setImageDrawable(arrowUpDrawable);
			} else {
				sortType = SortTypeHisto.DATEDECROISSANT;
				sortDateIcon.setImageDrawable(arrowDownDrawable);
			}
			sortOperations(sortType);
		} else if (view.getId() == R.id.histo_sort_lib) {
			sortAmountIcon.setImageDrawable(arrowGreyDrawable);
			sortDateIcon.setImageDrawable(arrowGreyDrawable);
			if (sortType == SortTypeHisto.LIBELLEDECROISSANT) {
				sortType = SortTypeHisto.LIBELLECROISSANT;
				sortLabelIcon.setImageDrawable(arrowUpDrawable);
			} else {
				sortType = SortTypeHisto.LIBELLEDECROISSANT;
				sortLabelIcon.setImageDrawable(arrowDownDrawable);
			}
			sortOperations(sortType);
		} else if (view.getId() == R.id.histo_img_sort_lib) {
			sortAmountIcon.setImageDrawable(arrowGreyDrawable);
			sortDateIcon.setImageDrawable(arrowGreyDrawable);
			if (sortType == SortTypeHisto.LIBELLEDECROISSANT) {
				sortType = SortTypeHisto.LIBELLECROISSANT;
				sortLabelIcon.setImageDrawable(arrowUpDrawable);
			} else {
				sortType = SortTypeHisto.LIBELLEDECROISSANT;
				sortLabelIcon.setImageDrawable(arrowDownDrawable);
			}
			sortOperations(sortType);
		} else if (view.getId() == R.id.histo_sort_montant) {
			sortLabelIcon.setImageDrawable(arrowGreyDrawable);
			sortDateIcon.setImageDrawable(arrowGreyDrawable);
			if (sortType == SortTypeHisto.MONTANTDECROISSANT) {
				sortType = SortTypeHisto.MONTANTCROISSANT;
				sortAmountIcon.setImageDrawable(arrowUpDrawable);
			} else {
				sortType = SortTypeHisto.MONTANTDECROISSANT;
				sortAmountIcon.setImageDrawable(arrowDownDrawable);
			}
			sortOperations(sortType);
		} else if (view.getId() == R.id.histo_img_sort_montant) {
			sortLabelIcon.setImageDrawable(arrowGreyDrawable);
			sortDateIcon.setImageDrawable(arrowGreyDrawable);
			if (sortType == SortTypeHisto.MONTANTDECROISSANT) {
				sortType = SortTypeHisto.MONTANTCROISSANT;
				sortAmountIcon.setImageDrawable(arrowUpDrawable);
			} else {
				sortType = SortTypeHisto.MONTANTDECROISSANT;
				sortAmountIcon.setImageDrawable(arrowDownDrawable);
			}
			sortOperations(sortType);
		} 
	}

	/**
	 * Request next page.
	 */
	private void requestNextPage() {
		// A new dialog is built on each call. Its key listener lets the back key cancel this
		// request as well.
		progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
		progressDialog.setMessage(getString(R.string.common_progress_loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setOnKeyListener(this);
		if (progressDialog != null) {
			try {
				progressDialog.show();
			} catch (Exception we) {

			}
		}
		String android_id = Secure.getString(getBaseContext().getContentResolver(), Secure.ANDROID_ID);
		String sID = preferences.getString("ID_SESSION_" + PreferencesManager.getInstance(this).getUserIdent(), "");

		// Continues from the last response's buffer in mode "S", so historique must already hold a
		// page. The result goes to pageHandler.
		requestThread = new Thread(new Dialogue.thread_getHistoriqueAld(pageHandler,
				authent.getToken(), accountDetail.getNumCpte(),
				Integer.valueOf(29), "S",
				historique.getBufferSuite(), sID, android_id));
		requestThread.start();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back key-down while the request thread is alive: it interrupts
		// the thread, closes the dialog and closes the screen. It returns false, so the dialog
		// still handles the key itself.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (requestThread != null) {
					if (requestThread.isAlive()) {
						requestThread.interrupt();
						try {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} catch (Exception we) {

						}
						finish();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Sorts operations in place with the comparator chosen by type, then refreshes the list. The
	 * default branch leaves the order as it was.
	 */
	private void sortOperations(SortTypeHisto type) {
		// Nothing to sort until the history has been loaded
		if (adapter == null || operations == null) {
			return;
		}
		// The placeholder row is the one whose id is 99999999L. Only the last match is removed.
		// If there is none, removing null from the ArrayList changes nothing.
		if (adapter.isWithFooter()) {
			// Remove the "next page" placeholder row before sorting
			HistoOp toBeRemoved = null;
			for (HistoOp item : operations) {
				if (item.getId() == 99999999L) {
					toBeRemoved = item;
				}
			}
			operations.remove(toBeRemoved);
		}
		// Row positions change with the sort, so any remembered selection no longer points at the
		// same operation.
		selectedPosition = -1;
		switch (type) {
		case DATECROISSANT:
			Collections.sort(this.operations, new ComparatorHistoDateCroissant());
			break;
		case DATEDECROISSANT:
			Collections.sort(this.operations, new ComparatorHistoDateDecroissant());
			break;
		case LIBELLECROISSANT:
			Collections.sort(this.operations, new ComparatorHistoLibelleCroissant());
			break;
		case LIBELLEDECROISSANT:
			Collections.sort(this.operations, new ComparatorHistoLibelleDecroissant());
			break;
		case MONTANTDECROISSANT:
			Collections.sort(this.operations, new ComparatorHistoMontantDecroissant());
			break;
		case MONTANTCROISSANT:
			Collections.sort(this.operations, new ComparatorHistoMontantCroissant());
			break;
		default:
			break;
		}
		// Re-applies the footer flag to the adapter after the placeholder row was dropped above.
		if (adapter.isWithFooter()) {
			adapter.setWithFooter(true);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared menu that onPrepareOptionsMenu and onOptionsItemSelected rely on.
		getMenuInflater().inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The item at index 1 is labelled connect or disconnect depending on whether the session
		// holds a token, so the menu must have at least two items.
		if (SessionManager.getInstance().getAuthent().getToken() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = true;
		// Without a token this item opens the login screen; with a token it calls disconnect().
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (SessionManager.getInstance().getAuthent().getToken() == null) {
				startActivity(new Intent(this, AAuthent.class));
			} else {
				disconnect();
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			// With CLEAR_TOP, an existing dashboard in the back stack is brought forward and the
			// activities above it, this one included, are closed.
			Intent i = new Intent(this, ADashBoard.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			// Any other item falls back to the parent's handling and its result.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the next-page row reacts. Taps on operation rows do nothing here.
		if (view.getId() == R.id.btn_suivant_histo) {
			requestNextPage();
		}
	}
}
