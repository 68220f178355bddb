/*
 * Shows one category of securities from a portfolio: the portfolio detail and the category come
 * from the intent extras, and the category chooses which group of values to display. The totals,
 * unrealised gain or loss with its colour and arrow, and a list of the lines are filled in, and
 * tapping a line opens its detail screen with the portfolio's phone parameters. Without an active
 * session the screen sends the user home and closes. The options menu switches between connect and
 * disconnect according to the session, and the phone button opens a call popup when phone
 * parameters exist.
 */
package com.melmelin.android.mobilebanking.activities.titres;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.adapters.ListTitresValeursAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.TitreDescLignValrBmbs;
import com.melmelin.android.mobilebanking.commons.entities.TitreDetailPortefeuille;
import com.melmelin.android.mobilebanking.commons.entities.TitreValeurPortefeuille;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Activity liste titres
 * 
 */
public class ATitresListeValeurs extends ListActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

	/* Globals */
	private Authent mAuthent = null;
	private ArrayList<TitreDescLignValrBmbs> mListeValeurs;
	private TitreDetailPortefeuille mDetailPortefeuille;
	private TitreValeurPortefeuille mValeurs;
	private Constantes.TitresTypeValeurs mTypesvaleurs;

	/* Vues */
	private ProgressDialog progressDialog;
	private ListTitresValeursAdapter mListAdapter;
	private ListView mListView;
	
	/* Others */
	private Thread mThread;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titres_liste_valeurs);
		final TextView title = (TextView) findViewById(R.id.titlebar);

		// session active: on la récupère
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			mAuthent = Singleton.getInstance().getAuthent();
		}
		// mAuthent is set only when the Singleton session has an ID, so a missing session leads
		// here. finish() keeps this screen from remaining in the back stack after the redirect.
		if (mAuthent == null) {
			DialogUtils.redirectToHome(this);
			finish();
		} else {
			ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
			
			final Bundle b = getIntent().getExtras();
			if (b != null) {
				// Both extras are required; if either is missing, the screen stays blank apart
				// from the user info.
				if (b.containsKey("KDetailPortefeuille") && b.containsKey("KTitresTypeValeurs")) { //On retrouve l'objet sérialisé avec le bon nom
					mDetailPortefeuille = (TitreDetailPortefeuille) b.getSerializable("KDetailPortefeuille");
					mTypesvaleurs = (Constantes.TitresTypeValeurs) b.getSerializable("KTitresTypeValeurs");
					
					// The category chooses which of the four value groups of the portfolio
					// supplies the totals and the list.
					switch(mTypesvaleurs){
						case ACTIONS:
							mValeurs = mDetailPortefeuille.getValeurAction();
							break;
						case OBLIGATIONS:
							mValeurs = mDetailPortefeuille.getValeurObligation();
							break;
						case OPCVM:
							mValeurs = mDetailPortefeuille.getValeurOpcvm();
							break;
						case DIVERS:
							mValeurs = mDetailPortefeuille.getValeurDivers();
							break;				
					}
					
					// The category name is lower-cased and appended to the title; for example,
					// OPCVM becomes "opcvm".
					title.setText(getString(R.string.titre_details_of) + mTypesvaleurs.toString().toLowerCase());

					((TextView) findViewById(R.id.Titres_Liste_Valeurs_Cpt)).setText(mDetailPortefeuille.getLibelle() + " " + mDetailPortefeuille.getNum());

					String _dt = mDetailPortefeuille.getSynthValrLiqudt().getDateValrOprt();
					// Rearranges a yyyyMMdd string into dd/MM/yyyy by slicing characters 6–8, 4–6
					// and 0–4. The string must hold at least 8 characters.
					_dt = _dt.substring(6, 8) + "/" + _dt.substring(4, 6) + "/" + _dt.substring(0, 4);
					((TextView) findViewById(R.id.Titres_Liste_Valeurs_Date)).setText(_dt);
					
					((TextView) findViewById(R.id.Titres_Liste_Valeurs_MtTotal)).setText(Dialogue.getMontant(mValeurs.getSigneMontantTotal(), mValeurs.getMontantTotal(), true,
							"EUR"));
					
					((TextView) findViewById(R.id.Titres_Liste_Valeurs_PMvalues)).setText(Dialogue.getMontant(mValeurs.getSigneTotalValuesLatentes(),
							mValeurs.getTotalValuesLatentes(), true, "EUR"));
					
					//Flèche positive ou négative au niveau de la PMvalues:
					if(mValeurs.getSigneTotalValuesLatentes().equalsIgnoreCase("-")){
						((TextView) findViewById(R.id.Titres_Liste_Valeurs_PMvalues)).setTextColor(getResources().getColor(R.color.titres_negatif)); 		
					} else if(mValeurs.getTotalValuesLatentes() != 0l){
						((TextView) findViewById(R.id.Titres_Liste_Valeurs_PMvalues)).setTextColor(getResources().getColor(R.color.titres_positif));
					}					
					((TextView) findViewById(R.id.Titres_Liste_Valeurs_PMvalues)).setCompoundDrawablesWithIntrinsicBounds(DialogUtils.getFlecheSens(this, mValeurs.getSigneTotalValuesLatentes(), mValeurs.getTotalValuesLatentes()), null, null, null);

					// The adapter and the click handler share this list, so a tapped position maps
					// to the same line that was displayed.
					mListeValeurs = mValeurs.getListValrPortf();
					mListAdapter = new ListTitresValeursAdapter(this, mListeValeurs);
					mListView = getListView();
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
							Intent intentTitresDetail = new Intent(ATitresListeValeurs.this, ATitresDetail.class);
							intentTitresDetail.putExtra("KTitresItemValeur",(Serializable) mListeValeurs.get(position));
							intentTitresDetail.putExtra("KParamsTel", mDetailPortefeuille.getParamTel());							
							ATitresListeValeurs.this.startActivity(intentTitresDetail);
						}
					});
					mListView.requestFocus();
					mListView.setFocusable(true);
					mListView.setAdapter(mListAdapter);		
				}
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first BACK press, since repeats have a count above zero. If a worker
		// thread is still running, it is interrupted and the screen closes.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (mThread != null) {
				if (mThread.isAlive()) {
					mThread.interrupt();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					finish();
				}
			}
		}
		// Returning false leaves the dialog's default key handling in place.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Menu item index 1 is retitled Connect or Disconnect according to the session, and the
		// same icon is used in both cases.
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The same item opens the login screen when there is no session, and otherwise ends the
		// session through the Singleton.
		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			} else {
				Singleton.getInstance().destroySession(this);
			}
		} else if (item.getItemId() == R.id.menu_home_infos) {
			Intent intentHome = new Intent(this, AHome.class);
			// CLEAR_TOP removes the activities above an existing home activity in the task rather
			// than stacking a new copy on top.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
		} else {
			// Returning false lets other handlers process menu items not handled here.
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.Titres_ListeValeurs_Bt_Tel){
			// The call popup is shown only when the portfolio carries phone parameters; otherwise
			// the tap does nothing.
			if(mDetailPortefeuille.getParamTel() != null){
				ViewUtility.popupCallWithTarifs(this, mDetailPortefeuille.getParamTel());
			}			
		}		
	}

}
