/*
 * Collects personal details for two flows, chosen by the Type_Tunnel extra: a forgotten secret
 * code ("Code_Forgot") and a lost identifier (any other value). configureFields shows the rows
 * that flow and the Niveau_Service level need. Every text change, date pick or caisse choice calls
 * updateContinueButton, which asks DonneesPersoHelper whether the inputs are complete and enables
 * Continue to match. In the code flow, Continue starts a background SOAP request whose answer
 * reaches pwdReinitHandler and opens AVerifCard. In the identifier flow, the caisse list is loaded
 * first through caissesHandler, and Continue goes straight to AVerifId with the entered data and
 * the chosen caisse code. caissesListe, caisseNames, selectedCaisseIndex and caisseChosen are
 * shared between the dialog, the handlers and the click logic.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.Caisse;
import com.melmelin.android.mobilebanking.commons.entities.CaissesListe;
import com.melmelin.android.mobilebanking.commons.entities.RetourObjectPwdReinit;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.CommonSingletons;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Classe Activité du Tunnel : Données Personnelles.
 *
 */
public class ADonneesPerso extends AbstractSimpleActivity {
    private  String login;
    private  String phoneNumber;
    private  String siren;
    private  String caisseName;
    /**
     * Stays "" until a date is picked; onDateSet then stores it as yyyy-MM-dd followed by
     * "T00:00:00".
     */
    private  String birthDate = "";
    /**
     * Channel value sent with the code-reset request.
     */
    private String canal="Sms";


    /**
     * Compared with "PRO" to swap the birth date row for the SIREN row.
     */
    String serviceLevel;
    /**
     * "Code_Forgot" picks the code flow; every other value gets the identifier flow.
     */
    private String tunnelType;
    private Thread thread;
    /**
     * Set by caissesHandler; Continue in the identifier flow indexes its getCaisses() with
     * selectedCaisseIndex.
     */
    private CaissesListe caissesListe;
    /**
     * Becomes true only when a caisse is committed, through OK with a ticked row or automatically
     * when exactly one caisse exists.
     */
    private boolean caisseChosen;
    /**
     * Display labels built in the same order as caissesListe.getCaisses(), so an index into one is
     * valid for the other.
     */
    private CharSequence[] caisseNames;
    /**
     * Committed choice, -1 until one is made; it also preselects the dialog's row.
     */
    private int selectedCaisseIndex;
    /**
     * Row ticked in the open dialog; it is copied into selectedCaisseIndex only when OK is
     * pressed.
     */
    private int pendingCaisseIndex;

    /**
     * Each "Rl" layout is a row that configureFields shows or hides; the EditTexts inside are what
     * validation and Continue read.
     */
    @Bind(R.id.RlDateNaissance) RelativeLayout mRlDateNaissance;
    @Bind(R.id.RlSiren) RelativeLayout mRlSiren;
    @Bind(R.id.RlNumTel) RelativeLayout mRlNumTel;
    @Bind(R.id.EditTextPrenom) EditText mPrenom;
    @Bind(R.id.EditTextNom) EditText mNom;
    @Bind(R.id.EditTextNumCompte) EditText mNumCompte;
    @Bind(R.id.EditTextLogin) EditText mLogin;
    @Bind(R.id.EditTextSiren) EditText mSiren;
    @Bind(R.id.TextViewCaisse) TextView mCaisse;
    @Bind(R.id.RlPrenom) RelativeLayout mRLPrenom;
    @Bind(R.id.RlNom) RelativeLayout mRLNom;
    @Bind(R.id.RlNumCompte) RelativeLayout mRLNumCompte;
    @Bind(R.id.RlLogin) RelativeLayout mRLLogin;

    @Bind (R.id.titlebar) TextView title;
    @Bind(R.id.linear_header_title) RelativeLayout relativeLayout;
    @Bind(R.id.wording_alert)TextView mTvMessageAlert;
    @Bind(R.id.EditDateNaissance) EditText mDateNaissance;
    @Bind(R.id.EditNumTel) EditText mNumTel;
    @Bind(R.id.continuer) Button btContinuer;
    @Bind(R.id.selectCaisse) RelativeLayout mSelectCaisse;


    /**
     * DateSetter.
     */
    private SetDatePerso dateSetter;


