package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.AHome;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Assurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance.AssuranceDetailsResponse;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.text.SimpleDateFormat;

/**
 * Classe generant l'activité des details d'une assurance
 *
 */
public class AAssuranceDetails extends TabActivity implements DialogInterface.OnKeyListener{
	
	
	private TabHost mTabHost;
	
	private final String ASSU_DESCRIPTIF="descriptifAssu";
	private final String ASSU_PRIME="primeAssu";
	private final String BLANK_ASSU_DESCRIPTIF="blankassuranceDescriptif";
	private final String BLANK_ASSU_PRIME="blankassurancePrime";
	private final String CATEGORIE_PJ="PJ";	
	private Authent mAuthent;
	private String cat_assurance;
	
    private ProgressDialog progressDialog;
    private Thread mThread;
    private boolean mDestroyed;
    
    /**
     * Handler pour les détails d'une assurance
     */
    private Handler handlerAssuranceDetails = new Handler() {
        // Runs on the UI thread with the result of the background details request, read under
        // "KAssuranceDetailsResponse".
        @Override
        public void handleMessage(Message msg) {

            if (mDestroyed) {
                return;
            }

            AssuranceDetailsResponse _assDetails = (AssuranceDetailsResponse) msg.getData().getSerializable("KAssuranceDetailsResponse");
			
            if (_assDetails != null) {
            	// On success the placeholder tabs are removed and rebuilt with the real content.
            	// The descriptif tab is added first so that it keeps the left position.
            	if (_assDetails.getCodeRetour().equalsIgnoreCase("0000")) {
            	
            		// Nettoyage des tabs existants
            		mTabHost.clearAllTabs();
            		mTabHost.clearDisappearingChildren();
            		mTabHost.destroyDrawingCache();

            		// Mise en place des tabs pour les différentes infos
            		// Descriptif
            		setupAssuranceDescriptif(_assDetails);
            		// Prime et échéances
            		setupAssurancePrime(_assDetails);
            		
            		mTabHost.invalidate();
	            } else {
	            	Toast.makeText(AAssuranceDetails.this, _assDetails.getLibelleRetour(), Toast.LENGTH_LONG).show();

	            	// The return code must be numeric here. Code 9998 returns home and closes.
	            	// Other codes only show the toast and leave the placeholder tabs in place.
	            	switch(Integer.parseInt(_assDetails.getCodeRetour())) {
		            	case 9998:
	                		// Redirection vers la home avec destruction de tous les objets
		                	DialogUtils.redirectToHome(AAssuranceDetails.this);
		                	finish();
		                	break;
		                default:
		                	break;
	            	}
	            }	
            } else {
		    	Toast.makeText(AAssuranceDetails.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            	finish();
		    }
            
            // The dialog is dismissed after every outcome, including the ones that call finish().
            if(progressDialog.isShowing())
            {
            	progressDialog.dismiss();
            }
        }

    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Mise en place de la vue
        setContentView(R.layout.assurance_details_tab);
        // Mise en place des onglets
        mTabHost = getTabHost();
        
        // Mise en place du titre
        ((TextView)findViewById(R.id.titlebar)).setText(getString(R.string.assurance_home_title));
        
        // Mise en place des onglets vides "Descriptif" et "Prime"
        setupBlankTab();
        // Two placeholder tabs keep the tab bar in shape while loading. Their tags differ from the
        // final tabs, and clearAllTabs removes them once the data arrives.
        setupBlankTab2();
        
        // mAuthent is taken only when a session id exists. Otherwise it stays null and the screen
        // returns home.
        if(Singleton.getInstance().getAuthent().getSessionID()!=null)
        {
        mAuthent = Singleton.getInstance().getAuthent();
        }
        // si l'auth n'est pas récupérée
		if (mAuthent == null) {
        	DialogUtils.redirectToHome(this);
        	finish();
        } else {
    		// Vérification connexion
    		if (HttpSoap.connectionAvailiable(this)) {

    		    progressDialog = new ProgressDialog(AAssuranceDetails.this, R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.common_progress_loading));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMax(100);
                // onKey returns false, so key presses on the dialog keep their default handling.
                progressDialog.setOnKeyListener(this);
                progressDialog.show();
    		
            	Bundle b = getIntent().getExtras(); 
                // Without the selected contract extra there is nothing to load, and the activity
                // closes.
                if( b != null && b.containsKey("KSelectedAssurance") ) {
                	String _etat="";
                	Assurance _ItemAssurance = (Assurance)b.getSerializable("KSelectedAssurance");
                	cat_assurance = b.getString("KCategorieAssurance");
                
    				// Mise en place Xiti 
    				Xiti.XitiRequest( mAuthent, "AssuranceDetail", this);
    							
    				SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy");
    				
    				// Only state "V" is displayed as in force. Every other value is displayed as
    				// terminated.
    				if(_ItemAssurance.getEtat().equalsIgnoreCase("V"))
    				{ _etat="en vigueur"; }
    				else
    				{_etat="résilié";}
    				
    				((TextView)findViewById(R.id.assurance_number_tv)).setText("Assurance "+_ItemAssurance.getTitre()+" n°"+_ItemAssurance.getNumContrat());
    				((TextView)findViewById(R.id.assurance_state)).setText("Etat "+_etat);
    				((TextView)findViewById(R.id.assurance_date)).setText("Premier effet le "+formatter.format(_ItemAssurance.getFirstEffet()));
    				((TextView)findViewById(R.id.assurance_specifics)).setText("Caractéristiques "+_ItemAssurance.getCaracteristiques());
				
    				// The first-effect date is converted by Dialogue.getInputDate for the request.
    				// Product id and contract version are sent as strings.
    				String DateFirstEffet = Dialogue.getInputDate(_ItemAssurance.getFirstEffet());
    				mThread = new Thread(new Dialogue.thread_getAssuranceDetails(handlerAssuranceDetails, mAuthent.getSessionID(), _ItemAssurance.getNumContrat(), 
    						_ItemAssurance.getEtat(), DateFirstEffet, _ItemAssurance.getCaracteristiques(), 
    						String.valueOf(_ItemAssurance.getIdProduit()),
    						String.valueOf(_ItemAssurance.getVersionContrat())));
    				
    				// The request runs off the UI thread, and its result comes back through
    				// handlerAssuranceDetails.
    				mThread.start();
                } else
    				finish();
        	} else {
        		DialogUtils.makeToast(this);
        		finish();
        	}
        }
	}
	
