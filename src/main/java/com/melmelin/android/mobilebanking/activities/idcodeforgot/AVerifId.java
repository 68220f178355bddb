/*
 * Code-entry step of a recovery tunnel. Personal data gathered earlier arrives as intent extras,
 * and the user types a code on a RandomKeyboard; each key press is appended to code and echoed in
 * mTvCode. Validating adjusts the data by service level, encrypts code through RSA.encrypt with
 * the stored authentication public key, and starts a background request. responseHandler then
 * opens the final message screen on a "0000" return code or shows a toast. The validate button is
 * enabled only while mTvCode has text, and a close menu item returns to the authentication screen.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.Bind;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.commons.utils.encryption.RSA;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.view.RandomKeyboard;

/**
 * <b>Tunnel oublie identifiant et code App</b><br>
 * <ol>
 * <li>Saisie des données perso</li>
 * <li>Vérification des données</li>
 * <li><b>Affichage du champs de saisie pass</b></li>
 * <li>Lecture du message sur l'écran</li>
 * </ol>
 */
public class AVerifId extends AbstractSimpleActivity implements View.OnClickListener {

    private String tunnelType;
    private String birthDate;
    private String portableNumber;
    private String serviceLevel;
    /**
     * Digits typed so far, in plain text. It is reset to empty in onCreate and by the clear
     * control; the request receives only its encrypted form.
     */
    private String code;
    private String caisseCode;
    private String sirenNumber;
    private String accountNumber;
    @Bind(R.id.titlebar) TextView title;
    @Bind(R.id.linear_header_title) RelativeLayout relativeLayout;
    @Bind(R.id.TextViewCode) TextView mTvCode;
    @Bind(R.id.ButtonEffacerCode) LinearLayout mBtEffacerCode;
    @Bind(R.id.valider) Button mBtValider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is an inherited field; responseHandler uses it to build the next intent.
        context = getApplicationContext();

        Intent i = getIntent();
        // Niveau_Service must be present, because sendIdVerificationRequest calls equals on
        // serviceLevel.
        serviceLevel = i.getStringExtra("Niveau_Service");
        tunnelType = i.getStringExtra("Type_Tunnel");
        birthDate = i.getStringExtra("Date_Naissance");
        portableNumber = i.getStringExtra("Numero_Portable");
        caisseCode = i.getStringExtra("Code_Caisse");
        sirenNumber =  i.getStringExtra("Num_Siren");
        accountNumber = i.getStringExtra("Num_Compte");
        Tag.tracker.trackScreen("affichage identifiant oublie saisie code", getApplicationContext());

        title.setText(R.string.codeforgot_title2);

        title.setTextSize(18);

        mBtValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendIdVerificationRequest();
            }
        });

        code = "";

        mBtEffacerCode.setOnClickListener(this);
        // Hidden until the first key press, since there is nothing to clear yet.
        mBtEffacerCode.setVisibility(View.INVISIBLE);

        RandomKeyboard keyboardTime = new RandomKeyboard(this, R.xml.random_keyboard);

        KeyboardView keyboardViewTime = (KeyboardView)findViewById(R.id.keyboardview);
        keyboardViewTime.setKeyboard(keyboardTime);
        // Turns off the key preview popups on the custom keyboard.
        keyboardViewTime.setPreviewEnabled(false);

        keyboardViewTime.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override public void swipeUp() {}
            @Override public void swipeRight() {}
            @Override public void swipeLeft() {}
            @Override public void swipeDown() {}
            @Override public void onText(CharSequence text) {}
            @Override public void onRelease(int primaryCode) {}
            @Override public void onPress(int primaryCode) {}
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Appends primaryCode minus 7 as decimal text: primaryCode 12 appends "5", while
                // 17 would append "10", two characters. The text, the clear control and the button
                // state are then updated together.
                code += primaryCode - 7;
                mTvCode.setText(code);
                mBtEffacerCode.setVisibility(View.VISIBLE);
                updateValidateButtonState();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verif_id;
    }

    private void updateValidateButtonState() {
        // Reads the displayed text rather than code, so onKey and onClick must keep the two in
        // step.
        if (mTvCode.getText().toString().length() == 0) {
            mBtValider.setEnabled(false);
        } else {
            mBtValider.setEnabled(true);
        }
    }

    /**<b>Handler pour hydrater les retours WS.</b>
     * Responsable de la manipulation, validation et renvoi des retours WS.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker's result is expected under KControleDonneeClientNumBadOublie; if it is
            // absent, the technical-error toast is shown.
            Bundle objb = msg.getData();

            // Récupere la valeur du resultat du WS
            RetourObject mRetourObject = (RetourObject) objb.getSerializable("KControleDonneeClientNumBadOublie");
            // The loader is hidden on every path before branching.
            hideProgress();
            if(mRetourObject != null){
                if (mRetourObject.getCodeRetour().equalsIgnoreCase("0000")) {
                    //Passe au message de validation
                    Intent i = new Intent(context, AFindCodeMessageFinal.class);
                    i.putExtra("Type_Tunnel", tunnelType);
                    AVerifId.this.startActivity(i);
                }else{
                    Toast.makeText(AVerifId.this, mRetourObject.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(AVerifId.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * méthode qui exécute l'appel et la manipulation du webservice
     * juste après la validation du saisie des données perso
     */
    @SuppressWarnings("MagicNumber")
    private void sendIdVerificationRequest(){

        if (HttpSoap.isNetworkAvailable(this)) {
            // The loader appears before the service-level changes; responseHandler hides it when
            // the worker replies.
            showLoader();

            //Données requises selon le niveau de service
            if(serviceLevel.equals("PAR")){
                // PAR blanks the SIREN number whatever the intent carried. Any level other than
                // PAR or PRO leaves every field as received, and these assignments persist if the
                // user validates again.
                sirenNumber = "";

            }else if(serviceLevel.equals("PRO")){
                //Date de naissance fixe pour les professionnels
                birthDate = "1965-05-05T00:00:00";

            }

            logRequest("Appel WebService : \n \n "+ "Pwd : "+ code + " \n "+
                    "NumPortable : "+ portableNumber + " \n "+
                    "DateNaissance : "+ birthDate+ " \n "+
                    "CodeCaisse : "+ caisseCode + " \n "+
                    "Etablissement : "+ SingletonBanque.getInstance().getBanque() + " \n "+
                    "NumCompte :"+ accountNumber+ " \n "+
                    "Niveau de Service : "+ serviceLevel + " \n "+
                    "NumeroSiren : "+ sirenNumber);

            // The request takes the encrypted code, not the plain digits, using the public key
            // stored in PrefsManager.
            String codeEncrypt = RSA.encrypt(code, PrefsManager.getInstance(this).getAuthenticationPublicKey());

            // Runs off the main thread and reports through responseHandler; the bank is read from
            // SingletonBanque at call time.
            new Thread(new Dialogue.thread_ControleDonneeClientNumBadOublieV2(responseHandler, codeEncrypt, portableNumber, birthDate, caisseCode,
                    SingletonBanque.getInstance().getBanque(), serviceLevel, accountNumber, sirenNumber)).start();
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
    }


    /************************************
     * Listerner pour le clavier aléatoires
     ************************************/

    @Override
    public void onClick(View v) {
        // Only the clear control is registered with this listener; other ids fall through to the
        // default case and are ignored.
        switch (v.getId()) {
            case R.id.ButtonEffacerCode:
                //Effacer le champ du code aléatoire
                code = "";
                // code and the displayed text are both emptied so they stay equal;
                // updateValidateButtonState then disables validation.
                mTvCode.setText("");
                mTvCode.requestFocus();
                mBtEffacerCode.setVisibility(View.INVISIBLE);
                updateValidateButtonState();
                break;
            default:
                break;
        }
    }

    private void logRequest(String requestData) {
    }

    // Barre de titre/menu Fermer

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tunnel_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // With no connected user, the first menu item becomes a close item; tunnel_menu needs at
        // least one item.
        if (Singleton.getInstance().getAuthent().getConnectedUser() == null) {
            menu.getItem(0).setTitle(getString(R.string.menu_button_close));
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.icon_close));
        }
        return super.onPrepareOptionsMenu (menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        switch (item.getItemId()) {
            case R.id.menu_close:
                // CLEAR_TOP closes the activities above an authentication screen already in the
                // task instead of stacking a new one.
                Intent i = new Intent(this, AAuthent.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
