/*
 * Shows the home dashboard: ten image buttons whose pictures and targets switch between a standard
 * layout and a restricted one, used when a pro session is open. On create it may start a
 * background check of the app's config version. On every resume it rebuilds the button layout,
 * then refreshes the per-caisse menu params, either from preferences while their expiry has not
 * passed or by starting a fetch thread. Both fetch threads report back through the two Handler
 * fields, which run on the main thread and so may touch views; the params handler caches the
 * reply, sets its expiry and shows or hides the configurable buttons. Clicks open a feature
 * directly when a session exists, or the authentication screen with an extra naming the
 * destination otherwise.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails;
import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetailsDonut;
import com.melmelin.android.mobilebanking.activities.agence.AAgences;
import com.melmelin.android.mobilebanking.activities.assurance.AAssuranceHome;
import com.melmelin.android.mobilebanking.activities.cbr.ACBRListe;
import com.melmelin.android.mobilebanking.activities.credit.ACreditListe;
import com.melmelin.android.mobilebanking.activities.info.AInfo;
import com.melmelin.android.mobilebanking.activities.msi.AMsiReceivedMessageList;
import com.melmelin.android.mobilebanking.activities.opposition.AOpposition;
import com.melmelin.android.mobilebanking.activities.simulation.ASimulAccueil;
import com.melmelin.android.mobilebanking.activities.virement.AVirement;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ConfigVersion;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuFonction;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The class <code>AHome</code> displays the home dashboard of the application.
 */
public class AHome extends Activity implements View.OnClickListener {

	/**
	 * Dashboard buttons h1 to h10; the picture and feature each one carries depend on the mode
	 * chosen in onResume, and onClick dispatches on the same ids.
	 */
	private ImageButton mButton1;
 	private ImageButton mButton2;
 	private ImageButton mButton3;
 	private ImageButton mButton4;
 	private ImageButton mButton5;
 	private ImageButton mButton6;
 	private ImageButton mButton7;
 	private ImageButton mButton8;
 	private ImageButton mButton9;
    private ImageButton mButton10;

    /**
     * Authentication state copied from the Singleton in onCreate and again in each onResume;
     * displayDashboardInRestrictedMode and updateParamMenuCaisse read this copy.
     */
    private Authent mAuthent;
 	private Context mContext;
 	
 	private Thread mThreadConfigVersion;
    private Thread mThreadParamMenuCaisse;
    /**
     * Key of the current caisse in the form code;tag, for example 12345;pro, used to look up
     * cached params and their expiry; the params handler also reads it when a fetch completes.
     */
    private String mCurentCaisseCnx;
    /**
     * Store link and package name for the external app launched from h6 or h9; filled only where
     * updateAffichageCaisse makes that button visible.
     */
    private String mUrlAppliSmoney;
    private String mUrlStoreSMoney;
 	
 	/**
 	 * Values of the config version state, compared without case in handlerConfig: OK shows
 	 * nothing, KO can close the app and MAJ offers an update.
 	 */
 	private final String OK="OK";
    private final String KO="KO";
    private final String MAJ="MAJ";

    /**
     * Params of the current caisse, set either from preferences in updateParam or by the params
     * handler after a fetch; while null, the configurable buttons stay hidden.
     */
    private ParamMenu mCurentParamsMenuCaisse = null;
 	