    @Override
    public int getLayoutResId() {
        // Layout that must contain every id named by the @Bind fields below.
        return R.layout.activity_donnees_perso;
    }

    /**
     * Méthode pour initialiser les éléments au lancement de l'activité : Données Perso.
     * Configure la page pour le type de paramètres passés à l'activité.
     * Réalise le Tagging.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be bound when it
        // returns.
        super.onCreate(savedInstanceState);
        relativeLayout.setHorizontalGravity(Gravity.LEFT);
        Intent intent = getIntent();
        // Both extras must be present: trackScreen and configureFields call equals on them, and
        // getStringExtra gives null when a key is absent.
        serviceLevel = intent.getStringExtra("Niveau_Service");
        tunnelType= intent.getStringExtra("Type_Tunnel");

 /*     Tagging pour TagCommander  */
        trackScreen(tunnelType);
        // Reset before any watcher or dialog can call updateContinueButton.
        caisseChosen=false;
        selectedCaisseIndex=-1;
        pendingCaisseIndex=-1;


        // Each watched field re-runs the Continue-button check on every keystroke.
        mPrenom.addTextChangedListener(fieldWatcher);
        mNom.addTextChangedListener(fieldWatcher);
        mLogin.addTextChangedListener(fieldWatcher);
        mNumTel.addTextChangedListener(fieldWatcher);
        mNumCompte.addTextChangedListener(fieldWatcher);
        mLogin.addTextChangedListener(fieldWatcher);
        mSiren.addTextChangedListener(fieldWatcher);


