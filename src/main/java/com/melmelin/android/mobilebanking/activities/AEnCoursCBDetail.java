/*
 * Shows the detail of one card entry for an account and lists its operations page by page.
 * onCreate reads the session from Singleton and two serialized extras, fills the header, then
 * starts a background fetch of the first page. handlerEnCoursCBDetail builds the adapter from that
 * result. The footer button or row asks for the next page through displayNextResult, and
 * handlerEnCoursCBDetailSuivant appends and re-sorts those rows. The sort headers toggle mSortType
 * and re-sort the same list in place. The handlers, sortBy and displayNextResult share
 * _encoursCBHisto, _listEnCoursCBDet, mLsa and mSortType, and a next page can only be asked for
 * once a first response is stored.
 */
package com.melmelin.android.mobilebanking.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.adapters.ListEnCoursCBDetailAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBDetails;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemDetail;
import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBItemEntete;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes.SortTypeHisto;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursDateCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursDateDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursLibelleCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursLibelleDecroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursMontantCroissant;
import com.melmelin.android.mobilebanking.commons.utils.comparator.ComparatorEnCoursMontantDecroissant;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as the click listener for the sort headers, their arrow images and the footer button, the
 * key listener for the first loading dialog, and the item click listener for the list.
 */
public class AEnCoursCBDetail extends Activity implements View.OnClickListener, DialogInterface.OnKeyListener, AdapterView.OnItemClickListener
{
	//Options menu item ids
	private final int MENU_HOME = 0;
	/**
	 * These ids also act as positions. onPrepareOptionsMenu reads getItem(0) and getItem(1), which
	 * matches only because onCreateOptionsMenu adds home first and disconnect second.
	 */
	private final int MENU_DECONNEXION = 1;
	
	/**
	 * Page size passed to every fetch, for the first page and for each following page.
	 */
	private final static int nbItem = 8;
	private ListView _listView;
	private Drawable mImgCroisSelected;
	private Drawable mImgCroisUnSelected;
	private Drawable mImgDesc;
	private ImageView mImgSortDate;
	private ImageView mImgSortLib;
	private ImageView mImgSortMontant;
	private ListEnCoursCBDetailAdapter mLsa;
	private Thread mThread;
	/**
	 * Starts on descending date, so the first tap on the date header switches to ascending.
	 */
	private SortTypeHisto mSortType = SortTypeHisto.DATEDECROISSANT;
	/**
	 * A new dialog is created for each fetch, and the handlers dismiss whichever one is current.
	 */
	private ProgressDialog progressDialog;
	
