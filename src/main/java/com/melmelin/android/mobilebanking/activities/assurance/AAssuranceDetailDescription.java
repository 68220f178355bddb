/*
 * Shows the descriptive sections of one insurance contract as a list of header/detail rows, built
 * from an AssuranceDetailsResponse passed to the activity as a serialized intent extra. Each
 * onResume checks the session from Singleton, then rebuilds the rows from scratch. When the
 * response is missing, has no return code, or has a code other than "0000", it shows a toast and
 * closes. Row text is built as HTML-style strings with <br> and <b> tags, in a fixed section
 * order, and always ends with a "BTASSURANCE" marker row. The static mPosSelected holds which row
 * is expanded; it is set on resume and row clicks and reset on pause.
 */
package com.melmelin.android.mobilebanking.activities.assurance;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caisse.epargne.R;
import com.melmelin.android.mobilebanking.adapters.ListAssuranceDetailDescriptionAdapter;
import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Adresse;
import com.melmelin.android.mobilebanking.commons.entities.assurance.AssuranceDetailsResponse;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Assure;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Conducteur;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Descriptif;
import com.melmelin.android.mobilebanking.commons.entities.assurance.Entite;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own list item click handler, its own button click handler for the two phone buttons,
 * and its own key listener for a progress dialog.
 */
public class AAssuranceDetailDescription extends ListActivity implements View.OnClickListener, DialogInterface.OnKeyListener, android.widget.AdapterView.OnItemClickListener {

    public static String mDetail;
    /**
     * Read from Singleton on every resume; a null value means there is no authenticated session
     * and the screen is left at once.
     */
    private Authent mAuthent = null;
    Button nextButton = null;
    /**
     * Rebuilt on each fill, so its indices match the adapter positions that onItemClick receives.
     */
    private ArrayList<Description> listeDescription;
    private ListView _listView;
    private ListAssuranceDetailDescriptionAdapter _listDetail;
    /**
     * Index of the expanded row, or -1 for none; it is static, so its value is shared by every
     * instance of this activity and is not tied to one screen.
     */
    public static int mPosSelected = -1;

