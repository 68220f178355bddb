/*
 * Runs the recharge screen for a prepaid card contract. After checking authentication and network,
 * it reads parameters, the contract and an optional debit card from the launching intent and fills
 * the screen from them. The user picks an amount from a dialog built from the parameter amounts
 * plus an "other amount" entry, picks a card type unless a debit card was passed in, and types
 * expiry and cryptogram. Validation runs these checks in turn through one ok flag. Only when all
 * pass is the contract, with its debit card, sent to ACBRConfirm with the amount and save-card
 * flag; another button opens ACBRNewCarte.
 */
package com.melmelin.android.mobilebanking.activities.cbr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRCarteBancaire;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRContrat;
import com.melmelin.android.mobilebanking.commons.entities.cbr.CBRParams;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Acts as the click listener for its four buttons and offers a dialog key listener that closes the
 * screen on back.
 */
public class ACBRRecharge extends AbstractSimpleActivity implements DialogInterface.OnKeyListener, View.OnClickListener {

	private Button typeCbButton;
    private Button montantButton;
    private EditText montantEdit;
    /**
     * Index into montantLabels chosen in the amount dialog; -1 means none chosen yet, which
     * validateMontant rejects.
     */
    private int montantIndex = -1;
    /**
     * Index of the chosen card type in typeCbLabels, or of the contract's type found by
     * fillCarteFields; -1 means none, which blocks validation unless a debit card was loaded.
     */
    private int typeCbIndex = -1;
    private CharSequence[] montantLabels;
    private CharSequence[] typeCbLabels;
    /**
     * Same order as montantLabels: the formatted parameter amounts followed by autreMontant as the
     * last entry, so an index below the last one also addresses params.getListeMontants().
     */
    private ArrayList<String> montantTexts;
    private CBRContrat contrat;
    private CBRParams params;
    private CBRCarteBancaire carteBancaire;
    /***************
	 * Variables
	 ***************/
    private String autreMontant = "Autre montant";
    /**
     * Read from the intent with the debit card and only forwarded to the confirmation screen.
     */
    private boolean enregistreCb = false;
    /**
     * Set once a debit card came in the intent; it then skips the type check and keeps the loaded
     * card instead of building one from the fields.
     */
    private boolean cbDebitLoaded = false;
    // attributs de la carte à débiter
    private String numeroCarte = " ";
    private String formatPattern = "%1$s %2$s";
    /**
     * Filled by validateMontant and sent to ACBRConfirm; stays 0.0 until a valid amount is read.
     */
    private Double montant = 0.0;

	@Override
    public void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        ((TextView)findViewById(R.id.titlebar)).setText(R.string.cbr_recharge_title);
    	
        // si l'utilisateur n'est pas authentifié alors afficher un dialogue et fermer l'écran
		if(authent == null) {
        	// The dialog is shown and the activity finished right away, so none of the views or
        	// listeners are set up.
        	DialogUtils.showNotAuthenticatedDialog(this);
        	finish();
        }
    	// si l'application possède une connexion active alors on construit l'écran sinon on informe l'utilisateur du manque de connexion
        else {
        	// Without a network the listeners and fields stay unset and only the no-connection
        	// dialog is shown.
        	if (!HttpSoap.isNetworkAvailable(this)){
    			// on affiche un dialogue qui briefe l'utilisateur de la non connexion
                DialogUtils.showNoConnectionDialog(this);
        	}
        	else{	
        		Tag.tracker.sendTag("CbrRecharge", context);
        		// récupérer les précédent paramètres
        		final Bundle extras = getIntent().getExtras();
        		// si les paramètres ne sont pas vides alors construire et afficher' l'interface graphique
        		if(extras != null) {
                    ((Button) findViewById(R.id.bt_recharge_valide)).setOnClickListener(this);
                    this.typeCbButton = ((Button) findViewById(R.id.bt_spinner_type_cb));
                    this.typeCbButton.setOnClickListener(this);
                    this.montantButton = ((Button) findViewById(R.id.bt_spinner_montant));
                    this.montantButton.setOnClickListener(this);
                    ((Button) findViewById(R.id.bt_recharge_autre_carte)).setOnClickListener(this);
                    this.montantEdit = ((EditText) findViewById(R.id.edit_cbr_recharge_mt));
                    // Order matters: loadParams must run first because fillCarteFields, reached
                    // from loadContrat, walks params.getListeTypes(), and loadContrat must precede
                    // loadCarteBancaire, which attaches the card to the contract.
                    this.loadParams(extras);
                    this.loadContrat(extras);
                    this.loadCarteBancaire(extras);
                }
                else {
                    Toast.makeText(this, this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                    Tag.tracker.sendTag("Affichage_popup_Requete_non_aboutie", context);
                    this.finish();
                }
        	}
        }
    }
	