    @Override
    protected void onResume() {

        // Read again on each resume so that the user header shows the current session.
        mAuthent = Singleton.getInstance().getAuthent();
        ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout) findViewById(R.id.relative_layout_user));

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        mDestroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mThread != null) {
            mThread.interrupt();
        }
        handlerAssuranceDetails.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
    
    private void setupBlankTab() {

        // Mise en place du TabSpec
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(BLANK_ASSU_DESCRIPTIF);

        // Mise en place du label
        tabSpec.setIndicator(getString(R.string.assurance_details_descriptif), this.getResources().getDrawable(R.drawable.picto_descriptif));

        // Déclaration du type d'informations à intégrer à l'intérieur du tab
        // (une Intent sur une activity)
        tabSpec.setContent(new Intent(this, ABlank.class));
        
        // On ajoute le tabSpec à notre tabHost
        mTabHost.addTab(tabSpec);
    }    

    private void setupBlankTab2() {

        // Mise en place du TabSpec
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(BLANK_ASSU_PRIME);

        // Mise en place du label
        tabSpec.setIndicator(getString(R.string.assurance_details_prime), this.getResources().getDrawable(R.drawable.picto_primes_echeances));

        // Déclaration du type d'informations à intégrer à l'intérieur du tab
        // (une Intent sur une activity)
        tabSpec.setContent(new Intent(this, ABlank.class));
        
        // On ajoute le tabSpec à notre tabHost
        mTabHost.addTab(tabSpec);
    }
	
    /**
     * Mise en place de l'onglet relatif au descriptif de l'assurance
     */
	private void setupAssuranceDescriptif(AssuranceDetailsResponse _assDetails) {

		// cat_assurance comes from the "KCategorieAssurance" extra and must be non-null here.
		// Contracts of category "PJ" get no descriptif tab, so the prime tab is then the only one.
		if(!cat_assurance.equalsIgnoreCase(CATEGORIE_PJ))
		{
    		// Mise en place du TabSpec
    		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(ASSU_DESCRIPTIF);

    		Intent intentAssurancesDetailDescription = new Intent(this, AAssuranceDetailDescription.class);
            intentAssurancesDetailDescription.putExtra("KAssuranceDetailsResponse", _assDetails);

            // Mise en place du label
            tabSpec.setIndicator(getString(R.string.assurance_details_descriptif), this.getResources().getDrawable(R.drawable.picto_descriptif));

    		// Déclaration du type d'informations à intégrer à l'intérieur du tab
    		// (une Intent sur une activity)
    		tabSpec.setContent(intentAssurancesDetailDescription);
    		
    		// On ajoute le tabSpec à notre tabHost
    		mTabHost.addTab(tabSpec);
		}
    }
	
    /**
     * Mise en place de l'onglet relatif à la prime de l'assurance
     */
	private void setupAssurancePrime(AssuranceDetailsResponse _assDetails) {

		// Mise en place du TabSpec
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(ASSU_PRIME);

        Intent intentAssurancesDetailPrimeEch = new Intent(this, AAssuranceDetailPrimeEch.class);
        intentAssurancesDetailPrimeEch.putExtra("KAssuranceDetailsResponse", _assDetails);

        // Mise en place du label
        tabSpec.setIndicator(getString(R.string.assurance_details_prime), this.getResources().getDrawable(R.drawable.picto_primes_echeances));

        // Déclaration du type d'informations à intégrer à l'intérieur du tab
        // (une Intent sur une activity)
        tabSpec.setContent(intentAssurancesDetailPrimeEch);
        
        // On ajoute le tabSpec à notre tabHost
        mTabHost.addTab(tabSpec);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.universal_menu, menu1);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		if(Singleton.getInstance().getAuthent().getSessionID()==null)
    	{
			// Index 1 is expected to be the connect/disconnect entry of universal_menu. Only the
			// title changes with the session; the icon is the same in both cases.
			menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		else
		{
			menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		if (item.getItemId() == R.id.menu_home_deconnect) 
		{
			// With no session this item opens the login screen; otherwise it ends the current
			// session.
			if(Singleton.getInstance().getAuthent().getSessionID()==null)
	    	{
			Intent intentAuthent = new Intent(this,AAuthent.class);
			startActivity(intentAuthent);
			}
			else
			{
				Singleton.getInstance().destroySession(this);	
			}
		
		}
		else if (item.getItemId() == R.id.menu_home_infos) 
		 {
		  	Intent intentHome = new Intent(this,AHome.class);
		  	// CLEAR_TOP reuses an existing home instance and closes the activities above it.
		  	intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  	startActivity(intentHome);
		 } else {
			     // Returning false leaves other items to the framework.
			     return false;
		 }
	
			return true;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false means no key is consumed here.
		return false;
	}
	
}
