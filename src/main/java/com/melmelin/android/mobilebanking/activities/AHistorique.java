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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.virement.AVirement;
import com.melmelin.android.mobilebanking.adapters.ListHistoriqueAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.DetailOp;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.Historique;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoDateCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoDateDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoLibelleCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoLibelleDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoMontantCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorHistoMontantDecroissant;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Classe controlleur de la liste des historiques
 */
public class AHistorique extends ListActivity implements View.OnClickListener, DialogInterface.OnKeyListener,
		AdapterView.OnItemClickListener {

	/*Constantes*/
	private static final int nbItem = 29;
	/**
	 * These are positions passed to menu.getItem(), so they must follow the order of the items in
	 * R.menu.history_menu.
	 */
	private final int MENU_VIREMENT = 0;
	private final int MENU_RICE = 1;
	private final int MENU_HOME = 2;
	private final int MENU_DECONNEXION = 3;

	/**
	 * The list starts sorted by date descending, so the first date click switches to ascending.
	 */
	private Constantes.SortTypeHisto mSortType = Constantes.SortTypeHisto.DATEDECROISSANT;

	/** Données métier */
	private Authent mAuthent = null;
	private CompteInterneSynt _ItemSynt = null;
	private Historique _histo = null;
	private ArrayList<HistoOp> _listHistoOp = null;
	private ListHistoriqueAdapter lsa = null;

	/** IHM */
	private ListView _listView;
	Button nextButton = null;
	private View mViewClicked = null;
	private ImageView mImgSortDate;
	private ImageView mImgSortLib;
	private ImageView mImgSortMontant;
	private Drawable mImgCroisSelected;
	private Drawable mImgCroisUnSelected;
	private Drawable mImgDesc;
	public static String mDetail;
	private Thread mThread;

	//position de l'opération dont le détail est affiché (-1 si aucune)
	public static int mPosSelected;

	private ProgressDialog progressDialog;

	/**
	 * handler de récupération de l'historique du compte.
	 */
	private Handler handlerHisto = new Handler() {
		/**
		 * message de réponse de requete contenant une Historique
		 */
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Must match the key used by the Dialogue.thread_getHistorique worker.
			_histo = (Historique)bundle.getSerializable("KHistorique");

			if (_histo != null) {
				if (_histo.getCodeRetour().equalsIgnoreCase("0000")) {

					//on affiche les infos synthèse du compte selectionné
					findViewById(R.id.TextViewHistoSolde).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.TextView_cpt_number)).setText(_ItemSynt.getLibelleTypeProduit() + " " + "N°" + _ItemSynt.getNumeroCompteReduit());

					// The overdraft line is shown only for product codes "04" and "08", and it is
					// hidden again just below when the overdraft amount is 0. Its text is set
					// either way.
					if (_ItemSynt.getCodeProduit().equalsIgnoreCase("04") || _ItemSynt.getCodeProduit().equalsIgnoreCase("08")) {
						((TextView)findViewById(R.id.TextView_decouvert)).setVisibility(View.VISIBLE);
					} else {
						((TextView)findViewById(R.id.TextView_decouvert)).setVisibility(View.GONE);
					}

					//si decouvert possible mais pas actuellement en decouvert
					if (_ItemSynt.getMontantDecouvert() == 0) {
						((TextView)findViewById(R.id.TextView_decouvert)).setVisibility(View.GONE);
					}
					
					((TextView)findViewById(R.id.TextView_decouvert)).setText(getString(R.string.historique_decouvert) + " " + Dialogue.getMontant(_ItemSynt.getCodeSensDecouvert(), _ItemSynt.getMontantDecouvert(), true, _ItemSynt.getCodeDeviseDecouvert()));
					
					((TextView)findViewById(R.id.TextView_solde_montant)).setText(Dialogue.getMontant(_ItemSynt.getCodeSens(), _ItemSynt.getMontantSoldeCompte(), true, _ItemSynt.getCodeDevise()));

					if (isEncours() == true) {
						((LinearLayout)findViewById(R.id.linear_layout_histo_encours_cb)).setVisibility(View.VISIBLE);
						((LinearLayout)findViewById(R.id.linear_layout_histo_encours_cb)).requestFocus();
						// Only EncoursM is added to the total. When just EncoursM1 is present the
						// block is shown with an amount of 0, always formatted with sense "D".
						float total_encours = 0;
						if (_ItemSynt.getEncoursM() != null)
							total_encours += _ItemSynt.getEncoursM().getMontantSoldeEnCours();
						
						((TextView)findViewById(R.id.TextView_histo_encours_montant)).setText(Dialogue.getMontant("D", total_encours, true, _ItemSynt.getCodeDevise()));
					}

					//récup de l'historique
					_listHistoOp = _histo.getListHistoOp();

					//envoi à l'adapter
					lsa = new ListHistoriqueAdapter(AHistorique.this, _listHistoOp);							

					//si next isn't possible, on gère ca 
					if (_histo.getIndicateurNav().equalsIgnoreCase("F")) {
						// "F" means no further page. Any other value shows the footer row that
						// triggers the next request.
						lsa.setWithFooter(false);
					} else {
						lsa.setWithFooter(true);
					}
					
					//on affiche les resultats
					_listView.setOnItemClickListener(AHistorique.this);
					// Each first load builds a new adapter over the list from the response.
					_listView.setAdapter(lsa);
					_listView.setFocusable(true);
					_listView.requestFocus();						
				} else {
					// Code 9998 redirects home and finishes, then falls through to default. The
					// server label is still toasted for every code other than "0000".
					switch (Integer.parseInt(_histo.getCodeRetour())) {
					case 9998:
						DialogUtils.redirectToHome(AHistorique.this);
						finish();
					default:
						break;
					}
					Toast.makeText(AHistorique.this, _histo.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			} else {
				// A missing result closes the screen. On the "suivant" path it only shows a toast
				// and the loaded list stays.
				Toast.makeText(AHistorique.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
			}
			// The loading dialog is dismissed on every outcome of the first load.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	@Override
	protected void onPause() {
		// Leaving the screen collapses any expanded operation.
		mPosSelected = -1;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (lsa != null) {
			// Rows are redrawn on return, so the collapse done in onPause shows up.
			lsa.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Création de l'activité
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Chargement de l'interface
		setContentView(R.layout.historique);

		// Définition du titre de la page
		TextView title = (TextView)findViewById(R.id.titlebar);
		title.setText(R.string.historique_title);

		//On paramètre le texte affiché lorsque aucun résultat n'est affiché.
		((TextView)findViewById(android.R.id.empty)).setText(getString(R.string.historique_list_empty));

		//on stocke la listview
		_listView = getListView();

		_listView.setEnabled(true);
		_listView.setFocusable(true);
		_listView.setOnItemClickListener(this);

		// sort date (daté)
		(findViewById(R.id.histo_sort_date)).setOnClickListener(this);
		mImgSortDate = (ImageView)findViewById(R.id.histo_img_sort_date);
		mImgSortDate.setOnClickListener(this);

		// sort libelle
		(findViewById(R.id.histo_sort_lib)).setOnClickListener(this);
		mImgSortLib = (ImageView)findViewById(R.id.histo_img_sort_lib);
		mImgSortLib.setOnClickListener(this);

		// sort montant
		(findViewById(R.id.histo_sort_montant)).setOnClickListener(this);
		mImgSortMontant = (ImageView)findViewById(R.id.histo_img_sort_montant);
		mImgSortMontant.setOnClickListener(this);

		// Three arrow states are used: black up for ascending, black down for descending, and grey
		// up for an inactive column.
		mImgCroisSelected = getResources().getDrawable(R.drawable.fleche_haut_black);
		mImgDesc = getResources().getDrawable(R.drawable.fleche_bas_black);
		mImgCroisUnSelected = getResources().getDrawable(R.drawable.fleche_haut_grey);

		//on verifie que l'utilisateur est connecté via le singleton
		if (Singleton.getInstance().getAuthent().getSessionID() != null) {
			mAuthent = Singleton.getInstance().getAuthent();
		}

		//si utilisateur non connecté, on redirige vers l'accueil
		if (mAuthent == null) {
			// redirection vers l'accueil
			DialogUtils.redirectToHome(this);			
			// finish() does not return from onCreate, so the user-info display at the end still
			// runs, with mAuthent possibly null.
			finish();

		} else {

			//on lance la requete si connexion possible
			if (HttpSoap.connectionAvailiable(this) == true) {

				// Popup chargement
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				// With this key listener, a back press while loading goes to onKey, which can stop
				// the request.
				progressDialog.setOnKeyListener(this);

				progressDialog.show();

				//récupération des variables
				Bundle b = this.getIntent().getExtras();					
				if (b != null) {

					if (b.containsKey("KItemSynthese") == true) {
						_ItemSynt = (CompteInterneSynt)b.getSerializable("KItemSynthese");

						//envoi au Xiti
						Xiti.XitiRequest(mAuthent, "HistoriqueCompte", this);

						//on appelle le webservice dans thread parallèle avec le handler associé
						mThread = new Thread(new Dialogue.thread_getHistorique(handlerHisto, mAuthent.getSessionID(), _ItemSynt.getNumeroRib(), Integer.valueOf(nbItem), "D", ""));
						mThread.start();
					} else {
						// Without the KItemSynthese extra there is no account to load, so the
						// screen closes.
						finish();
					}
				} else {
					finish();					
				}
			} else {
			    DialogUtils.makeToast(this);
			    finish(); // Fermeture de l'activité historique.
			}
		}

		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout)findViewById(R.id.relative_layout_user));		
	}

	/**
	 * IHM: méthode de gestion du click sur les encours, le bouton suivant et les en-têtes de tri
	 */
	@Override
	public void onClick(View v) {
		//si on clique sur encours credit
		if (v.getId() == R.id.linear_layout_histo_encours_cb) {
			//on appelle l'écran des encours CB
			Intent intentEnCoursCB = new Intent(this, AEnCoursCB.class);
			intentEnCoursCB.putExtra("KItemSynthese", _ItemSynt);
			intentEnCoursCB.putExtra("KAuthent", mAuthent);
			startActivity(intentEnCoursCB);
		}
		//si on clique sur suivant
		else if (v.getId() == R.id.btn_suivant_histo) {
			displayNextResult();
		}
		//SORT DATE DATE
		else if (v.getId() == R.id.histo_sort_date) {
			// On désélectionne les autres et on trie
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			// Only date-descending toggles to ascending. From any other sort, including another
			// column's, the first click gives descending. For example, LIBELLECROISSANT followed
			// by a date click gives DATEDECROISSANT with the down arrow.
			if (mSortType == Constantes.SortTypeHisto.DATEDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.DATECROISSANT;
				mImgSortDate.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.DATEDECROISSANT;
				mImgSortDate.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		}
		// SORT IMG DATE
		else if (v.getId() == R.id.histo_img_sort_date) {
			// On désélectionne les autres et on trie
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			// Clicking the arrow image behaves exactly like clicking the header text.
			if (mSortType == Constantes.SortTypeHisto.DATEDECROISSANT) {
				mSortType = Constantes.SortTypeHisto.DATECROISSANT;
				mImgSortDate.setImageDrawable(mImgCroisSelected);
			} else {
				mSortType = Constantes.SortTypeHisto.DATEDECROISSANT;
				mImgSortDate.setImageDrawable(mImgDesc);
			}
			sortBy(mSortType);
		} 
		//SORT LIB
		else if (v.getId() == R.id.histo_sort_lib) {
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
		} 
		//SORT IMG LIB
		else if (v.getId() == R.id.histo_img_sort_lib) {
			// On désélectionne les autres et on trie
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
		}
		// SORT MONTANT
		else if (v.getId() == R.id.histo_sort_montant) {
			// On désélectionne les autres et on trie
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
		// SORT IMG MONTANT
		else if (v.getId() == R.id.histo_img_sort_montant) {
			// On désélectionne les autres et on trie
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
	 * Méthode pour afficher les résultat suivant
	 */
	private void displayNextResult() {
		//on lance la requete
		// Popup chargement		
		progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
		progressDialog.setMessage(getString(R.string.common_progress_loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setOnKeyListener(this);

		if (progressDialog != null) {
			progressDialog.show();						
		}
		// This depends on _histo from the previous response. Pages hold nbItem (29) rows: the
		// first request passes "D" with an empty buffer, and each later one passes "S" with the
		// buffer returned last time.
		mThread = new Thread(new Dialogue.thread_getHistorique(handlerHistoSuivant, mAuthent.getSessionID(), _ItemSynt.getNumeroRib(), Integer.valueOf(nbItem), "S", _histo.getBufferSuite()));
		mThread.start();
	}

	/**
	 * Gestion de la navigation suivante avec un thread a part 
	 */
	private Handler handlerHistoSuivant = new Handler() {
		/**
		 * message de réponse de requete contenant un Historique
		 */
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// Each response replaces _histo, so the next "suivant" request sends this page's
			// getBufferSuite() and the F/non-F navigation flag always comes from the latest page.
			_histo = (Historique)bundle.getSerializable("KHistorique"); //récup de l'objet dans le bundle
			//si historique non null
			if (_histo != null && _histo.getCodeRetour() != null) {
				//vérif du code retour
				if (_histo.getCodeRetour().equalsIgnoreCase("0000")) {
					//ajout des nouvelles opérations à la liste
					lsa.setWithFooter(false);
					// The footer is switched off first so that sortBy does not try to strip it.
					// The new page is then appended and the whole list re-sorted with the current
					// order, so new rows are merged in rather than left at the bottom.
					_listHistoOp.addAll(_histo.getListHistoOp());

					//tri
					sortBy(mSortType);

					// is next always possible? si oui on ajoute le next à la fin de la liste
					if (_histo.getIndicateurNav().equalsIgnoreCase("F")) {
						lsa.setWithFooter(false);
					} else {
						lsa.setWithFooter(true);
					}


					//on notifie le changement 
					lsa.notifyDataSetChanged();

					//on affiche les resultats
					_listView.setOnItemClickListener(AHistorique.this);

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();					
					}
				} else {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();					
					}

					//si code: 9998 = problème de session... on redirige à l'accueil
					switch (Integer.parseInt(_histo.getCodeRetour())) {
					case 9998:
						DialogUtils.redirectToHome(AHistorique.this);
						finish();
					default:
						break;
					}
					Toast.makeText(AHistorique.this, _histo.getLibelleRetour(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(AHistorique.this, getString(R.string.virement_recap_error), Toast.LENGTH_LONG).show();						
			}
		}
	};


	/**
	 * Récupération du détail d'une opération avec un thread à part 
	 */
	private Handler handlerDetailOp = new Handler() {
		/**
		 * message de réponse de requete contenant un DetailOp
		 */
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed before any outcome is handled, including a null result.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();					
			}
			Bundle bundle = msg.getData();
			// The bundle key is spelled "KSetailOp" and has to match the key the detail thread
			// writes.
			DetailOp detailOp = (DetailOp)bundle.getSerializable("KSetailOp"); //récup de l'objet dans le bundle
			//si détail non null
			if (detailOp != null && detailOp.getCodeRetour() != null) {
				//vérif du code retour
				if (detailOp.getCodeRetour().equalsIgnoreCase("0000")) {
					View parent = mViewClicked.getRootView();
					((ImageView)parent.findViewById(R.id.pict_histo_fleche)).setImageDrawable(getResources().getDrawable(R.drawable.pict_fleche_bas));

					mViewClicked.setVisibility(View.VISIBLE);

					// mDetail is static, so the last fetched label is shared by every instance.
					mDetail = detailOp.getLib_op();
					((TextView)mViewClicked.findViewById(R.id.detail_num_compte)).setText(detailOp.getLib_op());

					//on notifie le lsa que la vue a changé et qu'on veut l'affichage du détail
					lsa.notifyDataSetChanged();
				}
				//on test le time out + le logoff
				else if (detailOp.getCodeRetour().equalsIgnoreCase("8888")) {
					// "8888" only shows a timeout toast. Codes other than "0000", "8888" and 9998
					// are ignored silently.
					Toast.makeText(AHistorique.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
				} else {
					//si code: 9998 = problème de session... on redirige à l'accueil
					if (Integer.parseInt(detailOp.getCodeRetour()) == 9998) {
						DialogUtils.redirectToHome(AHistorique.this);
						finish();
					}
				}
			} else {
				Toast.makeText(AHistorique.this, getString(R.string.virement_recap_error), Toast.LENGTH_LONG).show();						
			}
		}
	};

	/**
	 * Méthode de gestion du clic bouton retour du téléphone (qui stop les threads)
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the first ACTION_DOWN of back reacts, so a held key does not interrupt twice.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				// si thread en cours, on inturrompt et on quitte l'activity
				if (mThread != null && mThread.isAlive()) {
					mThread.interrupt();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();					
					}
					finish();
				}
			}
		}
		// Returning false lets the dialog still apply its default back handling.
		return false;
	}

	/**
	 * retourne true s'il y a des items encours credit, false sinon
	 */
	private boolean isEncours() {
		// Either encours item being present shows the encours block.
		return ((_ItemSynt.getEncoursM() != null) || (_ItemSynt.getEncoursM1() != null));
	}

	/**
	 * Fonction de tri de la listview
	 * @param sortType : le mode de tri à appliquer
	 */
	private void sortBy(Constantes.SortTypeHisto sortType) {
		//si next_display est dans la liste
		if (lsa.isWithFooter() == true) {
			//on le retire de la liste pour le trier
			HistoOp itemNull = null;
			// The row with id 99999999 stands for the "next results" footer and is taken out so
			// the comparators never see it. If several match, the last one found is removed.
			for (HistoOp item : _listHistoOp) {
				if (item.getId() == 99999999) {
					itemNull = item;
				}
			}
			// When no footer row was found, itemNull is null and remove(null) leaves a list
			// holding no null entries unchanged.
			_listHistoOp.remove(itemNull);
		}			

		// aucune opération dépliée après le tri
		mPosSelected = -1;

		// With no default case, an unlisted sort type leaves the order unchanged but still clears
		// the selection and refreshes.
		switch (sortType) {
		case DATECROISSANT:
			Collections.sort(_listHistoOp, new ComparatorHistoDateCroissant());
			break;
		case DATEDECROISSANT:
			Collections.sort(_listHistoOp, new ComparatorHistoDateDecroissant());
			break;
		case LIBELLECROISSANT:
			Collections.sort(_listHistoOp, new ComparatorHistoLibelleCroissant());
			break;
		case LIBELLEDECROISSANT:
			Collections.sort(_listHistoOp, new ComparatorHistoLibelleDecroissant());
			break;
		case MONTANTDECROISSANT:
			Collections.sort(_listHistoOp, new ComparatorHistoMontantCroissant());				
			break;
		case MONTANTCROISSANT:
			Collections.sort(_listHistoOp, new ComparatorHistoMontantDecroissant());				
			break;
		}

		//on le rajoute en fin dela liste
		if (lsa.isWithFooter() == true) {
			lsa.setWithFooter(true);
		}

		//on notifie le changemnet
		lsa.notifyDataSetChanged();
	}	

	/**
	 * création et connection du menu à l'écran
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.history_menu, menu);
		return true;
	}

	/**
	 * gestion de l'affichage du menu en fonction de la connexion
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only the title changes with the session state. Both branches use the same icon.
		if (Singleton.getInstance().getAuthent().getSessionID() == null) {
			menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		} else {
			menu.getItem(MENU_DECONNEXION).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(MENU_DECONNEXION).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}

		menu.getItem(MENU_HOME).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
		menu.getItem(MENU_HOME).setTitle(getString(R.string.menu_button_home));

		//on affiche le bouton "effectuer un virement" uniquement certains comptes
		if (_ItemSynt.getCodeCategorieProduit().equalsIgnoreCase("A") ||  _ItemSynt.getCodeCategorieProduit().equalsIgnoreCase("B")) {
			menu.getItem(MENU_VIREMENT).setVisible(true);
		} else {
			menu.getItem(MENU_VIREMENT).setVisible(false);
		}

		//on affiche le bouton RICE uniquement pour les comptes de catégorie A
		if (_ItemSynt.getCodeCategorieProduit().equalsIgnoreCase("A")) {
			menu.getItem(MENU_RICE).setVisible(true);
		} else {
			menu.getItem(MENU_RICE).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}	

	/**
	 * Gestion des menus de la page
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items return false so the framework can handle them.
		boolean handled = true;

		if (item.getItemId() == R.id.menu_home_deconnect) {
			if (Singleton.getInstance().getAuthent().getSessionID() == null) {
				//connexion
				Intent intentAuthent = new Intent(this, AAuthent.class);
				startActivity(intentAuthent);
			} else {
				Singleton.getInstance().destroySession(this);
			}	            
		} else {
			if (item.getItemId() == R.id.menu_home_infos) {
				//home
				Intent intentHome = new Intent(this, AHome.class);
				// CLEAR_TOP brings back an existing home screen and drops the screens stacked
				// above it.
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);		
			} else {
				if (item.getItemId() == R.id.menu_histo_rice) {
					//ouverture du RICE du compte
					Intent intentRice = new Intent(this, ARiceDetail.class);
					intentRice.putExtra("KItemSynthese", _ItemSynt);
					startActivity(intentRice);
				} else {
					if (item.getItemId() == R.id.menu_histo_virement) {

						Intent intentVirement = new Intent(this, AVirement.class);
						intentVirement.putExtra("KVirementCompteToVirement", _ItemSynt.getNumeroRib());

						startActivity(intentVirement);

					} else {
						handled = false;
					}
				}
			}
		}

		return handled;
	}

	/**
	 * détection des clic sur les resultats de la listView, on fait un check si c'est une dbit différé ou un clic pour plier/ deplier la vue
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click on the footer row loads the next page, the same as the button.
		if (view.getId() == R.id.btn_suivant_histo) {					
			displayNextResult();
		} else {
			//on récupère l'opération cliquée
			//on verifie si c'est une debit différé ou non
			if (_listHistoOp.get(position).getCodeTypeEcrit().equalsIgnoreCase("G")) {
				mPosSelected = -1;
				Intent intentDiff = new Intent(this, ADebitsDiff.class);
				intentDiff.putExtra("KDebitDiffLibOp", _listHistoOp.get(position).getLiblOprt());
				intentDiff.putExtra("KDebitDiffRefOp", _listHistoOp.get(position).getRefrOprt());
				intentDiff.putExtra("KItemSynthese", _ItemSynt);

				startActivity(intentDiff);
			} else {
				// The visibility of the row's detail block decides between fetching the detail and
				// collapsing it.
				if (view.findViewById(R.id.linearlayout_detail_histo).getVisibility() == View.GONE) {
					//on va chercher le détail de l'opération puis on l'affiche si possible
					// Popup chargement		
					progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
					progressDialog.setMessage(getString(R.string.common_progress_loading));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMax(100);
					progressDialog.setOnKeyListener(this);

					progressDialog.show();	

					// This is set before the request returns, so a pause or a sort while it runs
					// resets it to -1.
					mPosSelected = position;
					mViewClicked = view.findViewById(R.id.linearlayout_detail_histo);

					(new Thread(new Dialogue.thread_getDetailOp(handlerDetailOp, mAuthent.getSessionID(), _ItemSynt.getNumeroRib(), _listHistoOp.get(position).getRefrOprt())))
					.start();

				} 
				//on replie le détail
				else {
					((ImageView)view.findViewById(R.id.pict_histo_fleche)).setImageDrawable(getResources().getDrawable(R.drawable.pict_fleche_droite));
					mPosSelected = -1;
					(view.findViewById(R.id.linearlayout_detail_histo)).setVisibility(View.GONE);					
				}
			}
		}
	}

}
