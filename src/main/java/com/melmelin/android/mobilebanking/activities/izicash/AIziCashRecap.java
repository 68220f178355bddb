/*
 * Shows the receipt of a created cash withdrawal. onCreate reads four extras: the InitIzi data,
 * its index, the withdrawal response and the amount. It fills four text lines from string
 * resources, or ends the activity with a technical-error toast when any extra is missing. The four
 * values stay in fields only so the close button can pass them on unchanged to AIziCashEnCours.
 * Back and the home menu item both return to the dashboard, and onCreate and onResume each show a
 * session-expired dialog and finish when authent is null.
 */
package com.melmelin.android.mobilebanking.activities.izicash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.izicash.InitIzi;
import com.melmelin.android.mobilebanking.commons.entities.izicash.RetraitReponseIzi;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.StringUtils;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;

/**
 * format1 is built without an explicit Locale, so it formats with the device default locale; the
 * annotation silences the lint check about that.
 */
@SuppressLint("SimpleDateFormat")
public class AIziCashRecap extends AbstractSimpleActivity implements View.OnClickListener {
    private SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy \u00e0\u00a0 HH:mm");
    private InitIzi initIzi;
    /**
     * initIziIndex and retraitAmount stay 0 until onCreate reads them; onClick forwards them as
     * int extras under the keys they arrived with.
     */
    private int initIziIndex;
    private RetraitReponseIzi retraitResponse;
    private int retraitAmount;


    /**
     * Back does not return to the previous screen. It reopens the dashboard with
     * FLAG_ACTIVITY_CLEAR_TOP, which finishes every activity above an existing
     * dashboard instance, this one included.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ADashBoard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled. It forwards the four received values, then finish
        // removes this receipt from the back stack, so Back from AIziCashEnCours does not come
        // back here.
        int viewId = v.getId();
        if (viewId == R.id.izi_bouton_fermer) {
            Intent intent = new Intent(this, AIziCashEnCours.class);
            intent.putExtra("KInitIzi", initIzi);
            intent.putExtra("KInitIziIndex", initIziIndex);
            intent.putExtra("KCreationRetraitIziCash", retraitResponse);
            intent.putExtra("KIziMontantRetrait", retraitAmount);
            this.startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titlebar = findViewById(R.id.titlebar);
        titlebar.setText(R.string.izi_titre_accuse);
        // Without an authent object a session-expired dialog is shown and the activity is
        // finished; onResume repeats the same check.
        if (authent == null) {
            DialogUtils.showSessionExpired(this);
            finish();
        }

        Bundle extras = getIntent().getExtras();
        // All four keys must be present. If extras is null or any key is missing, the else branch
        // shows a technical-error toast, sends a tracking tag and closes the screen.
        if (extras != null && extras.containsKey("KInitIzi") && extras.containsKey("KInitIziIndex") && extras.containsKey("KCreationRetraitIziCash") && extras.containsKey("KIziMontantRetrait")) {
            initIzi = (InitIzi) extras.getSerializable("KInitIzi");
            initIziIndex = extras.getInt("KInitIziIndex");
            retraitResponse = (RetraitReponseIzi) extras.getSerializable("KCreationRetraitIziCash");
            retraitAmount = extras.getInt("KIziMontantRetrait");
            // The amount goes through integer division before the line break and bold tags are
            // added, so 2550 becomes 25 and any remainder below 100 is dropped.
            String recapLibMontant = getString(R.string.izi_recap_retrait1);
            // Montant stocké en centimes
            String recapLibMontant2 = String.format(recapLibMontant, "<br><b>" + (retraitAmount / 100) + " €</b>");
            String recapLibNumero = getString(R.string.izi_recap_retrait2);
            String recapLibNumero2 = String.format(recapLibNumero, "<b>" + retraitResponse.getNumeroTelephone() + "</b>");
            String recapLibSms = getString(R.string.izi_recap_retrait3);
            String recapLibSms2 = recapLibSms;
            // The sentence ends with a period only when the entry type code is 1 and the personal
            // code equals "0000" ignoring case; in every other case two spaces and the
            // izi_recap_retrait3b text are appended.
            if ((initIzi.getCodeTypeSaisieCodePersonne() == 1) && (initIzi.getCodePersonne().equalsIgnoreCase("0000"))) {
                recapLibSms2 = recapLibSms2 + ".";
            } else {
                recapLibSms2 = recapLibSms2 + "  " + getString(R.string.izi_recap_retrait3b);
            }

            String recapLibDate = getString(R.string.izi_recap_retrait4);
            // The deadline is formatted with format1, then every ':' is replaced by 'h', so a time
            // of 14:30 shows as 14h30, and the result is wrapped in bold tags.
            String recapLibDate2 = String.format(recapLibDate, "<b>" + this.format1.format(retraitResponse.getDateLimiteValidite()).replace(':', 'h') + "</b>");
            TextView textviewRetrait1 = findViewById(R.id.izi_recap_retrait_1);
            textviewRetrait1.setText(StringUtils.toSpanned(recapLibMontant2));
            TextView textviewRetrait2 = findViewById(R.id.izi_recap_retrait_2);
            textviewRetrait2.setText(StringUtils.toSpanned(recapLibNumero2));
            TextView textviewRetrait3 = findViewById(R.id.izi_recap_retrait_3);
            // Unlike the three other lines, this one carries no HTML tags and is set as plain text
            // rather than through StringUtils.toSpanned.
            textviewRetrait3.setText(recapLibSms2);
            TextView textviewRetrait4 = findViewById(R.id.izi_recap_retrait_4);
            textviewRetrait4.setText(StringUtils.toSpanned(recapLibDate2));
        } else {
            Toast toast = Toast.makeText(this, getString(R.string.technical_error), Toast.LENGTH_LONG);
            toast.show();
            Tag.instance.send("Affichage_popup_Requete_non_aboutie", context);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated universal menu visible.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.universal_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no session id the disconnect item opens the authentication screen; with one it only
        // hides the keyboard and closes the menu. super.onOptionsItemSelected is called for every
        // item, handled or not.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent().getIdSession() == null) {
                Intent intent = new Intent(this, AAuthent.class);
                this.startActivity(intent);
            } else {
                this.hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            Intent intent = new Intent(this, ADashBoard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item index 1 of the universal menu is relabelled connect or disconnect depending on
        // whether a session id exists; the icon is the same in both cases.
        if (Singleton.getInstance().getAuthent().getIdSession() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.btn_deconnecter));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // The session check runs before super.onResume, so coming back to this screen after
        // authent is lost also shows the dialog and finishes.
        if (authent == null) {
            DialogUtils.showSessionExpired(this);
            finish();
        }
        super.onResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.izi_retrait_recap;
    }
}
