/*
 * Shows a securities-portfolio summary for the account passed in the launching intent. onCreate
 * checks the session and the network, shows a progress dialog and starts a worker thread that
 * fetches the portfolio detail. handlerTitres receives that result on the UI thread, fills in the
 * totals, shows one button per non-zero asset class and builds a chart URL from those classes. The
 * chart bitmap comes from BitmapStorageManager's cache, keyed by that URL, or is otherwise
 * downloaded by GenerateChart and then cached. After a successful load a second thread fetches
 * phone-call parameters, which handlerTitresTel stores in _detailPortefeuille for the phone button
 * handled in onClick.
 */
package com.melmelin.android.mobilebanking.activities.titres;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.TitreDetailPortefeuille;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.BitmapStorageManager;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.ArrayList;

/**
 * Définition de l'écran "Titres"
 * 
 */
public class ATitres extends Activity implements DialogInterface.OnKeyListener, View.OnClickListener {

	/** Objet Authent */
    private Authent mAuthent = null;
    /** Compte sélectionné dans la synthèse */
    private CompteInterneSynt _ItemSynt = null;
    /** thread */
    private Thread mThread;
    /** Progress dialog */
    private ProgressDialog progressDialog;
    /** détail des investissements */
    private TitreDetailPortefeuille _detailPortefeuille;
    /** Tâche de génération du graphe */
    private GenerateChart mTask;
    /** Url du graphe */
    private String mUrlChart;
    /** Bitmap du graphe */
    private Bitmap mBitmapChart;
    /** image du graphe */
    private ImageView imgChart;
    /** Liste des éléments du graphe */
    private ArrayList<chartItem> ListChartItem = null;
    
    /**
	 * Classe personnalisée d'objet pour la gestion des données du graphe
	 */
    private class chartItem {
    	/** Code couleur */
    	private String codeCouleur;
    	/** Valeur positive du pourcentage */
    	private String valeur;
    	/** Titre de la ligne */
    	private String title;
    	
    	/**
    	 * Définition d'un code couleur
    	 * @param CodeCouleur Code couleur au format Hex
    	 */
    	public void setCodeCouleur(String CodeCouleur) {
    		// Holds six hex digits with no '#' and no alpha, as cut from the colour resource in
    		// handlerTitres, because they are joined with '|' into the chart URL's colour list.
    		codeCouleur = CodeCouleur;
    	}
    	
    	/**
    	 * Récupération du code couleur
    	 * @return Code couleur au format Hex
    	 */
    	public String getCodeCouleur() {
    		return codeCouleur;
    	}
    	
    	/**
    	 * Définition d'une valeur
    	 * @param Valeur Valeur
    	 */
    	public void setCodeValeur(String Valeur) {
    		// Holds the class share rounded to a whole percent, as a string, so it can be appended
    		// directly to the chart URL's data list.
    		valeur = Valeur;
    	}
    	
    	/**
    	 * Récupération d'une valeur
    	 * @return Valeur
    	 */
    	public String getValeur() {
    		return valeur;
    	}
    	
    	/**
    	 * Récupération d'un titre
    	 * @return Titre
    	 */
    	public String getTitle() {
    		return title;
    	}
    	
    	/**
    	 * Définition d'un titre
    	 * @param title Titre
    	 */
    	public void setTitle(String title) {
    		this.title = title;
    	}
    }
    
	/**
	 * Tâche de génération du graphe (image)
	 * @see AsyncTask
	 */
    private class GenerateChart extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs off the UI thread and only downloads, writing the result into the shared
		 * mBitmapChart field that onPostExecute later reads back on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			mBitmapChart = LaunchEventsUtils.downloadPicture(mUrlChart);
			
