/*
 * Shows the premium and instalment schedule of one insurance contract, taken from an
 * AssuranceDetailsResponse passed as the intent extra "KAssuranceDetailsResponse"
 * (AAssuranceDetails uses this activity as the content of its premium tab). Each resume first
 * checks the authentication held by the shared Singleton and sends the user home if there is none.
 * Otherwise fillPrimeEch reads the response, shows each optional text only when its value is
 * present or positive, and appends one table row per instalment. A missing response, a missing
 * return code or a code other than "0000" shows a toast and finishes the activity. onClick dials
 * the claim or contract phone number from the same response.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.assurance.AssuranceDetailsResponse;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Echeance;
import com.melmelin.android.mobilebanking.commons.entities.assurance.LigneEcheancier;
import com.melmelin.android.mobilebanking.commons.entities.assurance.PrimeEcheances;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.text.SimpleDateFormat;

public class AAssuranceDetailPrimeEch extends Activity implements View.OnClickListener{
	
    /**
     * Reloaded from the intent on every resume; onClick reads the phone numbers from it, so it
     * must hold a successful response by the time a button is pressed.
     */
    private AssuranceDetailsResponse _assDetails;
    private ProgressDialog progressDialog;
	/**
	 * Formats each instalment date as day/month/year.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy"); 
    private Authent mAuthent=null;
    /**
     * Stays -1 until the first fill, then holds the number of rows the layout itself defines, so
     * later fills know where the appended instalment rows start.
     */
    private int _tableBaseRows = -1;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assurance_prime_ech);
	

	}
	
	@Override
	protected void onResume() {
		
		// Authentication is read on every resume, not once in onCreate, so a session that ended
		// while the activity was in the background is caught here.
		mAuthent= Singleton.getInstance().getAuthent();
		if(mAuthent==null)
		{
			DialogUtils.redirectToHome(this);
			finish();
		}
		else
		{
		_assDetails = (AssuranceDetailsResponse) getIntent().getSerializableExtra("KAssuranceDetailsResponse");
		this.fillPrimeEch();
		}
		// Runs in both branches, including after finish() has been called.
		super.onResume();
	}
	
	private void fillPrimeEch()
	{
		if(_assDetails!=null)
		{
			if(_assDetails.getCodeRetour()!=null)
			{
				// "0000" is the success code; any other code shows the server's own label instead.
				if(_assDetails.getCodeRetour().equalsIgnoreCase("0000"))
				{		 
					
					((TextView) findViewById(R.id.assurance_prime_ech_contrat)).setText(_assDetails.getDetailsFull().getContrat());
					
					PrimeEcheances _prime_ech = _assDetails.getDetailsFull().getPrimeEcheances();
					
					if(_prime_ech!=null)
					{
					
						Echeance _tab_ech = _prime_ech.getEcheancier();
						
						if(_tab_ech.getCptPrelev()!=null )
						{	
							((TextView) findViewById(R.id.assurance_prelevement)).setVisibility(View.VISIBLE);
							
							// Splits the debit account string 26 characters from its end: for a
							// 40-character value, characters 0 to 13 become the label and
							// characters 14 to 39 the number shown on the next line.
							String cpt_lib = _tab_ech.getCptPrelev().substring(0, _tab_ech.getCptPrelev().length()-26);
							String cpt_num = _tab_ech.getCptPrelev().substring(_tab_ech.getCptPrelev().length()-26, _tab_ech.getCptPrelev().length());
							
							((TextView) findViewById(R.id.assurance_prelevement)).setText("Les prélèvements sont effectués sur votre compte : "+cpt_lib+"\n"+cpt_num);
						}
						if(_prime_ech.getFract()!=null )
						{
							((TextView) findViewById(R.id.assurance_fractionnement_txt)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.assurance_fractionnement_txt)).setText("Fractionnement : "+_prime_ech.getFract());
						}
						// Amounts are shown only when strictly positive, so a zero amount leaves
						// the view as the layout defines it.
						if((_prime_ech.getPrimeFract())>0 )
						{
							((TextView) findViewById(R.id.assurance_fractionnement_prime_txt)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.assurance_fractionnement_prime_txt)).setText("Prime fractionnée : "+Dialogue.getMontant("C",_prime_ech.getPrimeFract(), false)+" (hors première échéance)");
						}
						if((_prime_ech.getPrimeAn())>0 )
						{
							((TextView) findViewById(R.id.assurance_prime_an_txt)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.assurance_prime_an_txt)).setText("Prime annuelle : "+Dialogue.getMontant("C",_prime_ech.getPrimeAn(), false));
						}
						if((_prime_ech.getFraisGest())>0 )
						{
							((TextView) findViewById(R.id.assurance_frais_gestion_txt)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.assurance_frais_gestion_txt)).setText("Frais de gestion : "+Dialogue.getMontant("C",_prime_ech.getFraisGest(), false));
						}
						// The discount is rounded to two decimals by Dialogue and shown as a
						// percentage.
						if((_prime_ech.getRemise())>0)
						{
							((TextView) findViewById(R.id.assurance_remise_txt)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.assurance_remise_txt)).setText("Vous possédez une remise commerciale de " + Dialogue.getRound2Decimal(_prime_ech.getRemise())+" % (prise en compte dans le calcul de la prime et des échéances affichées).");
						}
						
						TableRow row;
						TextView t_date;
						TextView t_mt;
						
						TableLayout table = (TableLayout) findViewById(R.id.TableLayout01);
						// Rows added on an earlier resume are removed so the schedule is built once.
						if(_tableBaseRows < 0)
							_tableBaseRows = table.getChildCount();
						else if(table.getChildCount() > _tableBaseRows)
							table.removeViews(_tableBaseRows, table.getChildCount() - _tableBaseRows);
						
						
						
						// An empty schedule hides the whole table, including the rows defined in
						// the layout.
						if(_tab_ech.getEcheances().size()>  0){
								for (LigneEcheancier item : _tab_ech.getEcheances())
								{
									row = new TableRow(this);
									
									t_date = new TextView(this);
									t_date.setText(formatter.format(item.getDatePrelev()));
									t_date.setTextSize(12);
									
									t_mt = new TextView(this);
									// The instalment amount is turned into a double before
									// Dialogue formats it with the same "C" mode as the amounts
									// above.
									t_mt.setText(Dialogue.getMontant("C", item.getMontant().doubleValue(), false));
									t_mt.setTextSize(12);
		
									row.addView(t_date);// Adding textView to tablerow.
									row.addView(t_mt);
									
									// Each instalment becomes one row of date and amount, appended
									// after the rows defined in the layout.
									table.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
								}
						}
						else{ table.setVisibility(View.GONE);}
					}
				}
				else
				{
					// The server's label explains why the details were refused.
					Toast.makeText(this, _assDetails.getLibelleRetour(), Toast.LENGTH_LONG).show();
					if(progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					finish();
				}
			}
			else
			{
				// The response exists but carries no return code, so only the generic technical
				// error can be shown.
				Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				finish();
			}
		}
		else
		{
			Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			finish();
		}
		
	}
	

	@Override
	public void onClick(View v) {
		
		// Views with any other id are ignored.
		if(v.getId()==R.id.Assurance_Bt_Tel_sinistre_P)
		{
			LaunchEventsUtils.launchCall(this, _assDetails.getDetailsFull().getPhones().getPhoneSinistre());
		}
		else
		{
			if(v.getId()==R.id.Assurance_Bt_Tel_contrat_P)
			{
				LaunchEventsUtils.launchCall(this, _assDetails.getDetailsFull().getPhones().getPhoneContrat());
			}
		}
	}

}