 	/**
 	 * Application tag sent with each params fetch; TAG_PART and TAG_PRO become the suffix of the
 	 * caisse key depending on mAuthent.isPro().
 	 */
 	private final String TAG_APPLI = "android_smartphone";
    private final String TAG_PART = "part";
    private final String TAG_PRO = "pro";
 	
  	
 	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.home);
    	
    	// cacher header title
     	LinearLayout linLayTitle = (LinearLayout) AHome.this.findViewById(R.id.linear_header_title);
     	linLayTitle.setVisibility(View.GONE);
    	
    	// get buttons ressources
    	mButton1 = (ImageButton) findViewById(R.id.h1);
    	mButton2 = (ImageButton) findViewById(R.id.h2);
    	mButton3 = (ImageButton) findViewById(R.id.h3);
    	mButton4 = (ImageButton) findViewById(R.id.h4);
    	mButton5 = (ImageButton) findViewById(R.id.h5);
    	mButton6 = (ImageButton) findViewById(R.id.h6);
    	mButton7 = (ImageButton) findViewById(R.id.h7);
    	mButton8 = (ImageButton) findViewById(R.id.h8);
    	mButton9 = (ImageButton) findViewById(R.id.h9);
    	mButton10 = (ImageButton) findViewById(R.id.h10);
    			
    	
    	// get authent info
    	mAuthent = Singleton.getInstance().getAuthent();
    	// Kept for the handlers and dialog listeners, which need a Context from inside anonymous
    	// classes.
    	mContext = this;

        // gestion des versions OS
        String version_os = Build.VERSION.RELEASE;
        if (version_os.contains("1.")){
        }
        
        // execute thread config version
        if (PreferencesManager.getInstance(this).getDate() == null){
        	// With no stored date, the config version check starts at once on its own thread; its
        	// result comes back through handlerConfig.
        	mThreadConfigVersion= new Thread(new Dialogue.thread_getConfigVersion(handlerConfig, mContext));
        	mThreadConfigVersion.start();
        }
        else {
	        // The year is set minus 1900 because the deprecated Date(int, int, int) constructor
	        // below adds 1900 back; the result is midnight, local time, fourteen days after today.
	        Calendar rightNowCalendar = Calendar.getInstance();
		    rightNowCalendar.set(rightNowCalendar.get(Calendar.YEAR)-1900, rightNowCalendar.get(Calendar.MONTH), rightNowCalendar.get(Calendar.DATE) );
		    rightNowCalendar.add(Calendar.DATE, 14);
		    
		    Date todayDate = new Date(rightNowCalendar.get(Calendar.YEAR), rightNowCalendar.get(Calendar.MONTH), rightNowCalendar.get(Calendar.DATE));
		
		    // The check runs again only when the stored date lies after that point fourteen days
		    // ahead; otherwise nothing is started here.
		    if (PreferencesManager.getInstance(this).getDate().after(todayDate)){
		    	mThreadConfigVersion= new Thread(new Dialogue.thread_getConfigVersion(handlerConfig, mContext));
	        	mThreadConfigVersion.start();
		    }
        }
    	
    	// XITI REQUEST
    	Xiti.XitiRequest(mAuthent, "Home", this);

    	// Display user information
    	if (mAuthent != null)
    	{
    		ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout)findViewById(R.id.relative_layout_user));
    	}
    	// Redirect to home if authent is null
    	else
    	{
    		// Without authentication data the dashboard cannot be built, so the activity redirects
    		// and then finishes itself.
    		DialogUtils.redirectToHome(this);
    		finish();
    	}
    }
     
    
    /**
     * Works out the current caisse key from mAuthent, records it in preferences and in the stored
     * list, then hands the list to updateParam. The list is one string of keys joined by |, for
     * example 111;part|222;pro. With no caisse code in mAuthent, the stored current key and list
     * are used as they are, but only when the list is at least two characters long.
     */
    private void updateParamMenuCaisse()
    {
    	String ListeCaissesCnx;

    	// Null preferences are replaced with empty strings so the length and contains tests below
    	// do not meet null.
    	if (PreferencesManager.getInstance(mContext).getListeCaissesCnx() == null){
    		PreferencesManager.getInstance(mContext).setListeCaissesCnx(new String(""));
    	}
    	
    	if (PreferencesManager.getInstance(mContext).getCurrentCaisseCnx() == null){
    		PreferencesManager.getInstance(mContext).setCurrentCaisseCnx(new String(""));
    	}
    		
    	ListeCaissesCnx = PreferencesManager.getInstance(mContext).getListeCaissesCnx();
    	mCurentCaisseCnx =  PreferencesManager.getInstance(mContext).getCurrentCaisseCnx();
    	
    	if (mAuthent.getCodeCaisse()!= null)
    	{
    		if (mAuthent.isPro()){
    			// Example: caisse code 12345 with a pro account gives 12345;pro, otherwise
    			// 12345;part; the key is saved before the list is touched.
    			mCurentCaisseCnx = new String(mAuthent.getCodeCaisse()+";"+TAG_PRO);
    		}
    		else {
    			mCurentCaisseCnx = new String(mAuthent.getCodeCaisse()+";"+TAG_PART) ;
    		}
    		PreferencesManager.getInstance(mContext).setCurrentCaisseCnx(mCurentCaisseCnx);
     	
    		// Membership is a substring test on the whole joined list, so a key already inside the
    		// string is not added again.
    		if (! ListeCaissesCnx.contains(mCurentCaisseCnx)){
                    
 			   	// A list shorter than two characters counts as empty: it is replaced by the single
 			   	// key and a params fetch starts at once.
 			   	if (ListeCaissesCnx.length()< 2){
 			   		ListeCaissesCnx = mCurentCaisseCnx;
 			   		PreferencesManager.getInstance(mContext).setListeCaissesCnx(ListeCaissesCnx);
 			   		mThreadParamMenuCaisse= new Thread(new Dialogue.thread_getParamMenu(handlerParamMenucaisse, ListeCaissesCnx, TAG_APPLI));
 	    	    	mThreadParamMenuCaisse.start();	
 			   	} 	
 			   	else
 			   	{
 			   		// Otherwise the key is appended after a | separator; no fetch starts here,
 			   		// updateParam decides below.
 			   		ListeCaissesCnx = new String(ListeCaissesCnx + "|"+ mCurentCaisseCnx);
 			   		PreferencesManager.getInstance(mContext).setListeCaissesCnx(ListeCaissesCnx);
 			   	} 
    		}                          
    		// Runs whether or not the key was just added; the full joined list is passed, and the
    		// params handler stores the whole reply before picking the current key.
    		updateParam(ListeCaissesCnx);

       	}  
    	else if(ListeCaissesCnx.length() >= 2) {
    		// No caisse code: refreshes using the current key already stored in preferences.
    		updateParam(ListeCaissesCnx);
    	}
    }	

    // mise à jour des paramétres
    private void updateParam(String ListeCaissesCnx)
    {
    	// Needs a non-empty current key; the stored expiry is an epoch time in milliseconds, and a
    	// value of zero or less is treated as none set.
    	if (mCurentCaisseCnx.length() > 1 ){
 		   	   			   
 			// Une date d'expiration est enregistrée
 			if (PreferencesManager.getInstance(mContext).getDelaiCaisseCnx(mCurentCaisseCnx)>0){
 				
 				Date d2 = new Date();
 				d2.setTime(PreferencesManager.getInstance(mContext).getDelaiCaisseCnx(mCurentCaisseCnx));
 				   		
 				Date d = new Date ();  
 				// Expired once now has reached the stored time; for example, with nbJour 0 the
 				// expiry equals the fetch time, so the next resume fetches again.
 				if ( d.getTime() >= PreferencesManager.getInstance(mContext).getDelaiCaisseCnx(mCurentCaisseCnx)){
 					mThreadParamMenuCaisse= new Thread(new Dialogue.thread_getParamMenu(handlerParamMenucaisse, ListeCaissesCnx, TAG_APPLI));
 	    	    	mThreadParamMenuCaisse.start();	  
 	    	    	
 				}
 				else {   	
 	 				// Still valid: params come from the preferences cache and the buttons are
 	 				// updated without a network call.
 	 				mCurentParamsMenuCaisse = PreferencesManager.getInstance(mContext).getCaisseParams(mCurentCaisseCnx);
 	 				updateAffichageCaisse();  
 				}
 	
 			}	
 			else {  		 		  
 				// No expiry stored for this key, so params are fetched; the handler sets the
 				// expiry when the reply arrives.
 				mThreadParamMenuCaisse= new Thread(new Dialogue.thread_getParamMenu(handlerParamMenucaisse, ListeCaissesCnx, TAG_APPLI));
 	    	    mThreadParamMenuCaisse.start();	   
 			}	
 		}    	   	
    }
    
    
 // mise à jour des paramètres de connexion
    private void updateAffichageCaisse()
    {
 	   // Nothing changes until params are loaded, so the buttons keep the GONE state set in
 	   // onResume. The button that shows a feature depends on the layout: the standard one uses h10
 	   // for CBR and h9 for SMONEY, the restricted one uses h7 and h6. This matches the two layouts in
 	   // onResume.
 	   if (mCurentParamsMenuCaisse != null){
 		   // Only entries with the two names tested below change anything; other entries are
 		   // ignored, and a later entry with the same name overrides an earlier one.
 		   for (ParamMenuFonction item : mCurentParamsMenuCaisse.getLstFonctionnalite())
 		   {
 			    	
 		       if (item.getNom().equalsIgnoreCase("CBR")){
 		    	   if (!displayDashboardInRestrictedMode()){
 		    		   if (item.isAffichage()) {       
 		   		    	   mButton10.setVisibility(View.VISIBLE);
 		    		   }
 		    		   else {
 		    			   mButton10.setVisibility(View.GONE);
 		    		   }
 		    	   }
 		    	   else {
 		    		  if (item.isAffichage()) {       
		   		    	   mButton7.setVisibility(View.VISIBLE);
		    		   }
		    		   else {
		    			   mButton7.setVisibility(View.GONE);
		    		   }
 		    	   }
 		       }
 		       
 		      if (item.getNom().equalsIgnoreCase("SMONEY")){
		    	   if (!displayDashboardInRestrictedMode()){
		    		   if (item.isAffichage()) {       
		   		    	   mButton9.setVisibility(View.VISIBLE);	 		    		   
		    		       // Both URLs are captured only when the button is shown, so a click on
		    		       // it finds them set.
		    		       mUrlStoreSMoney = item.getUrlStore();
		    		       mUrlAppliSmoney =item.getUrlApplication();	    		     
		    		   }
		    		   else {
		    			   mButton9.setVisibility(View.GONE);
		    		   }
		    	   }
		    	   else {
		    		   if (item.isAffichage()) {       
		    		       mButton6.setVisibility(View.VISIBLE);
		    		       mUrlStoreSMoney =  item.getUrlStore();
		    		       mUrlAppliSmoney = item.getUrlApplication();
		    		   }
		    		   else {
		    			   mButton6.setVisibility(View.GONE);
		    		   }
		    	   }
		       }
 		   }
 	   }
    }
    
    
	@Override
	protected void onResume() {
		
		// get authent info
    	mAuthent = Singleton.getInstance().getAuthent();

    	// The authent was reread from the Singleton just above, so the user panel reflects any
    	// session change made on another screen.
    	ViewUtility.displayUserInfo(this, mAuthent, (RelativeLayout)findViewById(R.id.relative_layout_user));
    	
    	// Restricted layout: h1 to h5 get fixed features, h6 and h7 are hidden until params show
    	// them, and h8 to h10 are hidden.
    	if (displayDashboardInRestrictedMode())
    	{	
	    	mButton1.setBackgroundResource(R.drawable.home_btn_contact);
	    	mButton2.setBackgroundResource(R.drawable.home_btn_agences);
	    	mButton3.setBackgroundResource(R.drawable.home_btn_simulateur);
	    	mButton4.setBackgroundResource(R.drawable.home_btn_rice);
	    	mButton5.setBackgroundResource(R.drawable.home_btn_opposition);
	    	mButton6.setBackgroundResource(R.drawable.home_btn_smoney);
	    	mButton6.setVisibility(View.GONE);	
	    	mButton7.setBackgroundResource(R.drawable.home_btn_cbr);
	    	mButton7.setVisibility(View.GONE);
	    	
	    	mButton7.setVisibility(View.GONE);
	    	mButton8.setVisibility(View.GONE);
	    	mButton9.setVisibility(View.GONE);
	    	mButton9.setVisibility(View.GONE);
	    	mButton10.setVisibility(View.GONE);
    	}
		else 
		{
			// Standard layout: h1 to h7 carry fixed features, h8 depends on the app name, and h9
			// and h10 start hidden and are revealed only by updateAffichageCaisse.
			mButton1.setBackgroundResource(R.drawable.home_btn_credit);	
			mButton2.setBackgroundResource(R.drawable.home_btn_assurance);
			mButton3.setBackgroundResource(R.drawable.home_btn_contact);
			mButton4.setBackgroundResource(R.drawable.home_btn_agences);
			mButton5.setBackgroundResource(R.drawable.home_btn_simulateur);
			
			// A revoir
			mButton6.setBackgroundResource(R.drawable.home_btn_rice);
			mButton6.setVisibility(View.VISIBLE);
			mButton7.setBackgroundResource(R.drawable.home_btn_opposition);
			mButton7.setVisibility(View.VISIBLE);
		
			
			// The message button appears only when the app name string matches this value.
			if (mContext.getString(R.string.app_name).equalsIgnoreCase("BANQUE"))
			{
				mButton8.setBackgroundResource(R.drawable.home_btn_msi);
				mButton8.setVisibility(View.VISIBLE);
			}
			else
			{
				mButton8.setVisibility(View.GONE);
			}
			
			mButton9.setBackgroundResource(R.drawable.home_btn_smoney);
			mButton9.setVisibility(View.GONE);
			
	    	mButton10.setBackgroundResource(R.drawable.home_btn_cbr);
	    	mButton10.setVisibility(View.GONE);
		}
	
		// Runs after the layout reset so visibility from cached params overrides the hidden
		// defaults; fetched params arrive later through handlerParamMenucaisse.
		updateParamMenuCaisse();	 
		
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
    
	
	@Override
	public void onClick(View v) 
	{
    	// Dispatch by view id. Each gated feature follows one pattern: with a session id the
    	// feature opens directly, and without one AAuthent opens with an extra whose key and value
    	// name the destination.
    	if (v.getId() == R.id.synthese_button)
    	{
    		// S'il y a une session on redirige directement    		
    		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
    		{
    			Intent intentSynthese = new Intent(this, ASynthese.class);
	    		startActivity(intentSynthese);
    		}
    		// Si non il faut qu'on s'authentifier d'abord    		
    		else 
    		{
    			Intent intentAuthent = new Intent(this, AAuthent.class);
	    		intentAuthent.putExtra("KToSynthese", "KToSynthese");
	    		startActivity(intentAuthent);
    		}
		}
    	else if (v.getId() == R.id.virements_button)
    	{
    		// S'il y a une session on redirige directement    		
    		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
    		{
    			Intent intentVirement = new Intent(this, AVirement.class);
	    		startActivity(intentVirement);
    		}
    		// Si non il faut qu'on s'authentifier d'abord    		
    		else 
    		{
    			Intent intentAuthent = new Intent(this, AAuthent.class);
	    		intentAuthent.putExtra("KToVirement", "KToVirement");
	    		startActivity(intentAuthent);
    		}
    	}
    	else if (v.getId() == R.id.h1) 
    	{
    		// In restricted mode h1 is the contact button, chosen in order: the app-name match
    		// opens AContactBCP, an open session opens agency details flagged for contact, and the
    		// second app name opens AContact; with none of these, nothing starts.
    		if (displayDashboardInRestrictedMode())
    		{
    		    if (mContext.getString(R.string.app_name).equalsIgnoreCase("BCP MOBILE"))
     		   {	
     			   Intent intentContactBCP = new Intent(this, AContactBCP.class);
     			   startActivity(intentContactBCP);
     		   }
    			else if (Singleton.getInstance().getAuthent().getSessionID() != null)
    			{
    				Intent intentDetails;
    				// The details class depends on whether the platform is newer than Donut, as
    				// reported by the Singleton.
    				if (Singleton.getInstance().isSupToDonut()){
    					intentDetails = new Intent(this, AAgenceDetails.class);
    				}
    				else {
    					intentDetails = new Intent(this, AAgenceDetailsDonut.class);
    				}
    				
    				intentDetails.putExtra("KDetailsContact", "KDetailsContact");
    				startActivity(intentDetails);
    			}		
    			else if (mContext.getString(R.string.app_name).equalsIgnoreCase("BANQUE"))
    			{
    				Intent intentContact = new Intent(this, AContact.class);
     			    startActivity(intentContact);
    			}
        	}
        	else
        	{
        		// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentCredits = new Intent(this, ACreditListe.class);
            		startActivity(intentCredits);
    	    	}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToCredits", "KToCredits");
    	    		startActivity(intentAuthent);
        		}
        	}
    	}
    	else if (v.getId() == R.id.h2) 
    	{
     		if (displayDashboardInRestrictedMode())
    		{
    			// The agency map needs the network; without it only a toast is shown.
    			if (HttpSoap.isNetworkAvailable(this))
     		    {
        			Intent intentMap = new Intent(this, AAgences.class);
        	  		startActivity(intentMap);
     		    }
        		else
        		{
        			DialogUtils.makeToast(this);
        		}
        	}
        	else
        	{
        		// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentAssurance = new Intent(this, AAssuranceHome.class);
        			startActivity(intentAssurance);
        		}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToAssurances", "KToAssurances");
    	    		startActivity(intentAuthent);
        		}
        	}
    	}
    	else if (v.getId() == R.id.h3) 
    	{
    		// h3 is the simulator in restricted mode and the contact button in the standard one,
    		// using the same contact order as h1.
    		if (displayDashboardInRestrictedMode())
    		{
    			Intent intentSimulCredit = new Intent(this, ASimulAccueil.class);
	    		startActivity(intentSimulCredit);
        	}
    		else if (mContext.getString(R.string.app_name).equalsIgnoreCase("BCP MOBILE"))
    		{	
    			Intent intentContactBCP = new Intent(this, AContactBCP.class);
    			startActivity(intentContactBCP);
    		}
    		else if (Singleton.getInstance().getAuthent().getSessionID() != null)
    		{
    			Intent intentDetails;
    			if (Singleton.getInstance().isSupToDonut()){
    				intentDetails = new Intent(this, AAgenceDetails.class);
    			}
    			else {
    				intentDetails = new Intent(this, AAgenceDetailsDonut.class);
    			}
    			
    			intentDetails.putExtra("KDetailsContact", "KDetailsContact");
    			startActivity(intentDetails);
    		}		
    		else if (mContext.getString(R.string.app_name).equalsIgnoreCase("BANQUE"))
    		{
    			Intent intentContact = new Intent(this, AContact.class);
    			startActivity(intentContact);
    		}
    	}
    	else if (v.getId() == R.id.h4) 
    	{
    		if (displayDashboardInRestrictedMode())
    		{
    			// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentRice = new Intent(this, ARiceListe.class);
    	    		startActivity(intentRice);
    	    	}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToRice", "KToRice");
    	    		startActivity(intentAuthent);
        		}
    		}
    		else
    		{
    			if (HttpSoap.isNetworkAvailable(this))
    			{
    				Intent intentMap = new Intent(this, AAgences.class);
    				startActivity(intentMap);
    			}
    			else
    			{
    				DialogUtils.makeToast(this);
    			}
    		}    		
    	}
    	else if (v.getId() == R.id.h5) 
    	{
    		if (displayDashboardInRestrictedMode())
    		{
    			Intent intentOp = new Intent(this, AOpposition.class);
	    		startActivity(intentOp);
    		}
    		else
     		{
    			Intent intentSimulCredit = new Intent(this, ASimulAccueil.class);
	    		startActivity(intentSimulCredit);
     		}
     	}
    	else if (v.getId() == R.id.h6) 
    	{
    		// Restricted h6 and standard h9 launch the external app using the URLs captured in
    		// updateAffichageCaisse.
    		if (displayDashboardInRestrictedMode())
    		{
    			startApplication(mUrlStoreSMoney,mUrlAppliSmoney);
            }
    		else
    		{
    			// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentRice = new Intent(this, ARiceListe.class);
    	    		startActivity(intentRice);
    	    	}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToRice", "KToRice");
    	    		startActivity(intentAuthent);
        		}
    		}    		
    	}
    	else if (v.getId() == R.id.h7) 
    	{
    		if (displayDashboardInRestrictedMode())
    		{
    			// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentCBR = new Intent(this, ACBRListe.class);
    	    		startActivity(intentCBR);
    	    	}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToCBR", "KToCBR");
    	    		startActivity(intentAuthent);
        		} 
        	}
    		else
     		{
    			Intent intentOp = new Intent(this, AOpposition.class);
	    		startActivity(intentOp);
     		}
    	}
    	else if (v.getId() == R.id.h8) 
    	{
    		// h8, h9 and h10 are hidden in restricted mode, so their restricted branches do
    		// nothing.
    		if (displayDashboardInRestrictedMode())
    		{	
    		}
    		else
     		{
    			// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentMsi = new Intent(this, AMsiReceivedMessageList.class);
    	    		startActivity(intentMsi);
    	    	}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToMsi", "KToMsi");
    	    		startActivity(intentAuthent);
        		}
     		}
     	}
    	else if (v.getId() == R.id.h9) 
    	{
    		if (displayDashboardInRestrictedMode())
    		{    			
    		}
    		else
     		{
    			startApplication(mUrlStoreSMoney,mUrlAppliSmoney);
     		}
    	}
    	else if (v.getId() == R.id.h10) 
    	{
    		if (displayDashboardInRestrictedMode())
    		{    			
    		}
    		else
     		{   
    			// S'il y a une session on redirige directement    		
        		if (Singleton.getInstance().getAuthent().getSessionID() != null) 
        		{
        			Intent intentCBR = new Intent(this, ACBRListe.class);
    	    		startActivity(intentCBR);
    	    	}
        		// Si non il faut qu'on s'authentifier d'abord    		
        		else 
        		{
        			Intent intentAuthent = new Intent(this, AAuthent.class);
    	    		intentAuthent.putExtra("KToCBR", "KToCBR");
    	    		startActivity(intentAuthent);
        		} 
     		}
     	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu ) 
	{ 
		MenuInflater inflater = getMenuInflater(); 
		inflater.inflate(R.menu.home_menu, menu); 
		return true; 
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The first menu item serves as connect or disconnect depending on whether a session id
		// exists; only its title differs.
		if (Singleton.getInstance().getAuthent().getSessionID() == null)
			{
				menu.getItem(0).setTitle(getString(R.string.menu_button_connect));
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
			}
			else
			{
				menu.getItem(0).setTitle(getString(R.string.menu_button_deconnect));
				menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
			}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) 
	{ 
	   // Without a session the item opens authentication; with one it destroys the session through
	   // the Singleton.
	   if (item.getItemId() == R.id.menu_home_deconnect) 
	   {
		  if (Singleton.getInstance().getAuthent().getSessionID() == null)
		  {
			  Intent intentAuthent = new Intent(this, AAuthent.class);
			  startActivity(intentAuthent);
		  }
		  else
		  {
			  // détruire la session en cours
			  Singleton.getInstance().destroySession(this);
		  }	  
	   }	
	   // afficher la page d'informations
	   else if (item.getItemId() == R.id.menu_home_infos) 
	   {
		   Intent intentInfos = new Intent(this, AInfo.class);
		   startActivity(intentInfos);
	   }
	   else
	   {
		  // Unhandled items return false so the framework can process them further.
		  return false; 
	   }
	   return true; 
	} 
	
	/**
	 * True only when authentication data exists, a session id is set and the stored pro flag is
	 * on; it picks the layout in onResume, the button mapping in updateAffichageCaisse and the
	 * branches in onClick.
	 */
	public boolean displayDashboardInRestrictedMode()
	{
		return (
				(mAuthent != null) &&
			 	(mAuthent.getSessionID() != null) &&
			 	(PreferencesManager.getInstance(this).getIsPro())
		);
	}
	
	
	/**
	 * Looks for a launcher activity whose package equals packageName, ignoring case, and starts
	 * the first match. When none matches, or anything in the lookup throws, the store URL is
	 * opened instead.
	 */
	public void startApplication(String urlStore, String packageName)
	{
		boolean controle=false;
		
		try{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			final List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
			
			for (ResolveInfo info : apps) 
			{
				
				String info_packageName = info.activityInfo.packageName;
				if(info_packageName.equalsIgnoreCase(packageName)){
					launchComponent(info_packageName, info.activityInfo.name);
					controle = true;
					break;
				}
			}
			
			// application non installée : ouvrir le store
			if (!controle) showInMarket(urlStore);
			
		} catch (Exception e){
			showInMarket(urlStore);
		}
	}
	
	private void launchComponent(String packageName, String name) {

		Intent intent = new Intent(Intent.ACTION_MAIN); 
		intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		// An explicit launch of that activity; FLAG_ACTIVITY_NEW_TASK puts it in its own task.
		intent.setComponent(new ComponentName(packageName, name)); 		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(intent); 
	}
	
	private void showInMarket(String urlStore) {
		// ACTION_VIEW on the URL lets the system pick whichever app handles that link.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStore));				   	
	   	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   	startActivity (intent);
	}	
	

	
	/**
     * Handler to receive message configVersion.
     */
    private Handler handlerConfig = new Handler() {
        // Runs on the main thread, since the Handler was built without a Looper while the activity
        // was constructed there. Does nothing when the bundle lacks KConfigVersion or the state is
        // empty.
        @Override
        public void handleMessage(Message msg) 
        {
        	// Get config version from message data
        	ConfigVersion configVersion = null;
        	Bundle bConfig = msg.getData();

        	if(bConfig != null && bConfig.containsKey("KConfigVersion")) 
        	{
        		configVersion = (ConfigVersion) bConfig.getSerializable("KConfigVersion");
        	
        		// Display config version
        		if ((configVersion != null) && (configVersion.getEtat() != null) && (configVersion.getEtat().length() > 0))
        		{
        			// Records a date in preferences once a non-empty state arrives; onCreate
        			// compares that stored date to decide whether to check again.
        			PreferencesManager.getInstance(mContext).setDate();
        			
        			final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        			builder.setTitle(mContext.getString(R.string.config_version_popup_title));
     			
        			builder.setMessage(configVersion.getLibelle());
        			
        			// KO: the positive button opens the update link, while Cancel or backing out
        			// of the dialog finishes this activity.
        			if (configVersion.getEtat().equalsIgnoreCase(KO))
        			{
        				builder.setPositiveButton(mContext.getString(R.string.config_version_popup_ok), new DialogInterface.OnClickListener() 
        		    	{
    		    	           public void onClick(DialogInterface dialog, int id) 
    		    	           {
    		    	        	   LaunchEventsUtils.openUrl(mContext, mContext.getString(R.string.config_version_popup_internet_link));
    		    	           }
    		    	    });

        				builder.setNegativeButton(mContext.getString(R.string.config_version_popup_cancel), new DialogInterface.OnClickListener() 
        		    	{
    		    	           public void onClick(DialogInterface dialog, int id) 
    		    	           {
    		    	                dialog.cancel();
    		    	                finish();
    		    	           }
    		    	    });
        	
        				builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
        		    	{
    		    	           public void onCancel(DialogInterface dialog) 
    		    	           {
    		    	                finish();
    		    	           }
    		    	    });
        			}
        			else if (configVersion.getEtat().equalsIgnoreCase(MAJ))
        			{
        				// MAJ: the update is offered, but Cancel only closes the dialog.
        				builder.setPositiveButton(mContext.getString(R.string.config_version_popup_ok), new DialogInterface.OnClickListener() 
        		    	{
    		    	           public void onClick(DialogInterface dialog, int id) 
    		    	           {
    		    	        	   LaunchEventsUtils.openUrl(mContext, mContext.getString(R.string.config_version_popup_internet_link));
    		    	           }
    		    	    });

        				builder.setNegativeButton(mContext.getString(R.string.config_version_popup_cancel), new DialogInterface.OnClickListener() 
        		    	{
    		    	           public void onClick(DialogInterface dialog, int id) 
    		    	           {
    		    	                dialog.cancel();
    		    	           }
    		    	    });
        			}
        			

        			// Display popup
        			if(!configVersion.getEtat().equalsIgnoreCase(OK)) 
        			{
        				
        				// Any state other than OK shows the dialog; a state that is neither KO nor
        				// MAJ gets the message with no buttons.
        				final AlertDialog alert = builder.create();
        				alert.show();
        			}
        		}
        	}
        }
    };
    
    /**
     * Handler to receive message params liste caisse
     */
    private Handler handlerParamMenucaisse = new Handler() {
        // Caches the reply and updates the buttons. A reply counts only with return code 0000 and
        // a non-empty list; the XML for every caisse is stored, then the current key's params are
        // read back from it.
        @Override
        public void handleMessage(Message msg) 
        {
        	ParamMenuListe _parListe;
        	int nbJour=0;
            Bundle b = msg.getData();

            // Get params menu from message data
            _parListe = (ParamMenuListe) b.getSerializable("KparamMenu");
            if ((_parListe != null) && (_parListe.getCodeRetour().equalsIgnoreCase("0000")) && (_parListe.getListeParamMenu().size() > 0)){
            	
            	PreferencesManager.getInstance(mContext).setListeCaissesParams(_parListe.getListeParamMenuXML());
            	
            
            	mCurentParamsMenuCaisse = PreferencesManager.getInstance(mContext).getCaisseParams(mCurentCaisseCnx);
            	
            	// -1 marks a current key missing from the reply; in that case neither the buttons
            	// nor the expiry change.
            	nbJour = (mCurentParamsMenuCaisse != null) ? mCurentParamsMenuCaisse.getDelaiValidite() : -1;
            	
            	if (nbJour > -1) {
            		updateAffichageCaisse();  
            		
            		Date d1 = new Date ();

        			// Expiry is now plus nbJour days in milliseconds; the long cast comes first
        			// because, for example, 25 days is 2,160,000,000 ms, which would overflow an
        			// int.
        			PreferencesManager.getInstance(mContext).setDelaiCaisseCnx(mCurentCaisseCnx, (d1.getTime()) + ((long) nbJour)*24*60*60*1000);

            	}  
            }    
    	}
    };
    

}