    /**
     * Formats every date shown here as two-digit day, two-digit month and four-digit year,
     * separated by slashes.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Set only in onResume from the intent extra; onClick also reads it for the phone numbers, so
     * it must be non-null by then.
     */
    private AssuranceDetailsResponse _assDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assurance_detail_description);

        // The activity registers itself here so taps reach onItemClick even before any adapter is
        // set; fillListDescriptif registers it again after setting the adapter.
        _listView = this.getListView();
        _listView.setEnabled(true);
        _listView.setFocusable(true);
        _listView.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) this);
        _listView.setFocusable(true);
        _listView.requestFocus();
    }

    @Override
    protected void onPause() {
        // Clears the expanded row when the screen is left; a successful refill on the next resume
        // sets it to 0 again.
        mPosSelected = -1;
        super.onPause();
    }

    @Override
    protected void onResume() {

        // On recupere les donnees d'authentifications
        mAuthent = Singleton.getInstance().getAuthent();
        // With no session, the user is sent home and the activity finishes, so nothing is read
        // from the intent.
        if (mAuthent == null) {
            DialogUtils.redirectToHome(this);
            finish();
        } else {
            // The key must match the one the launching screen used; a missing extra gives null,
            // which fillListDescriptif handles with a technical error toast.
            _assDetails = (AssuranceDetailsResponse) getIntent().getSerializableExtra("KAssuranceDetailsResponse");
            fillListDescriptif();
        }
        super.onResume();

    }

    /**
     * Remplit la liste des descriptions du contrat d'assurance
     */
    private void fillListDescriptif() {

        // Three outcomes: null response or null code gives a technical error, a non-"0000" code
        // shows the server's own message, and only "0000" builds the list.
        if (_assDetails != null) {
            if (_assDetails.getCodeRetour() != null) {
                // The comparison ignores case, although "0000" has no letters, so only that exact
                // four-digit code counts as success.
                if (_assDetails.getCodeRetour().equalsIgnoreCase("0000")) {

                    listeDescription = new ArrayList<Description>();
                    Description itemDescription = new Description();
                    ((TextView) findViewById(R.id.assurance_detail_contrat)).setText(_assDetails.getDetailsFull().getContrat());

                    // When the descriptif is null, every section is skipped and the list holds
                    // only the trailing BTASSURANCE row.
                    Descriptif _descriptif = _assDetails.getDetailsFull().getDescriptif();
                    if (_descriptif != null) {


                        // Each section below gets a row only when its block is non-null, and rows
                        // are added in this fixed order, which is the display order.
                        if (_descriptif.getFormule() != null) {
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_formule));
                            itemDescription.setDetail(_descriptif.getFormule());
                            listeDescription.add(itemDescription);
                        }

                        // 1/
                        // Garanties
                        if (_descriptif.getGaranties() != null) {
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_garanties));
                            String garanties = "";
                            // When the base list is empty, the bold heading is left out too, so
                            // the row can start directly with the optional guarantees or stay
                            // empty.
                            if (!_descriptif.getGaranties().isEmpty()) {
                                garanties = "<b> Vos garanties de base (incluses dans votre formule)</b> <br>";
                                for (String itemGar : _descriptif.getGaranties()) {
                                    // Example: base guarantees ["A", "B"] give the heading
                                    // followed by "    > A<br>    > B<br>".
                                    garanties = garanties + "    > " + itemGar + "<br>";
                                }
                            }
                            // The optional guarantees are appended after the base ones under their
                            // own bold heading, with an extra <br> before it to separate the two
                            // blocks.
                            if (_descriptif.getGarantiesOpt() != null && !_descriptif.getGarantiesOpt().isEmpty()) {
                                garanties = garanties + "<br><b>Vos garanties compl\u00e9mentaires</b> <br>";
                                for (String itemGarOpt : _descriptif.getGarantiesOpt()) {
                                    garanties = garanties + "    > " + itemGarOpt + "<br>";
                                }
                            }
                            // The row is added even when both lists are empty, so the Garanties
                            // header can appear with an empty detail.
                            itemDescription.setDetail(garanties);
                            listeDescription.add(itemDescription);
                        }

                        // 2/
                        // Franchises

                        if (_descriptif.getFranchises() != null) {
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_franchises));
                            String franchises = "";

                            // Each deductible is one line: its label alone, or label, colon and
                            // formatted amount when getHasValue is true.
                            for (Entite itemFranchise : _descriptif.getFranchises().getFranchises()) {
                                if (itemFranchise.getHasValue()) {
                                    // The value string must parse as a float; Float.parseFloat
                                    // throws NumberFormatException for any other text, which would
                                    // abort the whole fill.
                                    franchises += itemFranchise.getLibelle() + " : " + Dialogue.getMontant("C", Float.parseFloat(itemFranchise.getValue()), false) + " <br>";
                                } else {
                                    franchises += itemFranchise.getLibelle() + "<br>";
                                }
                            }
                            itemDescription.setDetail(franchises);
                            listeDescription.add(itemDescription);
                        }


                        // 3/
                        // Capitaux
                        if (_descriptif.getCapitaux() != null) {
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_capitaux));
                            String capitaux = "";

                            // Built the same way as the deductibles: label alone, or label plus
                            // the amount formatted through Dialogue.getMontant with the same
                            // arguments.
                            for (Entite itemCapit : _descriptif.getCapitaux().getCapitaux()) {
                                if (itemCapit.getHasValue()) {
                                    capitaux += itemCapit.getLibelle() + " : " + Dialogue.getMontant("C", Float.parseFloat(itemCapit.getValue()), false) + " <br>";
                                } else {
                                    capitaux += itemCapit.getLibelle() + "<br>";
                                }
                            }
                            itemDescription.setDetail(capitaux);
                            listeDescription.add(itemDescription);
                        }

                        // 4
                        // Habitation

                        if (_descriptif.getHabitation() != null) {
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_habitation));

                            // The residence type comes first, followed by the address lines, then
                            // occupant, construction status, room count, surfaces, equine count
                            // and dwelling count, each only when non-null.
                            String _desc_habit = "";
                            if (_descriptif.getHabitation().getTypeResidence() != null) {
                                _desc_habit = _descriptif.getHabitation().getTypeResidence() + " <br>";
                            }
                            String habitation = _desc_habit;

                            // Address parts are appended in this fixed order, each on its own
                            // line, and null parts are simply skipped without leaving a blank
                            // line.
                            if (_descriptif.getHabitation().getAdresse() != null) {
                                Adresse adr = new Adresse();
                                adr = _descriptif.getHabitation().getAdresse();
                                String sadr = "";
                                if (adr.getLibAdresse() != null) {
                                    sadr = adr.getLibAdresse() + "<br>";
                                }
                                if (adr.getLbLigne2AdresseHabitation() != null) {
                                    sadr = sadr + adr.getLbLigne2AdresseHabitation() + "<br>";
                                }
                                if (adr.getLbLigne3AdresseHabitation() != null) {
                                    sadr = sadr + adr.getLbLigne3AdresseHabitation() + "<br>";
                                }
                                if (adr.getLbLigne4AdresseHabitation() != null) {
                                    sadr = sadr + adr.getLbLigne4AdresseHabitation() + "<br>";
                                }
                                if (adr.getLbLigne5AdresseHabitation() != null) {
                                    sadr = sadr + adr.getLbLigne5AdresseHabitation() + "<br>";
                                }
                                if (adr.getLbBatiment() != null) {
                                    sadr = sadr + adr.getLbBatiment() + "<br>";
                                }
                                if (adr.getLbRue() != null) {
                                    sadr = sadr + adr.getLbRue() + "<br>";
                                }
                                if (adr.getLbComplementNom() != null) {
                                    sadr = sadr + adr.getLbComplementNom() + "<br>";
                                }
                                if (adr.getLbLieuDit() != null) {
                                    sadr = sadr + adr.getLbLieuDit() + "<br>";
                                }
                                if (adr.getLbLibelleCommuneHabitation() != null) {
                                    sadr = sadr + adr.getLbLibelleCommuneHabitation() + "<br>";
                                }

                                habitation = habitation + sadr;
                            }

                            if (_descriptif.getHabitation().getOccupant() != null) {
                                // The French phrase is built from separate pieces with a Unicode
                                // escape for the accented letter, so the source stays ASCII.
                                habitation = habitation + "Vous " + "\u00ea" + "tes " + _descriptif.getHabitation().getOccupant() + "<br>";
                            }
                            if (_descriptif.getHabitation().getImmeubleEnConst() != null) {
                                habitation = habitation + _descriptif.getHabitation().getImmeubleEnConst() + "<br>";
                            }
                            if (_descriptif.getHabitation().getNbPieces() != null) {
                                habitation = habitation + "Nombre de Pi" + "\u00e8" + "ces : " + _descriptif.getHabitation().getNbPieces() + "<br>";
                            }
                            if (_descriptif.getHabitation().getSurfaceDependances() != null) {
                                habitation = habitation + "Surface dependances : " + _descriptif.getHabitation().getSurfaceDependances() + "<br>";
                            }
                            if (_descriptif.getHabitation().getSurfaceVeranda() != null) {
                                habitation = habitation + "Surface veranda : " + _descriptif.getHabitation().getSurfaceVeranda() + "<br>";
                            }
                            if (_descriptif.getHabitation().getNbEquides() != null) {
                                habitation = habitation + "Nb Equides : " + _descriptif.getHabitation().getNbEquides() + "<br>";
                            }
                            if (_descriptif.getHabitation().getNbLogements() != null) {
                                habitation = habitation + "Nb Logements : " + _descriptif.getHabitation().getNbLogements() + "<br>";
                            }

                            itemDescription.setDetail(habitation);
                            listeDescription.add(itemDescription);
                        }


                        // 5/
                        // Vehicule
                        if (_descriptif.getVehicule() != null) {

                            String _exclus = " ";
                            if (_descriptif.getConducteurs() != null) {
                                if (_descriptif.getConducteurs().getExclus() != null) {
                                    _exclus = _descriptif.getConducteurs().getExclus() + " <br>";
                                }
                            }
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_vehicule));

                            // Brand and registration are always written; date of first
                            // registration, parking place, usage, exclusions, financing and
                            // bonus/malus are added only when present.
                            String vehicule = _descriptif.getVehicule().getMarque() + "<br>";
                            if (_descriptif.getVehicule().getDateMC() != null) {
                                vehicule += "Date premi" + "\u00e8" + "re mise en circulation : " + formatter.format(_descriptif.getVehicule().getDateMC()) + "<br>";
                            }
                            vehicule += "Immatricul" + "\u00e9" + " : " + _descriptif.getVehicule().getImmat() + "<br>";
                            if (_descriptif.getVehicule().getStationnement() != null) {
                                vehicule += "Stationn" + "\u00e9" + " " + "\u00e0" + " : " + _descriptif.getVehicule().getStationnement() + "<br>";
                            }
                            if (_descriptif.getVehicule().getUsage() != null) {
                                vehicule += "Usage : " + _descriptif.getVehicule().getUsage() + "<br>";
                            }
                            // The exclusion line goes after usage and before financing, and only
                            // when one was found above.
                            if (!_exclus.equalsIgnoreCase(" ")) {
                                vehicule += _exclus;
                            }
                            if (_descriptif.getVehicule().getCreditBail() != null) {
                                vehicule += "Financ" + "\u00e9" + " : " + _descriptif.getVehicule().getCreditBail() + "<br>";
                            }
                            if (_descriptif.getVehicule().getBonusMalus() != null) {
                                // Any "00:00:00" time text in the bonus/malus value is replaced by
                                // a space before display.
                                vehicule += "Votre Bonus / Malus actuel est de " + _descriptif.getVehicule().getBonusMalus().replace("00:00:00", " ") + "<br>";
                            }
                            itemDescription.setDetail(vehicule);
                            listeDescription.add(itemDescription);

                            // 6/
                            // Conducteur
                            if (_descriptif.getConducteurs() != null) {


                                // The drivers row is nested in the vehicle branch, so it is shown
                                // only for contracts that have a vehicle, and it always comes
                                // right after the vehicle row.
                                Description itemDescription1 = new Description();
                                itemDescription1.setEntete(this.getString(R.string.assurance_list_description_conducteurs));

                                // The main driver line always starts the row, followed by two <br>
                                // tags to set it apart from the per-driver blocks.
                                String conducteurs = "Le conducteur principal est : " + _descriptif.getConducteurs().getCondPrincipal() + "<br><br>";
                                if (_descriptif.getConducteurs().getBonusParent() != null) {
                                    conducteurs += _descriptif.getConducteurs().getBonusParent() + " <br>";
                                }
                                if (!_descriptif.getConducteurs().getConducteurs().isEmpty()) {
                                    // The deprecated Date.UTC adds 1900 to the year and counts
                                    // months from zero, so this cutoff falls early in the
                                    // twentieth century, not in year one.
                                    long long_date_min = Date.UTC(1, 1, 1, 0, 0, 0);
                                    Date date_min = new Date(long_date_min);


                                    for (Conducteur itemConduc : _descriptif.getConducteurs().getConducteurs()) {
                                        if (itemConduc.getLibelleConducteur() != null) {
                                            conducteurs += "<br>Conducteur : " + itemConduc.getLibelleConducteur() + "<br>";
                                        }
                                        // Because after() is strict, a birth or licence date equal
                                        // to or before the cutoff is not shown at all.
                                        if (itemConduc.getDateNaissance().after(date_min)) {
                                            conducteurs += "Date de naissance : " + formatter.format(itemConduc.getDateNaissance()) + "<br>";
                                        }
                                        if (itemConduc.getDatePermis().after(date_min)) {
                                            conducteurs += "Date du permis : " + formatter.format(itemConduc.getDatePermis()) + "<br>";
                                        }
                                        if (itemConduc.getAnneeAssurance() != null) {
                                            conducteurs += "Ann" + "\u00e9" + "e assurance : " + itemConduc.getAnneeAssurance() + "<br>";
                                        }
                                        if (itemConduc.getConduiteAccompagnee() != null) {
                                            conducteurs += itemConduc.getConduiteAccompagnee() + "<br>";
                                        }
                                    }
                                }
                                itemDescription1.setDetail(conducteurs);
                                listeDescription.add(itemDescription1);
                            }
                        }


                        // 7/
                        // Assures
                        if (_descriptif.getAssures() != null) {
                            itemDescription = new Description();
                            itemDescription.setEntete(this.getString(R.string.assurance_list_description_assures));
                            String assures = "";

                            // Each insured person becomes a block: name, then birth date, status,
                            // school insurance and nursery insurance, each only when present,
                            // ending with two <br> tags.
                            for (Assure asur : _descriptif.getAssures().getAssures()) {

                                String _assur_statut = "";
                                String _date_naiss = "";
                                String _ass_scolaire = "";
                                String _ass_maternelle = "";
                                if (asur.getStatut() != null) {
                                    if (asur.getStatut().length() >= 1) {
                                        _assur_statut = "Statut : " + asur.getStatut() + "<br>";
                                    }
                                }
                                if (asur.getDateNaissance() != null) {
                                    // Only dates at least one millisecond after the epoch are
                                    // shown, so a zero timestamp counts as "no date".
                                    if (asur.getDateNaissance().getTime() >= 1) {
                                        _date_naiss = "Date de naissance : " + formatter.format(asur.getDateNaissance()) + "<br>";
                                    }
                                }
                                if (asur.getAssuranceScolaire() != null) {
                                    if (asur.getAssuranceScolaire().length() >= 1) {
                                        _ass_scolaire = "Assurance scolaire : " + asur.getAssuranceScolaire() + "<br>";
                                    }
                                }
                                if (asur.getAssuranceMaternelle() != null) {
                                    if (asur.getAssuranceMaternelle().length() >= 1) {
                                        _ass_maternelle = "Assurance maternelle : " + asur.getAssuranceMaternelle() + "<br>";
                                    }
                                }


                                // The insured's name is always written, even when the optional
                                // lines before it were all left empty.
                                assures += "Assur" + "\u00e9" + " : " + asur.getLibelleAssure() + "<br>" + _date_naiss + _assur_statut + _ass_scolaire + _ass_maternelle + "<br><br>";
                            }
                            itemDescription.setDetail(assures);
                            listeDescription.add(itemDescription);
                        }
                    }

                    // This marker row is always last; onItemClick recognises it by its header text
                    // and never expands it.
                    itemDescription = new Description();
                    itemDescription.setEntete("BTASSURANCE");
                    itemDescription.setDetail("");
                    listeDescription.add(itemDescription);

                    // A new adapter is created on each fill, so earlier rows and their expanded
                    // state are dropped.
                    _listDetail = new ListAssuranceDetailDescriptionAdapter(this, listeDescription);
                    _listView.setAdapter(_listDetail);
                    _listView.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) this);

                    // After a successful fill the first row starts expanded.
                    mPosSelected = 0;
                } else {
                    // On a business error, the server's message is shown, any showing progress
                    // dialog is closed, and the activity ends.
                    Toast.makeText(this, _assDetails.getLibelleRetour(), Toast.LENGTH_LONG).show();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                }
            } else {
                // A response without a return code is treated as a technical error and closes the
                // screen.
                Toast.makeText(this, this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }
        } else {
            // A missing response, for example a missing intent extra, also ends in a technical
            // error.
            Toast.makeText(this, this.getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            finish();
        }
    }

    private ProgressDialog progressDialog;
    private Thread mThread;


    /**
     * Both buttons dial a number from the phones block of the response: one for claims, one for
     * the contract.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.Assurance_Bt_Tel_sinistre) {
            LaunchEventsUtils.launchCall(this, _assDetails.getDetailsFull().getPhones().getPhoneSinistre());
        } else if (v.getId() == R.id.Assurance_Bt_Tel_contrat) {
            LaunchEventsUtils.launchCall(this, _assDetails.getDetailsFull().getPhones().getPhoneContrat());
        }
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the first press of Back, ignoring key-up events and auto-repeats.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // The dialog and screen are closed only while the worker thread is running; otherwise
            // the key is left to the default handling.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }
        }
        // Returning false lets the dialog also process the key normally.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the marker row only collapses whatever row was expanded.
        if (listeDescription.get(position).getEntete().equalsIgnoreCase("BTASSURANCE")) {
            mPosSelected = -1;
        } else if (view.findViewById(R.id.linearlayout_assurance_description).getVisibility() == View.GONE) {
            mPosSelected = position;
        } else {
            mPosSelected = -1;
        }

        // Redraws the rows so the new value of mPosSelected takes effect on screen.
        _listDetail.notifyDataSetChanged();
    }


}
