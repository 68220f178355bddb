/*
 * Displays one direct-debit order passed under "KPrelevementDetails": the debit account, account
 * label, operation reference, creditor, formatted amount and date. onCreate returns to the
 * dashboard when there is no authent object. When the extra is missing, it shows a technical-error
 * toast and closes. Otherwise it fills the six text views once. The other methods handle the home
 * and connect or disconnect menu, plus the A4S in-app display lock while the screen is visible.
 */
package com.melmelin.android.mobilebanking.activities.prelevement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.OrdrePrelevement;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.DialogUtils;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.text.SimpleDateFormat;

/**
 * Classe d'affichage des prelevements detail
 *
 */
public class APrelevementDetails extends AbstractSimpleActivity implements View.OnClickListener, DialogInterface.OnKeyListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView titre = (TextView) findViewById(R.id.titlebar);
        titre.setText(R.string.prelevement_detail_title);
        // context is set before the tracker call and onStart use it.
        context = this;

        // Without authent, the dashboard is opened and this screen finished. finish() does not end
        // onCreate, so it returns right after.
        if (this.authent == null) {
            DialogUtils.openDashboardAfterLogout(this);
            this.finish();
            return;
        }
        Tag.tracker.trackEvent("Affichage_Detail_Prelevement", context);

        final Bundle extras = this.getIntent().getExtras();
        // containsKey also covers an intent that has extras but no order; both missing cases take
        // the error branch.
        if(extras != null && extras.containsKey("KPrelevementDetails")){
            OrdrePrelevement prelev =(OrdrePrelevement) extras.getSerializable("KPrelevementDetails");

            // formatAmount receives an empty first argument, the amount and true; its Object
            // result is turned into text with String.valueOf.
            Object value = Dialogue.formatAmount("", prelev.getMtPrelev(), true);
            String strAmount = String.valueOf(value);
            // formatage de la date
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String date = sdf.format(prelev.getDatePrelev());

            //initalisation des textviews
            TextView compteDebit = (TextView)findViewById(R.id.textview_prlvt_detail_compte_debit_to_fill);
            compteDebit.setText(prelev.getNumCptDeb());
            TextView libDebit = (TextView)findViewById(R.id.textview_prlvt_detail_lib_debit_to_fill);
            libDebit.setText(prelev.getLibCompte());
            TextView refOperation = (TextView)findViewById(R.id.textview_prlvt_detail_ref_op_to_fill);
            refOperation.setText(prelev.getIdRioSdd());
            TextView creancier = (TextView)findViewById(R.id.textview_prlvt_detail_creancier_to_fill);
            creancier.setText(prelev.getLibCreancier());
            TextView montant = (TextView)findViewById(R.id.textview_prlvt_detail_mnt_to_fill);
            montant.setText(strAmount);
            TextView datePrlv = (TextView)findViewById(R.id.textview_prlvt_detail_date_to_fill);
            datePrlv.setText(date);

        }else{
            Toast.makeText(this,
                    getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            // The event is tracked under the same name the account list uses for a request that
            // did not succeed.
            Tag.tracker.trackEvent("Affichage_popup_Requete_non_aboutie", context);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false never consumes a key, so the dialog keeps its own key handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.prelevement_details;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The add order matters because onPrepareOptionsMenu addresses these items by index 0 and
        // 1.
        menu.add(0, 0, 0, this.getString(R.string.menu_button_home));
        menu.add(0, 1, 0, this.getString(R.string.menu_button_connect));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // With a session, item 1 logs out; without one it opens authentication. Item 0 brings back
        // the dashboard with CLEAR_TOP.
        if(item.getItemId() == 1) {
            if(Singleton.getInstance().getAuthent().getSession() != null) {
                this.logout();
            } else {
                startActivity(new Intent(this, AAuthent.class));
            }
        } else if(item.getItemId() == 0){
            final Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Only the title of item 1 changes with the session; both branches load the same icon
        // through getResources().getDrawable.
        if(Singleton.getInstance().getAuthent().getSession() == null) {
            menu.getItem(1).setTitle(getString(R.string.menu_button_connect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        } else {
            menu.getItem(1).setTitle(getString(R.string.menu_button_deconnect));
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.btn_deconnecter));
        }
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.btn_accueil));
        menu.getItem(0).setTitle(getString(R.string.menu_button_home));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lock is taken in onStart and released in onStop, in both cases only when
        // Constants.enabledCopy is set.
        if(Constants.enabledCopy){
            A4S.get(context).setInAppDisplayLocked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(Constants.enabledCopy){
            A4S.get(context).setInAppDisplayLocked(false);
        }
    }


}
