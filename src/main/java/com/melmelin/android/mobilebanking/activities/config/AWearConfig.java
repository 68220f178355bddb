/*
 * Lets the user edit the two amounts kept in WearPreference, montantVert and montantRouge, and
 * signals that the watch data needs a refresh once they change. onCreate sets the title, sends a
 * tag event and fetches the WearPreference instance. It then calls initViews, which fills both
 * fields from the stored values and makes the activity their focus listener. saveConfig runs
 * whenever a field loses focus and again on back press. It stores both values only when
 * montantVert is strictly greater than montantRouge; otherwise it shows an alert and returns
 * false, which keeps the user on the screen.
 */
package com.melmelin.android.mobilebanking.activities.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.utils.Tag;
import com.melmelin.android.mobilebanking.utils.WearDataUtils;
import com.melmelin.android.mobilebanking.wear.WearPreference;

public class AWearConfig extends AbstractSimpleActivity implements View.OnFocusChangeListener {

    /**
     * Set to this activity in onCreate and used as the context for preferences, tags and the
     * refresh notice.
     */
    Activity activity;
    WearPreference wearPreference;

    EditText vertEditText;
    EditText redEditText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wear_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titleBar = (TextView) findViewById(R.id.titlebar);
        titleBar.setText(R.string.wear_config_title);

        activity = this;
        Tag.Companion.sendEvent("Affichage_Assistance_Android_Watch",activity);
        wearPreference = WearPreference.getInstance(activity);

        // Keeps the soft keyboard hidden when the window gains focus, so the first field taking
        // focus does not raise it on arrival.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must run after wearPreference is set, since it reads the stored amounts from it.
        initViews();
    }

    private void initViews(){
        vertEditText = (EditText) findViewById(R.id.wear_config_vert_edittext);
        redEditText = (EditText) findViewById(R.id.wear_config_rouge_edittext);

        vertEditText.setText(String.valueOf(wearPreference.getMontantVert()));
        redEditText.setText(String.valueOf(wearPreference.getMontantRouge()));

        vertEditText.setOnFocusChangeListener(this);
        redEditText.setOnFocusChangeListener(this);
    }

    private boolean saveConfig(){
        Editable vert = vertEditText.getText();
        Editable rouge = redEditText.getText();

        try {
            // An empty field counts as 0, while text that is not a whole number or exceeds the
            // long range throws and lands in the catch. For example, vert 500 with rouge empty
            // gives 500 > 0 and is saved, while 100 and 100 fail the strict check.
            Long montantVert = (vert.toString().isEmpty()) ? 0 : Long.parseLong(vert.toString());
            Long montantRouge = (rouge.toString().isEmpty()) ? 0 : Long.parseLong(rouge.toString());
            if(montantVert > montantRouge) {
                wearPreference.setMontantVert(montantVert);
                wearPreference.setMontantRouge(montantRouge);
                // Sent only after both values are written, so the refresh sees the new pair.
                WearDataUtils.notifyNeedRefresh(activity);
                return true;
            } else {
                alertDialogFactory.create(
                        R.string.wear_config_alert_valeur_titre,
                        R.string.wear_config_alert_valeur_message,
                        true,
                        R.string.wear_config_valider,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                openDrawer();
                            }
                        }
                ).show();
                return false;
            }
        } catch (NumberFormatException e) {
            alertDialogFactory.create(
                    R.string.wear_config_alert_nombre_titre,
                    R.string.wear_config_alert_nombre_message,
                    true,
                    R.string.wear_config_valider,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            openDrawer();
                        }
                    }
            ).show();
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if(!saveConfig()){
                openDrawer();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the screen once both amounts are valid and saved.
        if(saveConfig()){
            super.onBackPressed();
        } else {
            openDrawer();
        }
    }
}