			return null;
		}
		
		/**
		 * Runs on the UI thread after the download and stores the bitmap under the chart URL as
		 * its key, so a later build of the same URL finds it at the cache lookup in handlerTitres
		 * and skips the download; it then swaps the progress bar for the image.
		 */
		@Override
		protected void onPostExecute(Void result) {

			BitmapStorageManager.BitmapObject graphBitmap = new BitmapStorageManager.BitmapObject();
			graphBitmap.bitmap = mBitmapChart;
			graphBitmap.key = mUrlChart;
			
			BitmapStorageManager.getInstance(ATitres.this).addBitmapObject(graphBitmap);
			
			imgChart.setImageBitmap(mBitmapChart);
    		findViewById(R.id.Titres_progress_bar).setVisibility(View.GONE);
    		findViewById(R.id.Titres_Graph).setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
    }
    
    /** Handler pour la synthèse détaillée */
	private Handler handlerTitres = new Handler() {
		// Runs on the UI thread for the portfolio-fetch result. If the bundle lacks the key, the
		// field keeps whatever it held before, so the null branch is taken only when no portfolio
		// was ever received.
		public void handleMessage(Message msg) {
			
    		Bundle b = msg.getData();
			if (b.containsKey("KDetailPortefeuille")) {
				_detailPortefeuille = (TitreDetailPortefeuille) b.getSerializable("KDetailPortefeuille");
			}
			
			if (_detailPortefeuille != null) {
				if (_detailPortefeuille.getCodeRetour() != null) {
					// Only code "0000" fills the screen. "8888" shows the timeout message, 9998
					// redirects home, and any other code shows the returned label; each of these
					// other paths finishes the activity.
					if (_detailPortefeuille.getCodeRetour().equalsIgnoreCase("0000")) {
						
						findViewById(R.id.Titres_Recap).setVisibility(View.VISIBLE);
						
						((TextView) findViewById(R.id.Titres_Cpt)).setText(_ItemSynt.getLibelleTypeProduit() + " " + _ItemSynt.getNumeroCompteReduit());
						// The account number and label are copied into the portfolio object
						// because onClick passes the whole object to ATitresListeValeurs.
						_detailPortefeuille.setNum(_ItemSynt.getNumeroCompteReduit());
						_detailPortefeuille.setLibelle(_ItemSynt.getLibelleTypeProduit());
						
						String _dt = _detailPortefeuille.getSynthValrLiqudt().getDateValrOprt();
							// Needs at least eight characters and rearranges them as characters
							// 7–8, then 5–6, then 1–4, separated by '/', so a year-month-day
							// string becomes day/month/year.
							_dt = _dt.substring(6, 8) + "/" + _dt.substring(4, 6) + "/" + _dt.substring(0, 4);
						
						((TextView) findViewById(R.id.Titres_Date)).setText(_dt);
						
						((TextView) findViewById(R.id.Titres_MtTotalActifs)).setText(
								Dialogue.getMontant(_detailPortefeuille.getSynthValrLiqudt().getSigneMontantTotalActif(),
													_detailPortefeuille.getSynthValrLiqudt().getMontantTotalActif(),
													true,
													_detailPortefeuille.getSynthValrLiqudt().getCodeDevsValr()));
						
						((TextView) findViewById(R.id.Titres_MtLiquidites)).setText(
								Dialogue.getMontant(_detailPortefeuille.getSynthValrLiqudt().getSigneMontantLiquidite(),
													_detailPortefeuille.getSynthValrLiqudt().getMontantLiquidite(),
													true,
													_detailPortefeuille.getSynthValrLiqudt().getCodeDevsValr()));
						
						((TextView) findViewById(R.id.Titres_MtEval)).setText(
								Dialogue.getMontant(_detailPortefeuille.getSynthValrLiqudt().getSensMtTotlPortf(),
													_detailPortefeuille.getSynthValrLiqudt().getMtTotlPortf(),
													true,
													_detailPortefeuille.getSynthValrLiqudt().getCodeDevsValr()));
						
						((TextView) findViewById(R.id.Titres_MtTotValues)).setText(
								Dialogue.getMontant(_detailPortefeuille.getSynthValrLiqudt().getSensMtTotlPlusValu(),
													_detailPortefeuille.getSynthValrLiqudt().getMtTotlPlusValu(),
													true,
													_detailPortefeuille.getSynthValrLiqudt().getCodeDevsValr()));

						// A "-" sign selects the negative colour; any other sign with a non-zero
						// amount selects the positive colour, and a zero amount keeps the view's
						// existing colour.
						if (_detailPortefeuille.getSynthValrLiqudt().getSensMtTotlPlusValu().equalsIgnoreCase("-")) {
							((TextView) findViewById(R.id.Titres_MtTotValues)).setTextColor(getResources().getColor(R.color.titres_negatif));
						} else if (_detailPortefeuille.getSynthValrLiqudt().getMtTotlPlusValu() != 0L) {
							((TextView) findViewById(R.id.Titres_MtTotValues)).setTextColor(getResources().getColor(R.color.titres_positif));
						}
						
						((TextView) findViewById(R.id.Titres_MtTotValues)).setCompoundDrawablesWithIntrinsicBounds(
								DialogUtils.getFlecheSens(ATitres.this, _detailPortefeuille.getSynthValrLiqudt().getSensMtTotlPlusValu(), _detailPortefeuille.getSynthValrLiqudt().getMtTotlPlusValu()), 
								null, 
								null, 
								null);
						
						// The list is rebuilt for each response. The four blocks below add items
						// in the fixed order actions, obligations, OPCVM, divers, which sets the
						// matching order of values, colours and legends in the URL.
						ListChartItem = new ArrayList<ATitres.chartItem>();
						
						// A class is charted and its button made visible only when its total
						// amount is non-zero. The share is rounded to the nearest whole number, so
						// 12.6 becomes 13 and 0.4 becomes 0.
						if (_detailPortefeuille.getValeurAction().getMontantTotal() != 0) {
							// générer le pourcentage
							int _val = Math.round(_detailPortefeuille.getValeurAction().getPartSurTotal());
							
			            	// ajout du code couleur
							chartItem item = new chartItem();
							// Android returns a colour resource as a "#aarrggbb" string, so
							// characters 3 to 8 are the RGB digits: "#ff336699" gives "336699".
							item.setCodeCouleur(getResources().getString(R.color.titres_couleur_actions).substring(3, 9));
							// ajout de la valeur
							item.setCodeValeur(Integer.toString(_val));
							// ajout de la légende
							item.setTitle(getString(R.string.titre_actions));
							
			            	ListChartItem.add(item);

	            			String _sval = String.valueOf(_val);
							// A class whose non-zero share rounds to 0 is labelled "<1" on its
							// button, while the chart still receives 0 for it.
							if (_val == 0) _sval = "<1";
							
							findViewById(R.id.Titres_Bt_ValeursActions).setVisibility(View.VISIBLE);
							((Button)findViewById(R.id.Titres_Bt_ValeursActions)).setText(getString(R.string.titre_actions) + " (" + _sval + "%)");
							((Button)findViewById(R.id.Titres_Bt_ValeursActions)).setCompoundDrawablesWithIntrinsicBounds(
									getColorShape(R.color.titres_couleur_actions), 
									null, 
									DialogUtils.getFlecheSens(ATitres.this, 
													_detailPortefeuille.getValeurAction().getSigneMontantTotal(), 
													_detailPortefeuille.getValeurAction().getMontantTotal()), 
									null);
						}
						// Same steps as the actions block, using the obligations amount, colour,
						// legend and button.
						if (_detailPortefeuille.getValeurObligation().getMontantTotal() != 0) {
							// générer le pourcentage
							int _val = Math.round(_detailPortefeuille.getValeurObligation().getPartSurTotal());
							
			            	// ajout du code couleur
							chartItem item = new chartItem();
							item.setCodeCouleur(getResources().getString(R.color.titres_couleur_obligations).substring(3, 9));
							// ajout de la valeur
							item.setCodeValeur(Integer.toString(_val));
							// ajout de la légende
							item.setTitle(getString(R.string.titre_obligations));
							
							ListChartItem.add(item);
	            			
							String _sval = String.valueOf(_val);
							if (_val == 0) _sval = "<1";
							
							findViewById(R.id.Titres_Bt_ValeursObligations).setVisibility(View.VISIBLE);
							((Button)findViewById(R.id.Titres_Bt_ValeursObligations)).setText(getString(R.string.titre_obligations) + " (" + _sval + "%)");
							((Button)findViewById(R.id.Titres_Bt_ValeursObligations)).setCompoundDrawablesWithIntrinsicBounds(
									getColorShape(R.color.titres_couleur_obligations), 
									null, 
									DialogUtils.getFlecheSens(ATitres.this, 
													_detailPortefeuille.getValeurObligation().getSigneMontantTotal(), 
													_detailPortefeuille.getValeurObligation().getMontantTotal()), 
									null);
						}
						// Same steps as the actions block, using the OPCVM amount, colour, legend
						// and button.
						if (_detailPortefeuille.getValeurOpcvm().getMontantTotal() != 0) {
							// générer le pourcentage
							int _val = Math.round(_detailPortefeuille.getValeurOpcvm().getPartSurTotal());
							
			            	// ajout du code couleur
							chartItem item = new chartItem();
							item.setCodeCouleur(getResources().getString(R.color.titres_couleur_OPCVM).substring(3, 9));
							// ajout de la valeur
							item.setCodeValeur(Integer.toString(_val));
							// ajout de la légende
							item.setTitle(getString(R.string.titre_OPCVM));
							
							ListChartItem.add(item);
	            			
							String _sval = String.valueOf(_val);
							if (_val == 0) _sval = "<1";
							
							findViewById(R.id.Titres_Bt_ValeursOPCVM).setVisibility(View.VISIBLE);
							((Button)findViewById(R.id.Titres_Bt_ValeursOPCVM)).setText(getString(R.string.titre_OPCVM) + " (" + _sval + "%)");
							((Button)findViewById(R.id.Titres_Bt_ValeursOPCVM)).setCompoundDrawablesWithIntrinsicBounds(
									getColorShape(R.color.titres_couleur_OPCVM), 
									null, 
									DialogUtils.getFlecheSens(ATitres.this, 
													_detailPortefeuille.getValeurOpcvm().getSigneMontantTotal(), 
													_detailPortefeuille.getValeurOpcvm().getMontantTotal()), 
									null);
						}
						// Same steps as the actions block, using the divers amount, colour, legend
						// and button.
						if (_detailPortefeuille.getValeurDivers().getMontantTotal() != 0) {
							// générer le pourcentage
							int _val = Math.round(_detailPortefeuille.getValeurDivers().getPartSurTotal());
							
			            	// ajout du code couleur
							chartItem item = new chartItem();
							item.setCodeCouleur(getResources().getString(R.color.titres_couleur_divers).substring(3, 9));
							// ajout de la valeur
							item.setCodeValeur(Integer.toString(_val));
							// ajout de la légende
							item.setTitle(getString(R.string.titre_divers));
							
			            	ListChartItem.add(item);
							
							String _sval = String.valueOf(_val);
							if (_val == 0) _sval = "<1";
							
							findViewById(R.id.Titres_Bt_ValeursDivers).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.Titres_Bt_ValeursDivers)).setText(getString(R.string.titre_divers) + " (" + _sval + "%)");
							((Button)findViewById(R.id.Titres_Bt_ValeursDivers)).setCompoundDrawablesWithIntrinsicBounds(
									getColorShape(R.color.titres_couleur_divers), 
									null, 
									DialogUtils.getFlecheSens(ATitres.this, 
													_detailPortefeuille.getValeurDivers().getSigneMontantTotal(), 
													_detailPortefeuille.getValeurDivers().getMontantTotal()), 
									null);
						}

// @formatter:off
						// on créé l'URL du graphique
						String url_base 			= "http://chart.apis.google.com/chart?";
						String url_policySize 		= "chxs=0,676767,13.5" +			// Polices (couleur + taille)
								  					  "&chxt=x";
						String url_tailleGraph	= "&chs="; 							// Taille du graphe (dimensions * px)
						// (dimensions du graphe)
						DisplayMetrics metrics = new DisplayMetrics();
						// The screen density chosen here picks the pixel size requested for the
						// chart image below.
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						// Medium and low densities get their own size. High and any other
						// densityDpi use the high-density size.
						switch (metrics.densityDpi) {
						default:
						case DisplayMetrics.DENSITY_HIGH:
							// For example, a medium-density screen appends "300x105", giving
							// "&chs=300x105"; any unlisted density gets "430x175".
							url_tailleGraph += "430x175";
							break;
						case DisplayMetrics.DENSITY_MEDIUM:
							url_tailleGraph += "300x105";
							break;
						case DisplayMetrics.DENSITY_LOW:
							url_tailleGraph += "200x55";
							break;
						}
						String url_typeGraph		= "&cht=p3"; 						// Type de graphique (3D)
						String url_valeurs		= "&chd=t:";						// Dataset
						String url_codesCouleurs	= "&chco=";							// Code couleur
						String url_legend			= "&chl=";							// Légende (dans le graphe)
						
						// Each item appends its value and a ',' and its colour and legend each
						// with a '|', so each list ends with one extra separator.
						for (chartItem _item : ListChartItem) {
							url_legend 			+= _item.getTitle() + "|";
							url_valeurs 		+= _item.getValeur() + ",";
							url_codesCouleurs 	+= _item.getCodeCouleur() + "|";
						}
						
						// The last character is cut from each list, which removes the trailing
						// separator left by the loop when at least one item was added.
						url_valeurs = url_valeurs.substring(0, url_valeurs.length()-1);
						url_codesCouleurs = url_codesCouleurs.substring(0, url_codesCouleurs.length()-1);
						url_legend = url_legend.substring(0, url_legend.length()-1);
						
						// The full URL is also the cache key, so the same class shares at the same
						// density reuse a stored bitmap.
						mUrlChart = url_base + url_policySize + url_tailleGraph + url_typeGraph + url_valeurs + url_codesCouleurs + url_legend;
// @formatter:on
						Log.v("ATitres", mUrlChart);

						imgChart = (ImageView) findViewById(R.id.Titres_Graph);
						
						// A cache hit shows the image at once; a miss starts the asynchronous
						// download, which hides the progress bar itself when it finishes.
						mBitmapChart = BitmapStorageManager.getInstance(ATitres.this).getBitmap(mUrlChart);
						
						// image absente du cache : on lance son téléchargement en asynchrone
						if (mBitmapChart == null) {
							// A new task is created for each build because an AsyncTask instance
							// can be executed only once.
							mTask = new GenerateChart();
							mTask.execute();
						} else {
							imgChart.setImageBitmap(mBitmapChart);
							findViewById(R.id.Titres_progress_bar).setVisibility(View.GONE);
							findViewById(R.id.Titres_Graph).setVisibility(View.VISIBLE);
						}
						
						// The phone-parameter fetch starts only from the success branch, so
						// handlerTitresTel can rely on _detailPortefeuille being set. Reassigning
						// mThread makes onKey target this thread from now on.
						mThread = new Thread(new Dialogue.thread_getParamsTel(handlerTitresTel, mAuthent.getCodeCaisse(), "TITRES"));
						mThread.start();
												
					} else if (_detailPortefeuille.getCodeRetour().equalsIgnoreCase("8888")) {
        				Toast.makeText(ATitres.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
						// Finishing after the toast still lets the progress-dialog dismissal at
						// the end of the handler run.
						finish();
	                } else if (_detailPortefeuille.getCodeRetour().equalsIgnoreCase(String.valueOf(9998))){
	        			DialogUtils.redirectToHome(ATitres.this);
						finish();
	                } else {
						// code d'erreur ; afficher le libellé
						Toast.makeText(ATitres.this, _detailPortefeuille.getLibelleRetour(), Toast.LENGTH_LONG).show();
						finish();
					}
				} else {
					// Erreur technique
					Toast.makeText(ATitres.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					finish();
				}
			}			
			else {
				// Erreur technique
				Toast.makeText(ATitres.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
			}
			// Reached on every path, success or failure, so the loading dialog never outlives the
			// response.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}};

	/** Handler pour les paramètres d'appel */
	private Handler handlerTitresTel = new Handler(){
		// Handles the phone-parameter result on the UI thread. A "0000" code reveals the phone
		// area; other codes only show a message and keep the screen, while a missing code or a
		// missing object finishes the activity.
		public void handleMessage(Message msg) {
			
    		Bundle b = msg.getData();
			ParamAppelTelephone _tel = null;
			if (b.containsKey("KParamsTel")) {
				_tel = (ParamAppelTelephone) b.getSerializable("KParamsTel");
			}

			if (_tel != null) {
				if (_tel.getCodeRetour() != null) {
					if (_tel.getCodeRetour().equalsIgnoreCase("0000")) {
						findViewById(R.id.Titres_Telephone).setVisibility(View.VISIBLE);
						// The parameters are kept on the portfolio object, where onClick checks
						// for them before offering the call popup.
						_detailPortefeuille.setParamTel(_tel);
					}
					else if (_tel.getCodeRetour().equalsIgnoreCase("8888")) {
						// popup timeout error
						Toast.makeText(ATitres.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
					}
					else {
						// code d'erreur ; afficher le libellé
						Toast.makeText(ATitres.this, _tel.getLibelleRetour(), Toast.LENGTH_LONG).show();
					}
				}
				else {
					// Erreur technique
					Toast.makeText(ATitres.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					finish();
				}
			}				
			else {
				// Erreur technique
				Toast.makeText(ATitres.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				finish();
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}};
   
   /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call here or in the handlers.
		setContentView(R.layout.titres);

		TextView title = (TextView) findViewById(R.id.titlebar);
		title.setText(R.string.titres_title);
		
		// The authentication is kept only when it has a session ID; otherwise mAuthent stays null
		// and the user is redirected home.
		if (Singleton.getInstance().getAuthent().getSessionID() != null)
			mAuthent = Singleton.getInstance().getAuthent();

		if (mAuthent == null) {
			 DialogUtils.redirectToHome(ATitres.this);
			 finish();
		}
		else {
			
			// Without a connection no fetch is started and the activity ends after the
			// no-connection toast.
			if (HttpSoap.connectionAvailiable(ATitres.this)){
				Xiti.XitiRequest(mAuthent, "TitreSynthese", ATitres.this);
				
				// The dialog's key listener is this activity, so the back key during loading goes
				// to onKey, which can interrupt the fetch.
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMax(100);
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
				
				Bundle b = getIntent().getExtras();
				// The account must arrive as the "KItemSynthese" extra; without it the activity
				// finishes with the dialog still showing.
				if (b != null && b.containsKey("KItemSynthese")) {
					_ItemSynt = (CompteInterneSynt) b.getSerializable("KItemSynthese");
			
					// The worker receives the session ID, the account's RIB number and its
					// liquidity amount, and posts its result to handlerTitres.
					mThread = new Thread(new Dialogue.thread_getDetailPortefeuille(handlerTitres, mAuthent.getSessionID(), _ItemSynt.getNumeroRib(), _ItemSynt.getMontantLiquidite()));
					mThread.start();
				}				
				else {
					finish();
				}
			} else {
				//On avertit l'utilisateur de l'absence de connexion
		       	DialogUtils.makeToast(ATitres.this);
			    finish();
			}
		}
				
		// Runs in every branch, including after finish() and when mAuthent is null.
		ViewUtility.displayUserInfo(ATitres.this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));
	}
	   
    /**
    * Retourner un shape définissant un carré coloré 
    * @param id Id de la couleur (obtenu via R.color...)
    * @return Drawable
    */
    private Drawable getColorShape(int id) {
    	// Builds a plain shape filled with the resolved colour, used as the left-hand swatch on
    	// each asset-class button.
    	ShapeDrawable _shape = new ShapeDrawable();
        	_shape.getPaint().setColor(getResources().getColor(id));

	    // The 10x10 intrinsic size is what setCompoundDrawablesWithIntrinsicBounds uses to size
	    // the swatch beside the button text.
	    int x = 10;
	    _shape.setIntrinsicHeight(x);
	    _shape.setIntrinsicWidth(x);

	    return _shape;
    }
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first key-down of the back key is acted on; repeats from a held key are
		// ignored.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					// Cancelling happens only while the current worker thread is alive; once the
					// result has arrived, back does nothing here.
					if (mThread != null && mThread.isAlive()) {
						mThread.interrupt();
						if (progressDialog.isShowing())
							progressDialog.dismiss();
						finish();
					}
				}
				break;
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's own default handling still
		// runs.
		return false;
	}
	
	/**
	 * Gestion du menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu);
		return true;
	}
	
	   /**
	    * Modifier le menu en fonction de l'authentification
	    */
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	    	// Menu item at index 1 is the connect/disconnect entry; only its title changes with
	    	// the session state, and both branches set the same icon.
	    	if (Singleton.getInstance().getAuthent().getSessionID() == null){
	    		menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
	    		menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
	    	}
	    	else{
	    		menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
	    		menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
	    	}
	    	return super.onPrepareOptionsMenu(menu);
	    }
	   
	   /**
	    * Actions de menu
	    */
		public boolean onOptionsItemSelected (MenuItem item) {
			// Returns true for the two handled items and false otherwise, so the menu system can
			// process any others.
			if(item.getItemId() == R.id.menu_home_deconnect){
				if (Singleton.getInstance().getAuthent().getSessionID() == null){
					Intent intentAuthent = new Intent(this, AAuthent.class);
			    	startActivity(intentAuthent);
		    	}
				else{
					// With an active session this item ends the session instead of opening the
					// login screen.
					Singleton.getInstance().destroySession(this);
				}
	    	}
			else if(item.getItemId() == R.id.menu_home_infos){
				Intent intentHome = new Intent(this, AHome.class);
				// CLEAR_TOP returns to an existing home activity and removes the activities above
				// it from the stack.
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intentHome);
	    	}
			else{
				return false;
			}
			return true;
		}

		@Override
		public void onClick(View v) {
			Intent intentListeValeurs = null;

			// The intent is created only for the four asset-class buttons; the chain below adds
			// the class type for each, so other views never touch it.
			if (v.getId() == R.id.Titres_Bt_ValeursActions 
					|| v.getId() == R.id.Titres_Bt_ValeursObligations 
					|| v.getId() == R.id.Titres_Bt_ValeursOPCVM
					|| v.getId() == R.id.Titres_Bt_ValeursDivers) {
				intentListeValeurs = new Intent(ATitres.this, ATitresListeValeurs.class);
				intentListeValeurs.putExtra("KDetailPortefeuille", _detailPortefeuille);
			}
			
			if (v.getId() == R.id.Titres_Bt_ValeursActions) {
				intentListeValeurs.putExtra("KTitresTypeValeurs", Constantes.TitresTypeValeurs.ACTIONS);
				startActivity(intentListeValeurs);
			}
			else if (v.getId() == R.id.Titres_Bt_ValeursObligations) {
				intentListeValeurs.putExtra("KTitresTypeValeurs", Constantes.TitresTypeValeurs.OBLIGATIONS);
				startActivity(intentListeValeurs);
			}
			else if (v.getId() == R.id.Titres_Bt_ValeursDivers) {
				intentListeValeurs.putExtra("KTitresTypeValeurs", Constantes.TitresTypeValeurs.DIVERS);
				startActivity(intentListeValeurs);
			}
			else if (v.getId() == R.id.Titres_Bt_ValeursOPCVM) {
				intentListeValeurs.putExtra("KTitresTypeValeurs", Constantes.TitresTypeValeurs.OPCVM);
				startActivity(intentListeValeurs);
			}
			else if (v.getId() == R.id.Titres_Bt_Tel) {
				// The call popup opens only after handlerTitresTel has stored parameters from a
				// "0000" response; before that, tapping the button does nothing.
				if (_detailPortefeuille.getParamTel() != null) {
					ViewUtility.popupCallWithTarifs(ATitres.this, _detailPortefeuille.getParamTel());
				}
			}
		}
}