        // The setter writes the formatted date into the birth date field and records birthDate for
        // the request.
        dateSetter = new SetDatePerso((TextView) findViewById(R.id.EditDateNaissance), this);
        // Runs last because for the identifier flow it starts the caisse download, whose handler
        // expects the listeners and fields above to be set.
        configureFields(tunnelType,serviceLevel);
    }

    /**
     * Sends a screen-view tag for the two known flow types; any other type is not tagged.
     */
    private void trackScreen(String tunnelType) {
        if (tunnelType.equals("Code_Forgot")) {
            Tag.instance.trackscreen("affichage code confidentiel oublie identite", getApplicationContext());
        } else if (tunnelType.equals("Id_Lost")) {
            Tag.instance.trackscreen("affichage identifiant oublie identite", getApplicationContext());
        }
    }


    /**
     * Affiche le sélecteur de date.
     */
    class SetDatePerso implements DatePickerDialog.OnDateSetListener {
        /**
         * Keeps the last picked date, so the picker reopens on it; before any pick it holds the
         * current date.
         */
        private Calendar calendar;
        private TextView dateField;
        private Context context;

        public SetDatePerso(TextView v, Context context) {
            this.dateField = v;
            this.context = context;
            calendar = Calendar.getInstance();
        }

        public void showDatePicker() {
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so no
            // conversion is needed.
            DatePickerDialog dateDialog = new DatePickerDialog(context, SetDatePerso.this,  calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            // Capping at today's date keeps a birth date in the future from being picked.
            dateDialog.getDatePicker().setMaxDate(today.getTimeInMillis());
            dateDialog.show();
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Example: year 1990, monthOfYear 2 (zero-based, March), dayOfMonth 7 shows
            // "07/03/1990" and sets birthDate to "1990-03-07T00:00:00".
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The displayed text is what updateContinueButton reads from mDateNaissance, so it
            // must be set before the check on the last line.
            dateField.setText(sdf.format(calendar.getTime()));

            SimpleDateFormat sdfBirthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
            birthDate=sdfBirthDate.format(calendar.getTime());
            birthDate+="T00:00:00";
            // Re-checks the form now that the date field is filled.
            updateContinueButton(tunnelType,serviceLevel);

        }
    }

    /*
        Listener du bouton Caisse.
        propose un menu déroulant.
     */
    private void showCaisseDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ADonneesPerso.this);
        builder.setTitle(ADonneesPerso.this.getResources().getString(R.string.selection_caisse));
        // A selectedCaisseIndex of -1 opens the list with no row checked.
        builder.setSingleChoiceItems(caisseNames,selectedCaisseIndex,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Ticking a row only records it as pending; caisseChosen is set when OK commits
                // it.
                caisseName = caisseNames[which].toString();
                pendingCaisseIndex=which;
                updateContinueButton(tunnelType, serviceLevel);
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // OK commits the pending tick: label, committed index and chosen flag are updated
                // together.
                mCaisse.setText(caisseName);
                selectedCaisseIndex=pendingCaisseIndex;
                // Pressing OK without ever ticking a row leaves pending at -1, so nothing counts
                // as chosen.
                caisseChosen = selectedCaisseIndex >= 0;
                updateContinueButton(tunnelType,serviceLevel);
            }
        });
        // Cancel only closes the dialog; the committed index and the label keep their previous
        // values.
        builder.setNegativeButton("ANNULER", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {}
        });

        final AlertDialog dialog = builder.create();

        // The buttons are recoloured in onShow because AlertDialog.getButton returns them only
        // once the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface arg0)
            {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        });
        dialog.show();
    }

    /**
     * Bouton continuer. --
     * Suivant le cas on se dirige vers le tunnel de demande : Code "ID perdu" ou de "Code Confidentiel"
     *
     * @param view: Bouton cliqué
     */
    @OnClick({R.id.continuer,R.id.selectCaisse,R.id.EditDateNaissance})
    public void onClick(View view) {
        // All three bound clickable views come here and are told apart by id.
        if (view.getId() == R.id.continuer) {
            // When the phone check fails, Continue does nothing beyond showing the alert.
            if (isPhoneValid()) {

                // The code flow copies the inputs into fields for the server call; the other flow
                // needs no server round trip here.
                if (tunnelType.equals("Code_Forgot")) {
                    login = mLogin.getText().toString();
                    phoneNumber = mNumTel.getText().toString();

                    siren= mSiren.getText().toString();
                    checkClientData();
                } else {
                    Intent intent = new Intent(this, AVerifId.class);
                    intent.putExtra("Niveau_Service", serviceLevel);
                    intent.putExtra("Type_Tunnel", tunnelType);
                    intent.putExtra("Date_Naissance", birthDate);
                    intent.putExtra("Numero_Portable", mNumTel.getText().toString());
                    // selectedCaisseIndex indexes the same order as caisseNames, so this is the
                    // caisse whose name the user committed.
                    intent.putExtra("Code_Caisse", caissesListe.getCaisses().get(selectedCaisseIndex).getCode());
                    intent.putExtra("Num_Siren", mSiren.getText().toString());
                    intent.putExtra("Num_Compte", mNumCompte.getText().toString());
                    startActivity(intent);
                }
            }
        } else if (view.getId() == R.id.selectCaisse) {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)). hideSoftInputFromWindow(view.getWindowToken(), 0);
            showCaisseDialog();

        } else if (view.getId() == R.id.EditDateNaissance) {
            try {
                ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)). hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Opens the picker on the last picked date, or on today if none was picked.
                dateSetter.showDatePicker();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Message d'erreur si le numero entré n'est pas au bon format.
     *
     * @return boolean
     */
    private boolean isPhoneValid() {
        DonneesPersoHelper helper=new DonneesPersoHelper();
        // The format rule itself lives in DonneesPersoHelper.isMobileNumber.
        Boolean isPhoneValid=helper.isMobileNumber(mNumTel.getText().toString());
        if(!isPhoneValid){
            mTvMessageAlert.setVisibility(View.VISIBLE);
            return false;
        }
      return true;

    }
    /**
     *
     *   Réception du résultat du WebService ListeCaisses.
     *      L'application récupère la liste des caisses.
     */
    private Handler caissesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The background task packs its result under "KListeCaisses"; a missing list or a
            // missing caisse array counts as a technical error and closes the screen.
            Bundle b = msg.getData();
            caissesListe = (CaissesListe) b.getSerializable("KListeCaisses");
            if (caissesListe != null && caissesListe.getCaisses()!=null){
                handleCaissesList();
            }
            else
            {
                Toast.makeText(ADonneesPerso.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                finish();
            }
            // Runs on both paths, so the loader shown by loadCaisses is dismissed whatever the
            // outcome.
            hideProgress();
        }

        /**
         * Si le service ListeCaisses s'est déroulé sans erreur:
         * Le Code Retour = 0000.
         * Si une seule caisse est disponible, elle est sélectionnée d'office.
         */
        private void handleCaissesList() {
            // Return code "0000" means success; any other code shows the server's message, and the
            // caisse names are left unset.
            if (caissesListe.getReturnCode().equalsIgnoreCase("0000")) {

                ArrayList<Caisse> caisses = caissesListe.getCaisses();
                ArrayList<CharSequence> list = new ArrayList<>();
                for (Caisse caisse : caisses)
                {
                    list.add(caisse.getName());
                }
                caisseNames = list.toArray(new CharSequence[list.size()]);
                // With exactly one caisse the choice is made for the user: both indexes become 0
                // and the selector row is hidden.
                if(caisseNames.length == 1)
                {
                    caisseName = caisseNames[0].toString();
                    caisseChosen = true;
                    pendingCaisseIndex=0;
                    selectedCaisseIndex= pendingCaisseIndex;
                    mSelectCaisse.setVisibility(View.GONE);
                    updateContinueButton(tunnelType, serviceLevel);
                }
            }
            else {
                Toast.makeText(ADonneesPerso.this, caissesListe.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     *     Réception du résultat du WebService ControleDonneeClientPwdReinit.
     *
     * Si le Code Retour = 0000.
     * On affiche l'écran "Verification Carte".
     * Sinon on affiche un message l'utilisateur avec le message associé au code erreur.
     */
    private Handler pwdReinitHandler = new Handler() {
        @Override

        public void handleMessage(final Message msg) {
            Bundle b = msg.getData();
            // The background task packs its result under "KControleDonneeClientPwdReinit".
            final RetourObjectPwdReinit retour = (RetourObjectPwdReinit) b.getSerializable("KControleDonneeClientPwdReinit");

            // The loader is hidden before branching, so it closes whether the outcome is success,
            // an error message or no result.
            hideProgress();

            if (retour != null) {

                // On "0000" the next screen needs the card to check and the session id the server
                // returned.
                if (retour.getReturnCode().equalsIgnoreCase("0000")) {
                    Intent intent = new Intent(ADonneesPerso.this, AVerifCard.class);
                    intent.putExtra("Niveau_Service", serviceLevel);
                    intent.putExtra("Type_Tunnel", tunnelType);
                    intent.putExtra("Carte_To_Control", retour.getCardToControl());
                    intent.putExtra("Session_id_card", retour.getSessionIdCard());

                    startActivity(intent);
                    hideKeyboard();

                } else {
                    // Any other return code keeps the user on this screen with the server's
                    // message, so the inputs can be corrected.
                    Toast.makeText(ADonneesPerso.this, retour.getMessage(), Toast.LENGTH_LONG).show();
                }


            }
            else {
                // No result at all is treated as a technical failure and the screen closes.
                Toast.makeText(ADonneesPerso.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
                finish();
            }

        }

        /**
         * Fermer le clavier actif.
         */
        private void hideKeyboard() {
            // With no focused view there is no keyboard to close, so nothing is done.
            View currentFocusView = getCurrentFocus();

            if (currentFocusView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) ADonneesPerso.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }

        }
    };


    /**
     * Création du menu de la toolbar.
     * @param menu Barre de menu
     * @return boolean.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.tunnel_menu, menu);
        return true;
    }

    /**
     * Bouton fermer toolbar.
     * @param item corespond au bouton fermer.
     * @return boolean.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing AAuthent and removes the activities above
        // it, which leaves this flow.
        if (item.getItemId() == R.id.menu_close) {
            Intent intent = new Intent(this, AAuthent.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Méthode pour changer le bouton précédent en fermer.
     *
     * @param menu Barre de menu
     * @return boolean
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no access number stored, the first menu item becomes a close button; this requires
        // the inflated menu to have at least one item.
        if (Singleton.getInstance().getAuthent().getAccessNumber() == null) {
            menu.getItem(0).setTitle(getString(R.string.menu_button_close));
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.icon_close));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Vérifier si l'utilisateur correspond à la recherche.
     */
    private void checkClientData() {

        // Without a network only a toast is shown and no request is started.
        if (HttpSoap.isNetworkAvailable(this)) {
            showLoader();
            if (serviceLevel.equalsIgnoreCase("PRO")){
                birthDate = "1962-05-09T00:00:00";
            }else{
                siren ="123456789";
            }

            logRequest("Appel WebService : \n NumeroAbonne : " + mLogin.getText().toString() +
                    " \n NumPortable : " + phoneNumber +
                    " \n DateNaissance : " + birthDate +
                    " \n Etablissement : " + SingletonBanque.getInstance().getBanque() +
                    " \n CanalEnvoiReinit : " + canal +
                    " \n NiveauService : " + serviceLevel +
                    " \n NumeroSiren : " + siren);
            // The request runs off the main thread; its result comes back as a message to
            // pwdReinitHandler.
            thread = new Thread(new Dialogue.thread_ControleDonneeClientPwdReinit(pwdReinitHandler,
                    login,
                    phoneNumber,
                    birthDate,
                    canal,
                    SingletonBanque.getInstance().getBanque(),
                    serviceLevel, siren));
            thread.start();
        }
        else
        {
            DialogUtils.showNoConnectionToast(this);
        }
    }

    /*
            Active le bouton continuer si les données saisies sont valides.
     */
    private void updateContinueButton(String tunnelType, String serviceLevel)
    {

        // The result is recomputed from the current field texts plus caisseChosen each time;
        // nothing from earlier calls is cached.
        Boolean isButtonEnabled=new DonneesPersoHelper().isPersoDataValid(tunnelType,serviceLevel,caisseChosen,mLogin.getText().toString(),mDateNaissance.getText().toString(),mNumTel.getText().toString(), mSiren.getText().toString(),mNumCompte.getText().toString());
        btContinuer.setEnabled(isButtonEnabled);

    }

    /**
     * The phone row shows in every case. The code flow shows the login row and hides the caisse
     * and account rows, the identifier flow does the opposite, and "PRO" shows SIREN instead of
     * birth date in both.
     */
    private void configureFields (String tunnelType, String serviceLevel)
    {  mRlNumTel.setVisibility(View.VISIBLE);
        if (tunnelType.equals("Code_Forgot"))
        {
            mSelectCaisse.setVisibility(View.GONE);
            mRLNumCompte.setVisibility(View.GONE);
            mRLLogin.setVisibility(View.VISIBLE);
            title.setText(R.string.codeforgot_title);
            if (serviceLevel.equals("PRO")) {
                mRlDateNaissance.setVisibility(View.GONE);
                mRlSiren.setVisibility(View.VISIBLE);

            }
            else{
                mRlDateNaissance.setVisibility(View.VISIBLE);
                mRlSiren.setVisibility(View.GONE);

              }
        }

        else
        {
            title.setText(R.string.idlost_title);
            // Only starts the download; the list reaches caissesHandler later, possibly after the
            // rows below are set.
            loadCaisses();
            mSelectCaisse.setVisibility(View.VISIBLE);
            mRLNumCompte.setVisibility(View.VISIBLE);
            mRLLogin.setVisibility(View.GONE);
            if (serviceLevel.equals("PRO")) {
                mRlDateNaissance.setVisibility(View.GONE);
                mRlSiren.setVisibility(View.VISIBLE);

            }
            else{
                mRlDateNaissance.setVisibility(View.VISIBLE);
                mRlSiren.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Charger La liste des caisses pour le choix de la caisse.
     */
    private void loadCaisses() {
        if(HttpSoap.isNetworkAvailable(this)) {
            // The loader appears only when no caisse list is cached in CommonSingletons, but the
            // download is started either way.
            if (CommonSingletons.getInstance().getCaissesListe() == null) {
                showLoader();
            }

            thread = new Thread(new Dialogue.thread_getListeCaisses(Singleton.getInstance().getAuthent().getAccessNumber(), caissesHandler));
            thread.start();
        } else {
            DialogUtils.showNoConnectionToast(this);
            // The identifier flow cannot go on without the caisse list, so the screen closes when
            // offline.
            finish();
        }
    }

    /*
        Listener changement d'etat des TextField.
        Une fois tous les champs remplis correctent, le bouton "continuer" s'active.
     */
    private final TextWatcher fieldWatcher = new TextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Fires on every edit of any watched field, so Continue follows the form's state as
            // the user types.
            updateContinueButton(tunnelType, serviceLevel);
        }
    };
    private void logRequest(final String request) {
    }

}
