/*
 * Lists either the active or the terminated insurance contracts from an AssurancesResponse passed
 * as the intent extra "KAssuranceResponse"; the "KListTypeAssurance" extra chooses which list.
 * onCreate sends a Xiti tracking request when a connection is available. Each resume checks the
 * Singleton authentication, re-reads both extras and rebuilds the adapter through fullfillList.
 * Tapping a row takes the item at the same position from the same list and opens AAssuranceDetails
 * with the contract and its category. Any failure is shown as a toast, and the activity finishes.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.adapters.ListAssurancesAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Assurance;
import com.melmelin.android.mobilebanking.commons.entities.assurance.AssurancesResponse;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;
import com.melmelin.android.mobilebanking.commons.utils.Xiti;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * Classe generant l'activité de la liste d'assurances
 *
 */
public class AListAssurances extends ListActivity implements DialogInterface.OnKeyListener,AdapterView.OnItemClickListener {
	
	/**
	 * Set together with typeListe on each resume; onItemClick relies on both so that a row
	 * position indexes the same list the adapter shows.
	 */
	private AssurancesResponse mAssuranceResponse;
	private ListView mListView;

    private String typeListe;
    private ListAssurancesAdapter mListAdapter;
		
	private Authent mAuthent;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        // Mise en place de la vue
        setContentView(R.layout.assurance_list);
        
        mListView = getListView();

        // Read early only for the Xiti request; onResume reads it again before anything is
        // displayed.
        mAuthent = Singleton.getInstance().getAuthent();
        
		if(HttpSoap.connectionAvailiable(this))
		{
			// Mise en place Xiti 
			Xiti.XitiRequest( mAuthent, "AssuranceSynthese", this);	
		}
	}
	
	@Override
	protected void onResume() {
		
		// On recupere l'auth courant
        mAuthent = Singleton.getInstance().getAuthent();
        
        if(mAuthent==null) {
        	// Redirection vers la home avec destruction de tous les objets
        	DialogUtils.redirectToHome(this);
        	finish();
        } else {
        	Intent intentListAssurances = getIntent();
            mAssuranceResponse = (AssurancesResponse) intentListAssurances.getSerializableExtra("KAssuranceResponse");
            typeListe = intentListAssurances.getStringExtra("KListTypeAssurance");

    		this.fullfillList(typeListe);
        }	
	    super.onResume();
	}
	
	/**
	 * A null response or a null return code falls through to the generic technical error at the
	 * end. A code other than "0000" shows the server's label and finishes. On success the list
	 * named by type is filled and the method returns, and a type matching neither name fills
	 * nothing.
	 */
	private void fullfillList(String type) {
		if(mAssuranceResponse!=null) {
			if(mAssuranceResponse.getCodeRetour()!=null) {
				if(mAssuranceResponse.getCodeRetour().equalsIgnoreCase("0000")) {
					// An empty active list shows the empty-view message, while an empty terminated
					// list leaves the view unchanged.
					if(type.equalsIgnoreCase("KListAssurances")) {
						if(mAssuranceResponse.getListAssurances().size() > 0) {
							mListAdapter = new ListAssurancesAdapter(this, mAssuranceResponse.getListAssurances());
							mListView.setAdapter(mListAdapter);
							mListView.setOnItemClickListener(this);
		        		} else {
        					((TextView)findViewById(android.R.id.empty)).setText(getString(R.string.assurance_list_empty));
        				}
					} else if(type.equalsIgnoreCase("KListAssurancesRes")) {

						if(mAssuranceResponse.getListAssurancesResiliees().size() > 0) {
							mListAdapter = new ListAssurancesAdapter(this, mAssuranceResponse.getListAssurancesResiliees());
							mListView.setAdapter(mListAdapter);
							mListView.setOnItemClickListener(this);
		        		}
					}
				} else {
					Toast.makeText(this, mAssuranceResponse.getLibelleRetour(), Toast.LENGTH_LONG).show();
					finish();
				}
				// Returning here means the shared error toast below is reached only when the
				// response or its return code is null.
				return;
			}
		}

		Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Returning false leaves key handling to the dialog's default behaviour.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		Assurance selectedAssurance = null;
		
		if (typeListe.equalsIgnoreCase("KListAssurances")) {
			if(mAssuranceResponse.getListAssurances().get(pos) != null) {
				selectedAssurance = mAssuranceResponse.getListAssurances().get(pos);
			}
		} else if (typeListe.equalsIgnoreCase("KListAssurancesRes")) {
			if(mAssuranceResponse.getListAssurancesResiliees().get(pos) != null) {
				selectedAssurance = mAssuranceResponse.getListAssurancesResiliees().get(pos);
			}
		}

		if (selectedAssurance != null) {
			// Only items of type OBJECT open the detail screen; a tap on any other item does
			// nothing.
			if (selectedAssurance.getObjectType().equals(Constantes.TypeObject.OBJECT)) {
				Intent intentDetails = new Intent(this, AAssuranceDetails.class);
				intentDetails.putExtra("KSelectedAssurance", selectedAssurance);
				intentDetails.putExtra("KCategorieAssurance", selectedAssurance.getCategorie());
				startActivity(intentDetails);
			}
		} else {
			// Reached when typeListe names neither list or the item at that position is null.
			Toast.makeText(this, getString(R.string.technical_error) + " Detail Assurance non trouvé", Toast.LENGTH_LONG).show();
		}
	}
}