	@Override
    public int getLayoutResId() {
        return R.layout.cbr_recharge;
    }
	
	 @Override
	    public boolean onCreateOptionsMenu(final Menu menu) {
	        this.getMenuInflater().inflate(R.menu.universal_menu, menu);
	        return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(final MenuItem item) {
	    	// With no session the item opens the login screen; with a session it only hides the
	    	// keyboard and closes the menu through the inherited helper.
	    	if (item.getItemId() == R.id.menu_home_deconnect) {
	    		// si l'utilisateur est déjà déconnecté alors lancer l'activité AAuthent
	            //si l'utilisateur souhaite quitter alors cacher le clavier et fermer la liste dérolante pour faciliter l'interaction possible de l'utilisateur
	    		if(Singleton.getInstance().getAuthent().getSession()== null) {
	    			Intent authentIntent = new Intent(this, AAuthent.class);
	    			startActivity(authentIntent);
	    		}
	    		else {
	    			this.hideKeyboardAndCloseMenu();
	    		}
	    	}	
	    	// si l'option sélectionnée correspond à l'option demandé par l'utilisateur afin de retourner à la vue d'accueil
	        else if (item.getItemId() == R.id.menu_home_infos) {
	        	final Intent dashboard = new Intent(this, ADashBoard.class);
	            // CLEAR_TOP brings back an existing dashboard instance and removes the activities
	            // stacked above it instead of adding another copy.
	            dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(dashboard);
	        }
	        return super.onOptionsItemSelected(item);
	    }
	    
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	    	if(Singleton.getInstance().getAuthent().getSession()== null) {
	    		// Assumes universal_menu has at least two items; the second one switches its title
	    		// between connect and disconnect from the session state.
	    		menu.getItem(1).setTitle(this.getString(R.string.menu_button_connect));
	    		menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
	    	}
	    	else {
	    		menu.getItem(1).setTitle(this.getString(R.string.menu_button_deconnect));
	    		menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
	    	}
	    	return super.onPrepareOptionsMenu(menu);
	    }
	    
	    
	/*****************
	 * Evenements OnClick
	 ******************/
	    
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.bt_spinner_montant) {
        	showMontantDialog();
        }
        else if (v.getId() == R.id.bt_spinner_type_cb) {
        	showTypeCbDialog();
        }
        else if (v.getId() == R.id.bt_recharge_valide) {
        	// Every later check reuses ok; the numeroCarte check always runs, but the type, expiry
        	// and cryptogram checks only show their message when all earlier checks passed.
        	boolean ok = validateMontant();
        	// si aucun numéro de carte n'a été saisi alors afficher une erreur
        	if(numeroCarte.length()<3) {
        		// A number shorter than 3 characters, such as the single-space default, counts as
        		// no debit card.
        		Toast.makeText(this, "Carte Bancaire \u00e0 d\u00e9biter non saisie veuillez saisir une autre carte.", Toast.LENGTH_LONG).show();
                ok = false;
        	}
        	// si le type de CB n'a pas été sélectionné alors afficher une erreur
        	if(ok && !cbDebitLoaded && this.typeCbIndex < 0  ) {
        		Toast.makeText(this, "Veuillez s\u00e9lectionner un type de CB.", Toast.LENGTH_LONG).show();
                ok = false;
        	}
        	 // valider la date d'expiration
            final String dateExp = ((EditText)this.findViewById(R.id.edit_cbr_recharge_date_exp)).getText().toString();
            ok = this.validateDateExpiration(ok, dateExp);
            // valider le cryptogramme
            final String crypto = ((EditText)this.findViewById(R.id.edit_cbr_recharge_crypto)).getText().toString();
            if (this.validateCryptogramme(ok, crypto)) {
                if (!this.cbDebitLoaded) {
                    (this.carteBancaire = new CBRCarteBancaire()).setCryptogramme(crypto);
                    this.carteBancaire.setDateExpiration(dateExp);
                    this.carteBancaire.setNumeroCarte(this.numeroCarte);
                    this.carteBancaire.setNumeroCarteAffichage(this.numeroCarte);
                    this.carteBancaire.setTypeCarte(this.typeCbButton.getText().toString());
                    this.contrat.setCarteBancaireRechargement(this.carteBancaire);
                }
                // The contract goes in with the debit card already attached, either just built or
                // set earlier by loadCarteBancaire.
                final Intent confirmation = new Intent(this, ACBRConfirm.class);
                confirmation.putExtra("KCBRMt", this.montant);
                confirmation.putExtra("KItemCBREnregCB", this.enregistreCb);
                confirmation.putExtra("KItemCBR", this.contrat);
                this.startActivity(confirmation);
            }
        }
        else if (v.getId() == R.id.bt_recharge_autre_carte) {
        	// Hands the current parameters and contract on so another debit card can be entered.
        	final Intent autreCarte = new Intent(this, ACBRNewCarte.class);
            autreCarte.putExtra("KParamsCBR", this.params);
            autreCarte.putExtra("KItemCBR", this.contrat);
            this.startActivity(autreCarte);
        }
    }
	
	/***********************************
	 * Fonctions
	 ***********************************/
	
	// charger le contrat

	 private void loadContrat(final Bundle extras) {
	        if (extras.containsKey("KItemCBR")) {
	            // Once a contract is present, the code below reads its recharge card without a
	            // null check, so the extra must carry one.
	            this.contrat = (CBRContrat)extras.getSerializable("KItemCBR");
	            // afficher les informations du contrat
	            ((TextView)this.findViewById(R.id.cbr_recharge_lib_credit)).setText(String.format("N\u00b0: %1$s %2$s %3$s %4$s", this.getString(R.string.cbr_recharge_lib_credit), this.contrat.getTypeCartePrepayee(), this.contrat.getPrenomPorteur() + " " + this.contrat.getNomPorteur(), this.contrat.getNumeroContrat()));
	            ((TextView)this.findViewById(R.id.cbr_recharge_numero)).setText(String.format(this.formatPattern, this.getString(R.string.cbr_recharge_numero), this.contrat.getNumeroCartePrepayee()));
	            ((TextView)this.findViewById(R.id.cbr_recharge_solde)).setText(String.format(this.formatPattern, this.getString(R.string.cbr_recharge_solde), Dialogue.formatMontant("C", this.contrat.getMontantSolde(), false)));
	            ((TextView)this.findViewById(R.id.cbr_recharge_etat)).setText(String.format(this.formatPattern, this.getString(R.string.cbr_recharge_etat), this.contrat.getLibelleEtatCarte()));
	            // réinitialiser la carte à débiter
	            ((TextView)this.findViewById(R.id.cbr_recharge_num_carte_debit)).setText("N\u00b0: ");
	            // prendre par défaut le numéro de la carte du contrat
	            this.numeroCarte = this.contrat.getCarteBancaireRechargement().getNumeroCarte();
	            // Copies the card data into the editable fields and tries to preselect the card
	            // type.
	            this.fillCarteFields();
	        }
	    }
	
	// charger la carte bancaire
	
	private void loadCarteBancaire(final Bundle extras) {
        // Both extras are required; with either one missing, the screen keeps the contract's card
        // and its fields stay editable.
        if (extras.containsKey("KItemCBRCBDebit") && extras.containsKey("KItemCBREnregCB")) {
            this.carteBancaire = (CBRCarteBancaire)extras.getSerializable("KItemCBRCBDebit");
            this.enregistreCb = extras.getBoolean("KItemCBREnregCB");
            ((TextView)this.findViewById(R.id.cbr_recharge_num_carte_debit)).setText(String.format("N\u00b0: %1$s", this.carteBancaire.getNumeroCarteAffichage()));
            ((EditText)this.findViewById(R.id.edit_cbr_recharge_date_exp)).setText(this.carteBancaire.getDateExpiration());
            ((EditText)this.findViewById(R.id.edit_cbr_recharge_crypto)).setText(this.carteBancaire.getCryptogramme());
            this.typeCbButton.setText(this.carteBancaire.getTypeCarte());
            // The type button and the expiry and cryptogram fields are all disabled so the passed
            // card's values are sent unchanged.
            this.typeCbButton.setEnabled(false);
            this.findViewById(R.id.edit_cbr_recharge_date_exp).setClickable(false);
            this.findViewById(R.id.edit_cbr_recharge_date_exp).setFocusable(false);
            this.findViewById(R.id.edit_cbr_recharge_date_exp).setPressed(false);
            this.findViewById(R.id.edit_cbr_recharge_date_exp).setSelected(false);
            this.findViewById(R.id.edit_cbr_recharge_date_exp).setEnabled(false);
            this.findViewById(R.id.edit_cbr_recharge_crypto).setClickable(false);
            this.findViewById(R.id.edit_cbr_recharge_crypto).setFocusable(false);
            this.findViewById(R.id.edit_cbr_recharge_crypto).setPressed(false);
            this.findViewById(R.id.edit_cbr_recharge_crypto).setSelected(false);
            this.findViewById(R.id.edit_cbr_recharge_crypto).setEnabled(false);
            // Replaces the number taken from the contract card, so validation and confirmation use
            // the passed card.
            this.numeroCarte = this.carteBancaire.getNumeroCarte();
            this.contrat.setCarteBancaireRechargement(this.carteBancaire);
            this.cbDebitLoaded = true;
        }
    }
	

    
    // charger les paramétres
    private void loadParams(final Bundle extras) {
        // Without this extra both label arrays stay null, so the amount and type dialogs have no
        // items.
        if (extras.containsKey("KParamsCBR")) {
            this.params = (CBRParams)extras.getSerializable("KParamsCBR");
            this.buildMontantLabels();
            this.buildTypeCbLabels();
        }
    }
    
    // afficher les paramètres de la carte default de l'utilisateur
    
    private void fillCarteFields(){
    	// si le numéro de la carte à débiter est défini alors afficher ses informations
        if (this.contrat.getCarteBancaireRechargement().getNumeroCarte().length() > 1) {
            ((TextView)this.findViewById(R.id.cbr_recharge_num_carte_debit)).setText(String.format("N\u00b0: %1$s", this.contrat.getCarteBancaireRechargement().getNumeroCarteAffichage()));
            ((EditText)this.findViewById(R.id.edit_cbr_recharge_date_exp)).setText(this.contrat.getCarteBancaireRechargement().getDateExpiration());
            ((EditText)this.findViewById(R.id.edit_cbr_recharge_crypto)).setText(this.contrat.getCarteBancaireRechargement().getCryptogramme());
            // Only a type longer than one character is shown. Matching ignores case: with types
            // ["VISA", "MC"] and a contract type "visa", typeCbIndex becomes 0; if several entries
            // match, the last match decides.
            if (this.contrat.getCarteBancaireRechargement().getTypeCarte() != null && this.contrat.getCarteBancaireRechargement().getTypeCarte().length() > 1) {
                this.typeCbButton.setText(this.contrat.getCarteBancaireRechargement().getTypeCarte());
                for (final String type : this.params.getListeTypes()) {
                    if (type.equalsIgnoreCase(this.contrat.getCarteBancaireRechargement().getTypeCarte())) {
                        this.typeCbIndex = this.params.getListeTypes().indexOf(type);
                    }
                }
            }
        }
    }
    
    // initialiser la liste des montants
    
    private void buildMontantLabels() {
        this.montantTexts = new ArrayList<String>();
        for (final Double montant : this.params.getListeMontants()) {
            // Each parameter amount is formatted for display; with amounts [10.0, 20.0] the labels
            // are the two formatted amounts then autreMontant at index 2.
            this.montantTexts.add(Dialogue.formatMontant("C", montant, false));
        }
        this.montantTexts.add(this.autreMontant);
        this.montantLabels = this.montantTexts.toArray(new CharSequence[this.montantTexts.size()]);
    }
    
    // initialiser la liste des types de cartes
    
    
    private void buildTypeCbLabels() {
        final ArrayList<String> texts = new ArrayList<String>(this.params.getListeTypes());
        // The type labels are the parameter types as they stand, so typeCbIndex lines up with
        // params.getListeTypes().
        this.typeCbLabels = texts.toArray(new CharSequence[texts.size()]);
    }
    
    // valider le montant
    
    private boolean validateMontant() {
    	 boolean ok = false;
         // With no amount chosen, ok stays false and the method returns at once after the message.
         if (this.montantIndex < 0) {
             Toast.makeText(this, "Veuillez s\u00e9lectionner un montant.", Toast.LENGTH_LONG).show();
         }
         else {
             // Choosing the last entry means the amount is parsed from the text field; an empty or
             // non-numeric entry throws, shows an error and keeps ok false.
             if (this.montantTexts.get(this.montantIndex).equalsIgnoreCase(this.autreMontant)) {
            	 final String montantStr = this.montantEdit.getText().toString();
                 try {
                     this.montant = Double.valueOf(montantStr);
                     ok = true;
                 }
                 catch (Exception e) {
                     Toast.makeText(this, "Veuillez saisir un montant valide.", Toast.LENGTH_LONG).show();
                     Timber.e(e);
                 }
             }
             else {
                 try {
                     // A list entry's index maps straight onto the parameter amounts because
                     // autreMontant is the only extra label and sits last.
                     this.montant = this.params.getListeMontants().get(this.montantIndex);
                     ok = true;
                 }
                 catch (Exception e) {
                     Toast.makeText(this, "Veuillez saisir un montant valide.", Toast.LENGTH_LONG).show();
                     Timber.e(e);
                 }
             }
             // A zero amount, such as "0" typed in the free field, is refused even when parsing
             // succeeded.
             if (this.montant == 0.0) {
                 ok = false;
                 Toast.makeText(this, "Le montant doit \u00eatre superieur \u00e0 0.", Toast.LENGTH_LONG).show();
             }
         }
         return ok;
    }
    
    // afficher la liste des montants
    
    private void showMontantDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.cbr_recharge_montant_select));
        // Picking an item stores its index and shows its label on the button; choosing
        // autreMontant swaps the button for the amount input.
        builder.setItems(this.montantLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            	montantIndex = which;
            	montantButton.setText(montantLabels[which]);
                // The amount field replaces the button, and montantIndex stays on the last label.
                if (montantLabels[which].equals(autreMontant)) {
                	montantEdit.setVisibility(View.VISIBLE);
                	montantButton.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // An exception thrown while showing the dialog is logged with Timber and the screen stays
        // as it is.
        try {
            dialog.show();
        }
        catch (Exception e) {
            Timber.e(e);
        }
    }
    
    //afficher la liste des types de carte à débiter
    
    private void showTypeCbDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.cbr_recharge_type_cb));
        builder.setItems(this.typeCbLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            	// The index is kept for the check in onClick, while the label is what goes into
            	// the new card's type.
            	typeCbIndex = which;
            	typeCbButton.setText(typeCbLabels[which]);
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        }
        catch (Exception e) {
            Timber.e(e);
        }
    }
    
    // valider la date d'expiration
    
    private boolean validateDateExpiration (boolean ok, final String dateExp) {
        // Only the length is checked: exactly 4 characters passes, so "123" or "12345" is refused;
        // when ok is already false nothing is shown and false is returned.
        if (dateExp.length() != 4 && ok) {
            Toast.makeText(this, "Veuillez saisir une date d'expiration valide (format MMAA).", Toast.LENGTH_LONG).show();
            ok = false;
        }
        return ok;
    }
    
    // valider le cryptogramme
    
    private boolean validateCryptogramme(boolean ok, final String crypto) {
        // Accepts 3 or 4 characters: "12" and "12345" fail, "123" and "1234" pass; content is not
        // checked, and an already false ok is returned as is.
        if ((crypto.length() > 4 || crypto.length() < 3) && ok) {
            Toast.makeText(this, "Veuillez saisir un cryptogramme valide (3 ou 4 chiffres derri\u00e8re la carte).", Toast.LENGTH_LONG).show();
            ok = false;
        }
        return ok;
    }
	    
	// fermeture de l'écran sur appui du bouton de retour arrière
	    @Override
	    public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
	        // Only the first back press closes the screen, and returning false lets the dialog
	        // handle the key as well.
	        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            // The progress indicator is hidden before finishing so it does not outlive the
	            // closed screen.
	            this.hideProgress();
	            this.finish();
	        }
	        return false;
	    }
    
}
