/*
 * Shows the result of a CEL or PEL housing-savings simulation whose inputs arrive in the launching
 * intent, and lets the user phone an adviser or a chosen branch. onCreate reads the input, fills
 * the static labels and starts one background thread that runs the CEL or PEL simulation; both
 * kinds report to celHandler, which renders the amounts or closes the screen on error. When no
 * branch codes are known it also starts a thread that fetches the branch list into caissesHandler.
 * Picking a branch in the selection dialog then starts a third thread whose phone parameters reach
 * telParamsHandler. The handlers are created on the UI thread, so they may update views directly.
 */
package com.melmelin.android.mobilebanking.activities.simulation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPEL;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPELInput;
import com.melmelin.android.mobilebanking.commons.entities.simulators.SimulEpargneCELPELItem;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getListeCaisses;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getParamsTel;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getSimulCEL;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue.thread_getSimulPEL;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;
import java.util.Iterator;

import timber.log.Timber;

public class ASimulEpargnePELCELResult extends AbstractSimpleActivity
	implements DialogInterface.OnKeyListener, View.OnClickListener
{
	/**
	 * Most recently started worker; each new request overwrites it, so the back key can only
	 * interrupt the latest one.
	 */
	private Thread thread;
	private SimulEpargneCELPELInput simulInput;
	private String codeCaisse;
	/**
	 * Branch labels in the same order as caissesListe's branch list, so a dialog index picks both
	 * the label and the matching code.
	 */
	private CharSequence[] caisseNames;
	private CaissesListe caissesListe;
	private String selectedCaisseName;
	/**
	 * Copies of the input values, set in onCreate before the simulation thread starts so that
	 * celHandler can read them when it renders the result.
	 */
	private String dateOuverture;
	private String versementInitial;
	private String periodicite;
	private String duree;
	private String versementPeriodique;
	/**
	 * Assigned only on the CEL path; on the PEL path it stays null.
	 */
	private String moisDifferes;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);

	// Without a network nothing is requested; the user only sees the no-connection toast.
	if (HttpSoap.isNetworkAvailable(this))
	{
		Tag.Companion.sendTag("SimulateurEpargneLogement", this.context);
		Bundle extra = getIntent().getExtras();
		
		if (extra != null)
		{
			// Without this extra no request is started and the result fields stay empty.
			if (extra.containsKey("KSimulEpargnePELCELInput"))
			{
			simulInput = (SimulEpargneCELPELInput) extra.getSerializable("KSimulEpargnePELCELInput");
			
			// No branch codes means the not-logged-in variant: the logged-in block is hidden and
			// the branch list is fetched so the user can choose a branch later.
			if (authent.getListeCodesCaisses() == null)
			{
				findViewById(R.id.simul_epargne_layout_logged).setVisibility(View.GONE);
	      
				ArrayList<String> c = Singleton.getInstance().getAuthent().getListeCodesCaisses();
				thread_getListeCaisses getCaissesThread = new thread_getListeCaisses(c, caissesHandler);
				this.thread = new Thread(getCaissesThread);
				this.thread.start();
				
				// The loader covers the branch-list request; the simulation request below shows it
				// again.
				showLoader();
			}
			else
			{
				// Logged-in variant: the not-logged-in block is hidden and the adviser button
				// shows the number and cost carried by the input.
				findViewById(R.id.simul_epargne_layout_not_logged).setVisibility(View.GONE);
				((Button) findViewById(R.id.simul_epargne_buttonCallCons)).setText(this.simulInput.getTel());
				((TextView) findViewById(R.id.simul_epargne_TelTarif)).setText(this.simulInput.getTelCout());
			}
			
			// These must be set before the simulation thread starts, because celHandler reads them
			// when the reply arrives.
			this.dateOuverture = this.simulInput.getDateOuverture();
			this.versementInitial = this.simulInput.getVersInitial();
			this.periodicite = this.simulInput.getTypeFrequence();
			this.duree = this.simulInput.getDuree();
			this.versementPeriodique = this.simulInput.getVersPeriodique();
			String modeCalcul = this.simulInput.getModeCalcul();
			
			((Button) findViewById(R.id.simul_epargne_buttonTel_devenez_client)).setText(PrefsManager.getInstance(this).getContactTel());
			((TextView) findViewById(R.id.simul_epargne_buttonTel_devenez_cli_tarif)).setText(PrefsManager.getInstance(this).getContactTelTarif());
			((TextView) findViewById(R.id.titlebar)).setText(String.format("%1$s %2$s %3$s",
						getString(R.string.simul_epargne_resultats), this.simulInput.getTypeEpargne(), this.simulInput.getTaux()));
			
			// Case-insensitive match against the CEL string resource; every other type, PEL
			// included, takes the PEL branch.
			if (this.simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel)))
			{
				this.moisDifferes = "";
				// The CEL request also takes the deferred-months value (always "" here); the PEL
				// request has no such argument.
				thread_getSimulCEL simulCELThread = new thread_getSimulCEL(celHandler, dateOuverture,
						versementInitial, periodicite, duree, moisDifferes, versementPeriodique, "",
						"", "", "", "", "",
						"", "", modeCalcul,
						"", "");
				
				this.thread = new Thread(simulCELThread);
				this.thread.start();
				
				showLoader();
			}
			else
			{
				// The PEL result is also sent to celHandler, which renders both kinds in the same
				// way.
				thread_getSimulPEL simulPELThread = new thread_getSimulPEL(celHandler, dateOuverture, 
						versementInitial, periodicite, duree, versementPeriodique, "", "", "", "", "",
						"", "", "", modeCalcul, "", 
						"", "");
				this.thread = new Thread(simulPELThread);
				this.thread.start();
				
				showLoader();
			}
			}
		}
	}
	else
	{
		// The activity stays open with its layout but starts no request.
		DialogUtils.showNoConnectionToast(this);
	}
	}
	
	@Override
	public int getLayoutResId()
	{
		// Layout whose views onCreate and the three handlers look up by id.
		return R.layout.simul_epargne_cel_pel;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Reacts only to the first press of back, not to key release or auto-repeat.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
				(keyCode == KeyEvent.KEYCODE_BACK) &&
				(event.getRepeatCount() == 0))
		{
			// Back stops only a request still running; once it has finished nothing happens here.
			if ((this.thread != null) && (this.thread.isAlive()))
			{
				this.thread.interrupt();
				finish();
			}
		}
		
		// Returning false leaves the key event unconsumed, so the dialog still handles it
		// normally.
		return false;
	}

	/**
	 * Receives both the CEL and PEL replies; every path ends in hideProgress, and each failure
	 * also closes the activity.
	 */
	private Handler celHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			// Both simulation kinds store their result under the same "KSimulCEL" key.
			SimulEpargneCELPEL simulCELPEL = (SimulEpargneCELPEL) data.getSerializable("KSimulCEL");

			if (simulCELPEL != null)
			{
				String versementPeriodiqueStrLibelle;
				// "0000" is success; any other code shows a toast and closes the screen.
				if (simulCELPEL.getCodeRetour().equalsIgnoreCase("0000"))
				{
					// Only the first item is displayed, so a success reply must carry at least one
					// item.
					SimulEpargneCELPELItem simulCEL = simulCELPEL.getListItems().get(0);

					// Defaults to "per month"; for example periodicite "3" switches it to per
					// quarter, "6" to per half-year, and any other value keeps "per month".
					versementPeriodiqueStrLibelle = getString(R.string.simul_epargne_par_mois);
					if (periodicite.equalsIgnoreCase("1"))
						versementPeriodiqueStrLibelle = getString(R.string.simul_epargne_par_mois);
					else if (periodicite.equalsIgnoreCase("3"))
						versementPeriodiqueStrLibelle = getString(R.string.simul_epargne_par_trimestre);
					else if (periodicite.equalsIgnoreCase("6"))
						versementPeriodiqueStrLibelle = getString(R.string.simul_epargne_par_semestre);

					// The && checks the CEL type first, so moisDifferes (null on the PEL path) is
					// only read for CEL.
					String moisDiffStr = "";
					if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel)) && (moisDifferes.length() > 0))
						moisDiffStr = " , " + moisDifferes + " "  + getString(R.string.simul_mois);
					
					((TextView)findViewById(R.id.SimulPELCELDateOuverture)).setText(getString(R.string.simul_epargne_date_ouverture)
							+ dateOuverture);
					((TextView)findViewById(R.id.SimulPELCELVersInitial)).setText(getString(R.string.simul_epargne_vers_init) 
							+ versementInitial + " \u20AC");
					// Hide the periodic payment line when no periodic amount was entered
					if (versementPeriodique.length() > 0)
						((TextView)findViewById(R.id.SimulPELCELVersPeriodique)).setText(getString(R.string.simul_epargne_result_versement_periodique) +
								" " + versementPeriodique + " \u20AC " +  versementPeriodiqueStrLibelle);
					else
						((TextView)findViewById(R.id.SimulPELCELVersPeriodique)).setVisibility(View.GONE);
					((TextView)findViewById(R.id.SimulPELCELDuree)).setText(getString(R.string.simul_epargne_duration_of) + simulInput.getTypeEpargne() + " : " + duree + " " +
							getString(R.string.simul_epargne_compator_year) + " " + moisDiffStr);

					// The same variable now holds the "+" sign passed to formatMontant for each
					// amount below.
					versementPeriodiqueStrLibelle = "+";
					
						((TextView)findViewById(R.id.SimulPELCELTotalVersPeriodiques)).setText(Dialogue.formatMontant(versementPeriodiqueStrLibelle, simulCEL.getTotalVersementsPeriodiques(), false));
						((TextView)findViewById(R.id.SimulPELCELCapitalEpargne)).setText(Dialogue.formatMontant(versementPeriodiqueStrLibelle, simulCEL.getCapitalEpargne(), false));
						((TextView)findViewById(R.id.SimulPELCELInteret)).setText(Dialogue.formatMontant(versementPeriodiqueStrLibelle, simulCEL.getInterets(), false));
						((TextView)findViewById(R.id.SimulPELCELPrelevSoc)).setText(Dialogue.formatMontant(versementPeriodiqueStrLibelle, simulCEL.getPrelevementsSociaux(), false));
						((TextView)findViewById(R.id.SimulPELCELTotalEpargne)).setText(Dialogue.formatMontant(versementPeriodiqueStrLibelle, simulCEL.getTotalEpargne(), false));
						((TextView) findViewById(R.id.simul_epargne_result_cel_pel)).setText(simulCEL.getLibelleResultat());
						((TextView) findViewById(R.id.simul_epargne_mentions_legales)).setText("* " + simulInput.getMentionsLegales());
				}
				else
				{
					// "8888" is handled as a server timeout and gets its own message and tag;
					// other codes show the server's label.
					if (simulCELPEL.getCodeRetour().equalsIgnoreCase("8888"))
					{
						Toast.makeText(ASimulEpargnePELCELResult.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
						Tag.Companion.sendTag("Affichage_popup_Temps_de_serveur_trop_long", ASimulEpargnePELCELResult.this.context);
					}
					else
					{
						Toast.makeText(ASimulEpargnePELCELResult.this, simulCELPEL.getLibelleRetour(), Toast.LENGTH_LONG).show();
					}
					
					// The screen is closed on every error code, leaving the user on the previous
					// screen.
					ASimulEpargnePELCELResult.this.finish();
				}
			}
			else
			{
				// A null result means no usable reply, so a generic technical-error toast is shown
				// and the screen closes.
				Toast.makeText(ASimulEpargnePELCELResult.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", ASimulEpargnePELCELResult.this.context);
				ASimulEpargnePELCELResult.this.finish();
			}
			
			// Runs on every path, including after finish.
			hideProgress();
		}
	};

	/**
	 * Receives the branch list fetched when the user is not logged in and turns it into the labels
	 * the selection dialog uses.
	 */
	private Handler caissesHandler = new Handler()
	{
		private void loadCaisseNames()
		{
	  	// On a non-"0000" code only the server label is shown; caisseNames stays unset and the
	  	// screen stays open.
	  	if (ASimulEpargnePELCELResult.this.caissesListe.getCodeRetour().equalsIgnoreCase("0000"))
	  	{
		  	ArrayList<Caisse> caisses = ASimulEpargnePELCELResult.this.caissesListe.getListCaisses();
		  	ArrayList<String>  caissesArray = new ArrayList<String>();
		  	String tempCaisse;
		  	
		  	// Labels are added in list order, which keeps the index match with getListCaisses that
		  	// the selection dialog depends on.
		  	for (Iterator<Caisse> localIterator = caisses.iterator(); localIterator.hasNext(); )
		  	{
		  		Caisse caisse = localIterator.next();
		  		tempCaisse=caisse.getLibelle();
		  		caissesArray.add(tempCaisse);
		  	}
		  	
		  	ASimulEpargnePELCELResult.this.caisseNames = caissesArray.toArray(new CharSequence[caissesArray.size()]);
	  	}
	  	else
	  	{
	  		Toast.makeText(ASimulEpargnePELCELResult.this, ASimulEpargnePELCELResult.this.caissesListe.getLibelleRetour(), Toast.LENGTH_LONG).show();
	  	}
		}

		public void handleMessage(Message paramAnonymousMessage)
		{
			Bundle localBundle = paramAnonymousMessage.getData();
			// Stored on the activity because the selection dialog later reads codes from the same
			// list.
			ASimulEpargnePELCELResult.this.caissesListe = ((CaissesListe)localBundle.getSerializable("KListeCaisses"));
			
			if (ASimulEpargnePELCELResult.this.caissesListe != null) {
				loadCaisseNames();
			}else{
				Toast.makeText(ASimulEpargnePELCELResult.this, ASimulEpargnePELCELResult.this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", ASimulEpargnePELCELResult.this.context);
				ASimulEpargnePELCELResult.this.finish();
			}
			
			hideProgress();
		}
	};
	
	/**
	 * Receives the phone parameters of the branch picked in the selection dialog.
	 */
	private Handler telParamsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			ParamAppelTelephone paramsTel = null;
					
			// A missing key is handled like a null result below.
			if (bundle.containsKey("KParamsTel"))
				paramsTel = (ParamAppelTelephone) bundle.getSerializable("KParamsTel");
			
			if (paramsTel != null)
			{
				if (paramsTel.getCodeRetour() != null)
				{
					// On success the branch number, name and label are shown and the selection
					// button is hidden, so a branch can be chosen only once per screen.
					if (paramsTel.getCodeRetour().equalsIgnoreCase("0000"))
					{
						((Button) findViewById(R.id.simul_epargne_buttonTelCaisse)).setText(paramsTel.getTelephone());
						findViewById(R.id.simul_epargne_buttonTelCaisse).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.simul_epargne_LibCaisse)).setText("Votre Caisse d'Epargne: " + ASimulEpargnePELCELResult.this.selectedCaisseName);
						findViewById(R.id.simul_epargne_LibCaisse).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.simul_epargne_TxtTelCaisse)).setText(paramsTel.getLibelleTel());
						findViewById(R.id.simul_epargne_TxtTelCaisse).setVisibility(View.VISIBLE);
						findViewById(R.id.simul_epargne_buttonSelectionCaisse).setVisibility(View.GONE);
					}
					else if (paramsTel.getCodeRetour().equalsIgnoreCase("8888"))
					{
						// Timeout and other error codes show a toast but keep the screen open, so
						// the user can pick a branch again.
						Toast.makeText(ASimulEpargnePELCELResult.this, getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
						Tag.Companion.sendTag("Affichage_popup_Temps_de_serveur_trop_long", ASimulEpargnePELCELResult.this.context);
					}
					else
					{
						Toast.makeText(ASimulEpargnePELCELResult.this, paramsTel.getLibelleRetour(), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					// A reply with no code is treated as a failed request and closes the screen.
					Toast.makeText(ASimulEpargnePELCELResult.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
					Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", ASimulEpargnePELCELResult.this.context);
					ASimulEpargnePELCELResult.this.finish();
				}
			}
			else
			{
				Toast.makeText(ASimulEpargnePELCELResult.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
				Tag.Companion.sendTag("Affichage_popup_Requete_non_aboutie", ASimulEpargnePELCELResult.this.context);
				ASimulEpargnePELCELResult.this.finish();
			}
			
			// Runs on every path, so the loader started by the dialog choice is always hidden.
			hideProgress();
		}
	};

	@Override
	public void onClick(View sender)
	{
		// The three dial buttons follow the same pattern: send the PEL or CEL click tag (no tag
		// for other types), then dial whatever number the button currently shows.
		if (sender.getId() == R.id.simul_epargne_buttonCallCons)
		{
			if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel)))
				Tag.Companion.sendTag("Simulateur_PEL_Clic_Appel", ASimulEpargnePELCELResult.this.context);
			else if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel)))
				Tag.Companion.sendTag("Simulateur_CEL_Clic_Appel", ASimulEpargnePELCELResult.this.context);

			// The number is read from the button text set in onCreate.
			LaunchEventsUtils.dialNumber(this, ((Button) findViewById(R.id.simul_epargne_buttonCallCons)).getText().toString());
		}
		else if (sender.getId() == R.id.simul_epargne_buttonTel_devenez_client)
		{
			if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel)))
				Tag.Companion.sendTag("Simulateur_PEL_Clic_Appel", ASimulEpargnePELCELResult.this.context);
			else if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel)))
				Tag.Companion.sendTag("Simulateur_CEL_Clic_Appel", ASimulEpargnePELCELResult.this.context);

			LaunchEventsUtils.dialNumber(this, ((Button) findViewById(R.id.simul_epargne_buttonTel_devenez_client)).getText().toString());
		}
		else if (sender.getId() == R.id.simul_epargne_buttonSelectionCaisse)
		{
			// Lists the branch labels loaded by caissesHandler; the chosen index is used both in
			// caisseNames and in the branch list.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.simul_select_caisse));
			
			builder.setItems(caisseNames, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichItem)
				{
					// The name is kept for the label telParamsHandler shows once the reply
					// arrives.
					ASimulEpargnePELCELResult.this.selectedCaisseName = ((String)ASimulEpargnePELCELResult.this.caisseNames[whichItem]);
					ASimulEpargnePELCELResult.this.codeCaisse = (ASimulEpargnePELCELResult.this.caissesListe.getListCaisses().get(whichItem).getCode());
					ASimulEpargnePELCELResult.this.showLoader();
					// "SIMUL_EPARGNE" is sent with the branch code as the calling-context
					// argument.
					ASimulEpargnePELCELResult.this.thread = new Thread(new thread_getParamsTel(ASimulEpargnePELCELResult.this.telParamsHandler, ASimulEpargnePELCELResult.this.codeCaisse, "SIMUL_EPARGNE"));
					ASimulEpargnePELCELResult.this.thread.start();
					// The dialog is closed after the request starts; the loader stays until
					// telParamsHandler hides it.
					dialog.dismiss();
				}
			});
			
			AlertDialog alert = builder.create();
			
			// A failure to show the dialog is only logged and the screen keeps running.
			try
			{
				alert.show();
			}
			catch (Exception e)
			{
				Timber.e(e);
			}
		}
		else if (sender.getId() == R.id.simul_epargne_buttonTelCaisse)
		{
			if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_pel)))
				Tag.Companion.sendTag("Simulateur_PEL_Clic_Appel", ASimulEpargnePELCELResult.this.context);
			else if (simulInput.getTypeEpargne().equalsIgnoreCase(getString(R.string.simul_epargne_cel)))
				Tag.Companion.sendTag("Simulateur_CEL_Clic_Appel", ASimulEpargnePELCELResult.this.context);

			// Dials the branch number telParamsHandler put on this button.
			LaunchEventsUtils.dialNumber(this, ((Button) findViewById(R.id.simul_epargne_buttonTelCaisse)).getText().toString());
		}
	}

	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	  // Which menu appears depends on redArrowBack.
	  return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
	}
	
	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	  // With no branch codes the item opens the login screen; otherwise it only hides the keyboard
	  // and closes the menu.
	  if (item.getItemId() == R.id.menu_home_deconnect)
	  {
	  	if (Singleton.getInstance().getAuthent().getListeCodesCaisses() == null)
	  	{
	  		Intent intent = new Intent(this, AAuthent.class);
				startActivity(intent);
	  	}
	  	else
	  	{
	  	  hideKeyboardAndCloseMenu();
	  	}
	  }
	  else if (item.getItemId() == R.id.menu_home_infos)
	  {
	  	Intent intent = new Intent(this, ADashBoard.class);
			// CLEAR_TOP reuses an existing dashboard in the back stack and closes the activities
			// above it, this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
	  }
	  else if (redArrowBack)
	  {
	  	finish();
	  	return true;
	  }
	
	  return super.onOptionsItemSelected(item);
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	  // Runs each time the menu is about to be shown, so the connection item follows the current
	  // login state.
	  OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
	  return super.onPrepareOptionsMenu(menu);
	}

}
