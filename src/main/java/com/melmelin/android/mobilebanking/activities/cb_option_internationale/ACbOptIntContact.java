package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.commons.entities.InfoClient;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.LaunchEventsUtils;

/**
 * Where the bank does not manage the formulas in the app (KOIEligibilite), the client changes
 * formula through the agency: the call button dials the number that GetInfosClient gives.
 */
public class ACbOptIntContact extends AbstractSimpleActivity implements View.OnClickListener {

    private final Handler clientInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoader();
            InfoClient infoClient = (InfoClient) msg.getData().getSerializable("KInfoClient");
            // Numbers of 2 characters or fewer count as not provided, as on the other option screens.
            if (infoClient != null && "0000".equals(infoClient.getCodeRetour())
                    && infoClient.getTel() != null && infoClient.getTel().length() > 2) {
                LaunchEventsUtils.dialNumber(ACbOptIntContact.this, infoClient.getTel());
            } else {
                Toast.makeText(ACbOptIntContact.this, getString(R.string.technical_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.oi_contact_btn_appeler).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oi_contact_btn_appeler) {
            showLoader();
            new Thread(new Dialogue.thread_getInfoClient(clientInfoHandler, authent)).start();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cb_opt_int_contact;
    }
}
