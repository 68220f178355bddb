/*
 * Lets the user choose one currency from a list and returns it to the caller as an activity
 * result. The list comes from the singleton cache when one is present. Otherwise a worker-thread
 * request runs, and its handler stores a successful reply in the singleton and fills the list. A
 * tap packs the chosen item into the result intent and finishes.
 */
package com.melmelin.android.mobilebanking.activities.visa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractListActivity;
import com.melmelin.android.mobilebanking.commons.entities.visa.CurrencyData;
import com.melmelin.android.mobilebanking.commons.entities.visa.ReferentielCurrency;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Singleton;

public class AListeCurrency extends AbstractListActivity {
    private ReferentielCurrency referentielCurrency;

    /**
     * Runs on the thread that built the activity; a return code other than "0000" leaves the list
     * empty and shows an error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            hideProgress();
            referentielCurrency = (ReferentielCurrency) data.getSerializable("KOReferentielCurrency");
            if (referentielCurrency.getCodeRetour().compareTo("0000") == 0) {
                Singleton.getInstance().setReferentielCurrency(referentielCurrency);
                populateList();
            } else {
                Toast.makeText(context, getString(R.string.info_visa_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void populateList() {
        // CurrencyAdapter renders each entry with its name, code and flag.
        setListAdapter(new CurrencyAdapter(context, referentielCurrency.getListeCurrency()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView headerTitle = findViewById(R.id.titlebar);
        headerTitle.setText(R.string.option_internationale);

        // The currency list is fetched once and then kept in the singleton
        referentielCurrency = Singleton.getInstance().getReferentielCurrency();
        if (referentielCurrency == null) {
            showLoader();
            new Thread(new Dialogue.thread_GetReferentielCurrency(handler,
                    Singleton.getInstance().getAuthent().getSessionID())).start();
        } else {
            populateList();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        returnCurrency((CurrencyData) getAdapter().getItem(position));
    }

    /**
     * The extra keys do not match the getter names: the code goes under "currencyLibelleCourt" and
     * the symbol under "currencyCode". FragmentExchange reads them back with the same pairing, so
     * both sides must change together.
     */
    public void returnCurrency(CurrencyData currency) {
        Intent intent = new Intent();
        intent.putExtra("currencyLibelleCourt", currency.getCurrencyCode());
        intent.putExtra("currencyCode", currency.getCurrencySymbol());
        intent.putExtra("countryFlag", currency.getCurrencyFlag());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_aliste_currency;
    }
}