	private Authent _authent = null;
	private CompteInterneSynt _ItemSynt = null;
	/**
	 * The same list object is handed to the adapter. sortBy and the next-page handler change it in
	 * place and then call notifyDataSetChanged.
	 */
	private ArrayList<EnCoursCBItemDetail> _listEnCoursCBDet;
	/**
	 * Last response received, overwritten by each handler. displayNextResult reads its
	 * continuation buffer.
	 */
	private EnCoursCBDetails _encoursCBHisto;
	private EnCoursCBItemEntete _ItemCBE = null;
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encourscbdetail);
		TextView title = (TextView) this.findViewById(R.id.titlebar);
		title.setText(R.string.encours_details_title);
		
		// _authent is set only when a session id exists, so a missing session falls into the
		// redirect branch below.
		if(Singleton.getInstance().getAuthent().getSessionID() != null)
		{
			_authent = Singleton.getInstance().getAuthent();
		}
		
		if(_authent == null)
		{
			DialogUtils.redirectToHome(this);
			this.finish();
			// Returning stops the rest of onCreate from running with a null _authent on a
			// finishing activity.
			return;
		}
		else
		{
			ViewUtility.displayUserInfo(this, _authent, (RelativeLayout) this
					.findViewById(R.id.relative_layout_user));
		}		
		
		// Without a connection only a toast is shown. No view is wired and no fetch starts.
		if (HttpSoap.connectionAvailiable(this))
		{			
				progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.common_progress_loading));
				progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
				progressDialog.setMax( 100 );
				// Lets a back press during the first load reach onKey, which cancels the load and
				// closes the screen.
				progressDialog.setOnKeyListener(this);
				progressDialog.show();
				
				mImgSortDate = (ImageView) findViewById(R.id.ECB_img_sort_date);
				mImgSortDate.setOnClickListener(this);
				mImgSortLib = (ImageView) findViewById(R.id.ECB_img_sort_lib);
				mImgSortLib.setOnClickListener(this);
				mImgSortMontant = (ImageView) findViewById(R.id.ECB_img_sort_montant);
				mImgSortMontant.setOnClickListener(this);
	
				// mImgCroisSelected marks the active column in ascending order, mImgDesc marks it
				// in descending order, and mImgCroisUnSelected marks the inactive columns.
				mImgCroisSelected = this.getResources().getDrawable(R.drawable.fleche_bas_black);
				mImgDesc = this.getResources().getDrawable(R.drawable.fleche_haut_black);
				mImgCroisUnSelected = this.getResources().getDrawable(R.drawable.fleche_haut_grey);
	
				// Both each header and its arrow image listen, and onClick treats the two ids of a
				// column the same way.
				this.findViewById(R.id.ECB_sort_date).setOnClickListener(this);
				this.findViewById(R.id.ECB_sort_lib).setOnClickListener(this);
				this.findViewById(R.id.ECB_sort_montant).setOnClickListener(this);
				
				Bundle b = this.getIntent().getExtras();
	
				// Both extras are required. If either is missing, a technical error toast is shown
				// and the screen closes.
				if (b != null && b.containsKey("KItemSynthese") && b.containsKey("KItemENCOURSCB"))
				{
					_ItemSynt = (CompteInterneSynt) b.getSerializable("KItemSynthese");					
					_ItemCBE = (EnCoursCBItemEntete) b.getSerializable("KItemENCOURSCB");
					
					((TextView) this.findViewById(R.id.TextViewEnCoursDetail_cpt_number)).setText(_ItemSynt.getLibelleTypeProduit() + " " + this.getString(R.string.synthese_numero) + " " +_ItemSynt.getNumeroCompteReduit());
					((TextView) this.findViewById(R.id.TextViewEnCoursDetail_date)).setText(this.getString(R.string.encourscb_opp_debiter_le)+ " " + formatter.format(_ItemCBE.getDateImputEncr()));
					((TextView) this.findViewById(R.id.TextViewEnCoursDetail_LibCarte)).setText(_ItemCBE.getLiblCart());
					((TextView) this.findViewById(R.id.TextViewEnCoursDetail_NumCarte)).setText(_ItemCBE.getNumrCart_Visible());
					((TextView) this.findViewById(R.id.TextViewEnCoursDetail_Montant)).setText(Dialogue.getMontant(_ItemCBE.getCodeSensEncr(), _ItemCBE.getMtEncrCartBanc(), true, _ItemCBE.getCodeDevise()));
					((TextView) this.findViewById(R.id.TextViewEnCoursDetail_Nom)).setText(_ItemCBE.getInttlPortCart());
					
					_listView = (ListView) findViewById(R.id.listEnCoursCBDetail);

					((TextView) findViewById(android.R.id.empty)).setText(this.getString(R.string.historique_list_empty));
					_listView.setEnabled(true);
					_listView.setFocusable(true);
					_listView.requestFocus();
					_listView.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);

					// The first page is requested with mode "D" and an empty buffer, while later
					// pages use "S" and the buffer from the last response. handlerEnCoursCBDetail
					// is the handler that reads the result bundle.
					mThread = new Thread(new Dialogue.thread_getHistoriqueEnCoursCB(
							handlerEnCoursCBDetail, _authent.getSessionID(), _ItemSynt.getNumeroRib(),
							_ItemCBE.getNumrCart(), Dialogue.getInputDate(_ItemCBE.getDateImputEncr()), nbItem, "D", ""));
					mThread.start();
					
				}
				else
				{
					Toast.makeText(this, this.getString(R.string.technical_error),
							Toast.LENGTH_LONG).show();
					this.finish();
				}
		}
		else
		{
			DialogUtils.makeToast(this);			
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The footer button is handled both here and in onItemClick.
		if(v.getId() == R.id.btn_suivant_histo)
		{
			this.displayNextResult();
		}
		else if (v.getId() == R.id.ECB_sort_date)
		{
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);

			// This toggles between the two date orders. From DATEDECROISSANT a tap gives
			// DATECROISSANT, and a second tap gives DATEDECROISSANT again. Arriving from another
			// column also gives DATEDECROISSANT, so a new column always starts descending.
			if (mSortType == SortTypeHisto.DATEDECROISSANT)
			{
				mSortType = SortTypeHisto.DATECROISSANT;
				mImgSortDate.setImageDrawable(mImgCroisSelected);				
			}
			else
			{
				mSortType = SortTypeHisto.DATEDECROISSANT;
				mImgSortDate.setImageDrawable(mImgDesc);
			}
			// If no page has loaded yet, sortBy returns at once. mSortType is still kept and is
			// applied when a next page arrives.
			this.sortBy(mSortType);
		}
		else if (v.getId() == R.id.ECB_img_sort_date)
		{
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);

			if (mSortType == SortTypeHisto.DATEDECROISSANT)
			{
				mSortType = SortTypeHisto.DATECROISSANT;
				mImgSortDate.setImageDrawable(mImgCroisSelected);				
			}
			else
			{
				mSortType = SortTypeHisto.DATEDECROISSANT;
				mImgSortDate.setImageDrawable(mImgDesc);
			}
			this.sortBy(mSortType);
		}
		else if (v.getId() == R.id.ECB_sort_lib)
		{
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);

			// The same toggle applies to the label column: any state other than LIBELLEDECROISSANT
			// becomes LIBELLEDECROISSANT.
			if (mSortType == SortTypeHisto.LIBELLEDECROISSANT)
			{
				mSortType = SortTypeHisto.LIBELLECROISSANT;
				mImgSortLib.setImageDrawable(mImgCroisSelected);				
			}
			else
			{
				mSortType = SortTypeHisto.LIBELLEDECROISSANT;
				mImgSortLib.setImageDrawable(mImgDesc);
			}
			this.sortBy(mSortType);
		}
		else if (v.getId() == R.id.ECB_img_sort_lib)
		{
			mImgSortMontant.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);

			if (mSortType == SortTypeHisto.LIBELLEDECROISSANT)
			{
				mSortType = SortTypeHisto.LIBELLECROISSANT;
				mImgSortLib.setImageDrawable(mImgCroisSelected);				
			}
			else
			{
				mSortType = SortTypeHisto.LIBELLEDECROISSANT;
				mImgSortLib.setImageDrawable(mImgDesc);
			}
			this.sortBy(mSortType);
		}
		else if (v.getId() == R.id.ECB_sort_montant)
		{
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);

			// The same toggle applies to the amount column.
			if (mSortType == SortTypeHisto.MONTANTDECROISSANT)
			{
				mSortType = SortTypeHisto.MONTANTCROISSANT;
				mImgSortMontant.setImageDrawable(mImgCroisSelected);				
			}
			else
			{
				mSortType = SortTypeHisto.MONTANTDECROISSANT;
				mImgSortMontant.setImageDrawable(mImgDesc);
			}
			this.sortBy(mSortType);
		}
		else if (v.getId() == R.id.ECB_img_sort_montant)
		{
			mImgSortLib.setImageDrawable(mImgCroisUnSelected);
			mImgSortDate.setImageDrawable(mImgCroisUnSelected);

			if (mSortType == SortTypeHisto.MONTANTDECROISSANT)
			{
				mSortType = SortTypeHisto.MONTANTCROISSANT;
				mImgSortMontant.setImageDrawable(mImgCroisSelected);				
			}
			else
			{
				mSortType = SortTypeHisto.MONTANTDECROISSANT;
				mImgSortMontant.setImageDrawable(mImgDesc);
			}
			this.sortBy(mSortType);
		}
	}
	
	/**
	 * This requires a first response in _encoursCBHisto for its buffer. This dialog gets no key
	 * listener, so a back press during this load does not reach onKey.
	 */
	private void displayNextResult()
	{
		progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
		progressDialog.setMessage(getString(R.string.common_progress_loading));
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		progressDialog.setMax( 100 );		
		progressDialog.show();
		
		// Mode "S" with the buffer of the previous response asks for the rows that follow what is
		// already shown.
		mThread = new Thread(new Dialogue.thread_getHistoriqueEnCoursCB(
				handlerEnCoursCBDetailSuivant, _authent.getSessionID(), _ItemSynt.getNumeroRib(),
				_ItemCBE.getNumrCart(), Dialogue.getInputDate(_ItemCBE.getDateImputEncr()), 
				nbItem, "S", _encoursCBHisto.getBufferSuite()));
		mThread.start();
	}
	
	/**
	 * Permet d'interrompre le chargement et de fermer l'écran si la touche retour est pressée
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first back press (repeat count 0) while the fetch thread is still alive
				// cancels anything. interrupt only signals the thread, and the screen is then
				// closed.
				if (event.getRepeatCount() == 0 && mThread != null && mThread.isAlive())
				{
					mThread.interrupt();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					this.finish();
				}
				break;
			default:
				break;
			}
		}
		// Returning false leaves the dialog's own key handling in place.
		return false;		
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		menu.add(0, MENU_HOME, 0, this.getString(R.string.menu_button_home));
		menu.add(0, MENU_DECONNEXION, 0, this.getString(R.string.menu_button_connect));
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Only the title of the second item depends on the session, and its icon is the same in
		// both cases.
		if(Singleton.getInstance().getAuthent().getSessionID() == null)
		{
			menu.getItem(1).setTitle(this.getString(R.string.menu_button_connect));
			menu.getItem(1).setIcon(
					this.getResources().getDrawable(R.drawable.btn_deconnecter));
		}
		else
		{
			menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
			menu.getItem(1).setIcon(
					this.getResources().getDrawable(R.drawable.btn_deconnecter));		
		}
		
		menu.getItem(0).setIcon(
				this.getResources().getDrawable(R.drawable.btn_accueil));
		menu.getItem(0).setTitle(this.getString(R.string.menu_button_home));
	    return super.onPrepareOptionsMenu(menu);
	}
		
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
	    switch (item.getItemId()) 
	    {
	    	case MENU_HOME:
	    	{
	    		Intent intentHome = new Intent(this, AHome.class);
	    		// CLEAR_TOP brings an existing home screen forward and removes the screens above
	    		// it.
	    		intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intentHome);
	    		break;
	    	}	    	
	    	case MENU_DECONNEXION:	 
	    	{
	    		// With no session this opens the login screen; otherwise it ends the current
	    		// session.
	    		if(Singleton.getInstance().getAuthent().getSessionID() == null)
	    		{
	    			Intent intentAuthent = new Intent(this, AAuthent.class);
	    			startActivity(intentAuthent);
	        	}
	        	else
	        	{
	        		Singleton.getInstance().destroySession(this);
	        	}
	    		break;
	    	}
	    	
	    	default:
	    		// Unknown ids are not consumed.
	    		return false;
	    }
	    
		return true;
	}

	/**
	 * Sorts the loaded rows in place. When the adapter shows a footer, the row with id 99999999 is
	 * removed first so it does not get sorted in among real rows. If no such row exists,
	 * remove(null) is called instead. Before a first page has loaded there is nothing to sort.
	 */
	private void sortBy(SortTypeHisto sortType)
	{
		if (mLsa == null)
		{
			return;
		}
		if (mLsa.isWithFooter())
		{
			EnCoursCBItemDetail itemNull = null;
			// If several rows carry that id, the last one found is the one removed.
			for(EnCoursCBItemDetail item : _listEnCoursCBDet)
			{
				if (item.getId() == 99999999)
				{
					itemNull = item;
				}
			}
			
			_listEnCoursCBDet.remove(itemNull);
		}
		
		// The comparator is chosen by mSortType. Any other value leaves the order unchanged.
		switch (sortType)
		{
			case DATECROISSANT:
				Collections.sort(_listEnCoursCBDet, new ComparatorEnCoursDateCroissant());
				break;
			case DATEDECROISSANT:
				Collections.sort(_listEnCoursCBDet, new ComparatorEnCoursDateDecroissant());
				break;
			case LIBELLECROISSANT:
				Collections.sort(_listEnCoursCBDet, new ComparatorEnCoursLibelleCroissant());
				break;
			case LIBELLEDECROISSANT:
				Collections.sort(_listEnCoursCBDet, new ComparatorEnCoursLibelleDecroissant());
				break;
			case MONTANTCROISSANT:
				Collections.sort(_listEnCoursCBDet, new ComparatorEnCoursMontantDecroissant());
				break;
			case MONTANTDECROISSANT:
				Collections.sort(_listEnCoursCBDet, new ComparatorEnCoursMontantCroissant());
				break;
			default:
				break;
		}
		
		if (mLsa.isWithFooter())
		{
			mLsa.setWithFooter(true);
		}
		mLsa.notifyDataSetChanged();
	}
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the views.
	 */
	private Handler handlerEnCoursCBDetail = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			Bundle b = msg.getData();
			// A missing result gives a technical error toast and closes the screen.
			_encoursCBHisto = (EnCoursCBDetails) b.getSerializable("KHISTOENCOURSCB");
			
			if (_encoursCBHisto != null)
			{
				if (_encoursCBHisto.getCodeRetour().equalsIgnoreCase("0000"))
				{
					// This list becomes the backing list shared with the adapter and with sortBy.
					_listEnCoursCBDet = _encoursCBHisto.getListEnCoursCBItemDetail();

					mLsa = new ListEnCoursCBDetailAdapter(AEnCoursCBDetail.this, _listEnCoursCBDet);				
					
					// "F" hides the footer, and any other indicator shows it so more rows can be
					// asked for.
					if (_encoursCBHisto.getIndicateurNav().equalsIgnoreCase("F"))
					{
						mLsa.setWithFooter(false);
					}
					else
					{
						mLsa.setWithFooter(true);	
					}
					_listView.setOnItemClickListener(AEnCoursCBDetail.this);
					_listView.setAdapter(mLsa);
					_listView.setFocusable(true);
					_listView.requestFocus();
				}
				else
				{
					// Integer.parseInt throws NumberFormatException if the code is not numeric.
					switch(Integer.parseInt(_encoursCBHisto.getCodeRetour()))
					{									
						// For 9998 the screen redirects home and closes. break only leaves the
						// switch, so the toast below is still shown for every code other than
						// "0000".
						case 9998:
						{
							DialogUtils.redirectToHome(AEnCoursCBDetail.this);
							AEnCoursCBDetail.this.finish();
							break;
						}											
					}
					
					Toast.makeText(AEnCoursCBDetail.this, _encoursCBHisto.getLibelleRetour(),
							Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(AEnCoursCBDetail.this, getString(R.string.technical_error),
						Toast.LENGTH_LONG).show();
				AEnCoursCBDetail.this.finish();
			}
			
			// The dialog is dismissed on every path, success or error.
			if (progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Handles the result of displayNextResult. The new rows are merged into the rows already
	 * shown.
	 */
	private Handler handlerEnCoursCBDetailSuivant = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			Bundle b = msg.getData();
			_encoursCBHisto = (EnCoursCBDetails) b.getSerializable("KHISTOENCOURSCB");
			
			if (_encoursCBHisto.getCodeRetour().equalsIgnoreCase("0000"))
			{
				// The footer is cleared first so that sortBy does not look for the footer row.
				// That row is not in the list about to be extended.
				mLsa.setWithFooter(false);
				_listEnCoursCBDet.addAll(_encoursCBHisto.getListEnCoursCBItemDetail());
				// The whole list, old and new rows, is re-sorted with the order the user last
				// chose.
				sortBy(mSortType);
				
				// The footer is set again from the new response's indicator.
				if (_encoursCBHisto.getIndicateurNav().equalsIgnoreCase("F"))
				{
					mLsa.setWithFooter(false);
				}
				else
				{
					mLsa.setWithFooter(true);	
				}
				// This second notify is needed because the footer changed after sortBy already
				// notified.
				mLsa.notifyDataSetChanged();
				_listView.setOnItemClickListener(AEnCoursCBDetail.this);
				
				if (progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
			}
			else
			{
				// The same error handling as the first-page handler applies: 9998 redirects home,
				// and the message toast is shown for any code other than "0000".
				switch(Integer.parseInt(_encoursCBHisto.getCodeRetour()))
				{									
					case 9998:
					{
						DialogUtils.redirectToHome(AEnCoursCBDetail.this);
						AEnCoursCBDetail.this.finish();
						break;
					}											
				}
				
				Toast.makeText(AEnCoursCBDetail.this, _encoursCBHisto.getLibelleRetour(),
						Toast.LENGTH_LONG).show();				
			}
			
			// A second isShowing guard makes this safe to reach after the success branch already
			// dismissed the dialog.
			if (progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
			}
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only a click on the footer row's button view loads more, and clicks on ordinary rows do
		// nothing.
		if(view.getId() == R.id.btn_suivant_histo)
		{
			this.displayNextResult();
		}
	}
}
