/*
 * Lets the user pick one of several people before opening document consultation. onCreate reads
 * from the launching intent the theme, the available years, and the label and number lists. It
 * then checks for a session and lists the labels. Picking a row, or having only one entry, opens
 * AEDocConsultationV2 with the chosen position, forwarding every received extra. The options menu
 * offers home and connect/disconnect.
 */
package com.melmelin.android.mobilebanking.activities.edocument;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.adapters.PersonListAdapter;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.entities.edocument.ThemePDC;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.SessionManager;

import java.util.ArrayList;

public class AEDocPersonnes extends AbstractListActivity implements
		DialogInterface.OnKeyListener, AdapterView.OnItemClickListener {
	
    private ProgressDialog progressDialog;
    private Thread loadThread;
    private Activity activity;
	private ArrayList cbLabels = null;
	private ArrayList cbNumbers = null;
	private ArrayList<String> availableYears = null;
	private ThemePDC theme;
	/**
	 * Both ids are compile-time constants, so they can serve as case labels in
	 * onOptionsItemSelected; they also match the order in which onCreateOptionsMenu adds the
	 * items, which getItem(0) and getItem(1) rely on.
	 */
	private final int homeItemId = 0;
    private final int connectItemId = 1;
    
    public AEDocPersonnes()
	{
		super();
		theme = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView titlebar = (TextView) findViewById(R.id.titlebar);
		titlebar.setText(R.string.edoc_titre_page2);
		activity = this;
		// Without extras all four fields stay null, and showPersonList needs cbLabels.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			theme = (ThemePDC)extras.getSerializable("BundleKeyGetThemePdc");
			availableYears = extras.getStringArrayList("BundleKeyGetListAnneesDispo");
			cbLabels = extras.getStringArrayList("BundleKeyGetListCBlib");
			cbNumbers = extras.getStringArrayList("BundleKeyGetListCBNuCb");
		}
		validateAndShow();
	}
	
	private void validateAndShow()
	{
		// authent is not declared here, so it is inherited; without it the session-expired dialog
		// is shown and the activity closes.
		if (authent == null)
		{
			DialogUtils.showSessionExpired(this);
			finish();
		}
		else
		{
			this.showPersonList();
		}
	}
	
	private void showPersonList()
	{
		PersonListAdapter adapter = new PersonListAdapter(activity, this.cbLabels);
		ListView listView = getListView();
		listView.setOnItemClickListener(this);
		listView.setFocusable(true);
		listView.setAdapter(adapter);
		// A single person: go straight to the consultation
		if (this.cbLabels.size()==1)
		{
			openConsultation(0);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openConsultation(position);
	}
	
	/**
	 * The position indexes the forwarded lists, and every extra received in onCreate is passed on
	 * under the same key.
	 */
	public void openConsultation(int position)
	{
		// Start consultation
		Intent intent = new Intent(this, AEDocConsultationV2.class);
    	intent.putExtra("BundleKeyGetPersonneChoice", position);
    	intent.putExtra("BundleKeyGetThemePdc", theme);
    	intent.putExtra("BundleKeyGetListCBlib", cbLabels);
    	intent.putExtra("BundleKeyGetListCBNuCb", cbNumbers);
    	intent.putExtra("BundleKeyGetListAnneesDispo", availableYears);
    	startActivity(intent);	
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_edocument_personnes;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back key-down (repeat count 0) while loadThread is running: it
		// interrupts the thread, hides the progress dialog if it is shown and closes the activity.
		// Returning false leaves the key to the dialog's normal handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (loadThread != null) && loadThread.isAlive())) {
            loadThread.interrupt();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
         
            finish();
        }
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		   
	    menu.add(Menu.NONE, homeItemId, Menu.NONE, getString(R.string.menu_button_home));
	    menu.add(Menu.NONE, connectItemId, Menu.NONE, getString(R.string.menu_button_connect));
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		   
	    // The label of item 1 follows whether the shared session has an id; the icon is the same
	    // either way.
	    if (SessionManager.getInstance().getAuthent().getSessionId() == null){
	    	menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
        	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
	    }
	    else{
	    	menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
	    	menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter)); 
	    }
	    menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
	    menu.getItem(0).setTitle(getString(R.string.menu_button_home));
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Connect opens the login screen when no session exists and logs out otherwise; home
		// returns to the dashboard and clears the activities above it.
		switch (item.getItemId()) {
		case connectItemId:
			if (SessionManager.getInstance().getAuthent().getSessionId() == null){
	    		startActivity(new Intent(activity, AAuthent.class));
	    	}
	    	else{
	    		logout();
	    	}
			break;
		case homeItemId:
			Intent intent = new Intent(activity, ADashBoard.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
			break;
		default:
			break;
		}	
		return super.onOptionsItemSelected(item);
	}

}
