/*
 * Card-number step of a recovery tunnel. It reads a tunnel type, session ids and a card value from
 * the launching intent, then lets the user complete a card number in a VerifyCardView. Completing
 * the number stores it and enables validation; deleting a digit disables validation again.
 * Validating regroups the number in blocks of four and starts a background request, whose reply
 * comes back through responseHandler: on a "0000" code it opens the final message screen,
 * otherwise it shows a toast. A close menu item returns to the authentication screen.
 */
package com.melmelin.android.mobilebanking.activities.idcodeforgot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.view.VerifyCardView;

import java.util.ArrayList;

/**
 * <b>Tunnel oublie identifiant et code App</b><br>
 * <ol>
 * <li>Saisie des données perso</li>
 * <li>Vérification des données</li>
 * <li><b>Numéro de la carte à saisir</b></li>
 * <li>Lecture du message sur l'écran</li>
 * </ol>
 */
public class AVerifCard extends AbstractSimpleActivity {

    /**
     * Passed on unchanged to the final message screen.
     */
    private String tunnelType;
    /**
     * Holds the last complete number reported by the card view. sendControlRequest rewrites it in
     * place with separators, so a second tap regroups an already grouped value; because spaces are
     * stripped first, the result is the same.
     */
    private String numeroAbonne = "";
    /**
     * Session ids from the previous step, handed unchanged to the request thread.
     */
    private ArrayList<String> sessionIds;
    @Bind(R.id.titlebar) TextView title;
    @Bind(R.id.linear_header_title) RelativeLayout relativeLayout;
    @Bind(R.id.valider) Button btnValider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.codeforgot_title2);
        title.setTextSize(18);

        Intent i = getIntent();
        tunnelType = i.getStringExtra("Type_Tunnel");
        sessionIds = i.getStringArrayListExtra("Session_id_card");
        String cards = i.getStringExtra("Carte_To_Control");
        Tag.tracker.trackScreen("affichage code confidentiel oublie CB", getApplicationContext());

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            // Forces the soft keyboard open so digits can be typed at once. The input manager may
            // be null, hence the check.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }

        VerifyCardView verifCardView = (VerifyCardView) findViewById(R.id.verif_cardview);
        verifCardView.setPan(cards);
        verifCardView.setBackground(R.drawable.cart_flat_vierge);

        verifCardView.setOnValidateCBListener(new VerifyCardView.OnValidateCBListener() {
            @Override
            public void onPanSubmitted(String pan) {

            }

            @Override
            public void onPanComplete(String pan) {
                // Validation is enabled only once the view reports a complete number.
                btnValider.setEnabled(true);
                numeroAbonne = pan;
            }

            @Override
            public void onDigitDeleted() {
                // Any deletion disables validation, while numeroAbonne keeps the previous complete
                // value until the next completion.
                btnValider.setEnabled(false);
            }
        });

        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendControlRequest();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verif_card;
    }

    /**
     * méthode qui exécute l'appel et la manipulation du webservice
     * juste après la validation du saisie des données perso
     */
    private void sendControlRequest(){

        // Without a network only a toast is shown; no loader is started and no request is sent.
        if (HttpSoap.isNetworkAvailable(this)) {
            //Numéro abonné
            numeroAbonne = insertSeparator(numeroAbonne.replace(" ", ""), " ", 4);
            showLoader();
            logRequest("Appel WebService : \n "+ "NumeroAbonne : "+ numeroAbonne);

            // The request runs off the main thread and posts its result to responseHandler, which
            // hides the loader shown above.
            new Thread(new Dialogue.thread_ControleCartePwdReinit(responseHandler, sessionIds, numeroAbonne)).start();
        } else {
            DialogUtils.showNoConnectionToast(this);
        }
    }

    private void logRequest(String requestData) {
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may change
     * views and start activities. It expects the result under KControleCartePwdReinit; a missing
     * result gives the technical-error toast.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle inputBundle = msg.getData();
            // Récupere la valeur du resultat du WS
            RetourObject mRetourObject = (RetourObject) inputBundle.getSerializable("KControleCartePwdReinit");
            // Hidden before branching, so success, an error code and a missing result all clear
            // the loader.
            hideProgress();
            if(mRetourObject != null){
                if (mRetourObject.getCodeRetour().equalsIgnoreCase("0000")) {
                    Intent i = new Intent(context, AFindCodeMessageFinal.class);
                    i.putExtra("Type_Tunnel", tunnelType);
                    AVerifCard.this.startActivity(i);
                    // The keyboard forced open in onCreate is hidden only on success, after the
                    // next screen has been started.
                    hideKeyboard();
                }else{
                    Toast.makeText(AVerifCard.this, mRetourObject.getLibelleRetour(), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(AVerifCard.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            }
        }

        private void hideKeyboard() {
            // Needs a focused view for its window token; with no focus nothing is hidden.
            View v = AVerifCard.this.getCurrentFocus();

            if (v != null) {
                InputMethodManager imm = (InputMethodManager)
                        AVerifCard.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    // method to split a number into a string of numbers separated by the same separator
    public static String insertSeparator(String numberString, String separator, int sequence) {
        // Splits numberString into chunks of sequence characters joined by separator; the last
        // chunk may be shorter. For "1234567890", " " and 4, the capacity is 10 + 1*2 + 1 = 13 and
        // the result is "1234 5678 90". sequence must be positive, since zero throws in this
        // division. An empty string returns "".
        StringBuilder builder = new StringBuilder(numberString.length() + separator.length() * (numberString.length() / sequence) + 1);

        int index = 0;
        String prefix = "";
        while (index < numberString.length()) {
            // prefix is empty on the first pass and separator afterwards, so no separator leads or
            // trails.
            builder.append(prefix);
            prefix = separator;
            builder.append(numberString.substring(index, Math.min(index + sequence, numberString.length())));
            index += sequence;
        }
        return builder.toString();
    }

    // Barre de titre/menu Fermer
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to onBackPressed and is reported as handled, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tunnel_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // With no connected user, the first menu item is relabelled and given the close icon;
        // otherwise it keeps its inflated title and icon. tunnel_menu must have at least one item.
        if (Singleton.getInstance().getAuthent().getConnectedUser() == null){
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
        // The superclass still receives every item, menu_close included.
        return super.onOptionsItemSelected(item);
    }
}
