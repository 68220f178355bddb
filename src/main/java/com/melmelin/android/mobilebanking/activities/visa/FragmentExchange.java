/*
 * Converts an amount between two currencies in two linked fields, each recomputed when the other
 * is edited. The host first calls showRate, which sets the rate and creates both currency objects.
 * Tapping a currency opens the currency list, and the chosen currency replaces the source or the
 * target and starts a rate request on a worker thread. The handler stores the new rate, redraws
 * labels and flags, and reconverts from whichever side isSourceActive marks. The text watchers and
 * convertAmount share isConverting, so writing one field does not bounce back into the other.
 */
package com.melmelin.android.mobilebanking.activities.visa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ActivityTools;
import com.melmelin.android.mobilebanking.commons.entities.visa.CurrencyData;
import com.melmelin.android.mobilebanking.commons.entities.visa.InfoExchange;
import com.melmelin.android.mobilebanking.commons.entities.visa.TauxVisa;
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue;
import com.melmelin.android.mobilebanking.utils.Singleton;

import java.text.DecimalFormat;

public class FragmentExchange extends Fragment {
    private static final String TAG = "FragmentExchange";
    private TextView sourceCurrencyLabel;
    private TextView targetCurrencyLabel;

    private EditText sourceAmount;
    private EditText targetAmount;

    /**
     * Created by showRate; picker results then change these same objects in place.
     */
    private CurrencyData sourceCurrency;
    private CurrencyData targetCurrency;

    /**
     * Target units per source unit: the target is the source times rate, and the source is the
     * target divided by it.
     */
    private double rate;

    private boolean isConverting = false;
    /**
     * True means the next conversion goes from source to target, and false goes from target to
     * source.
     */
    private boolean isSourceActive;

    private ImageView sourceFlag;
    private ImageView targetFlag;

    /**
     * The host activity; onCreate casts it, so the host must be an ActivityTools. It is used for
     * the loader and for toasts.
     */
    private ActivityTools activity;

    public FragmentExchange() {}

    private void startCurrencyPicker(int requestCode) {
        // The request code comes back in onActivityResult, where 1 means the source and 2 means
        // the target.
        Intent intent = new Intent(activity, AListeCurrency.class);
        startActivityForResult(intent, requestCode);
    }

    private void convertAmount() {
        // "#.00" always writes two decimals and drops a zero integer part, so 110 gives "110.00"
        // and 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        // Setting the other field fires its text watcher; this flag stops the loop
        if (isConverting) return;
        isConverting = true;
        try {
            if (isSourceActive) {
                String euros = sourceAmount.getText().toString();
                // An empty field counts as 0 and a comma is read as a decimal point, so "100,5" at
                // rate 1.1 writes "110.55" into the target.
                double amountToConvert = Double.parseDouble(euros.length() > 0 ? euros.replace(',', '.') : "0");
                double resultAmount = amountToConvert * rate;
                targetAmount.setText(df.format(resultAmount));
            } else {
                String dollars = targetAmount.getText().toString();
                double amountToConvert = Double.parseDouble(dollars.length() > 0 ? dollars.replace(',', '.') : "0");
                double resultAmount = amountToConvert / rate;
                sourceAmount.setText(df.format(resultAmount));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        isConverting = false;
    }

    /**
     * Created on the main thread, so the rate reply is handled there; after a "0000" reply the
     * conversion runs from the side that the picker result marked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            activity.hideProgress();
            InfoExchange infoExchange = (InfoExchange) data.getSerializable("KInfoExchange");
            if (infoExchange.getCodeRetour().compareTo("0000") == 0) {
                rate = infoExchange.getRate();
                updateCurrencyViews();
                convertAmount();
            } else {
                Toast.makeText(activity, getString(R.string.info_visa_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    private void requestExchangeRate() {
        // Both currency symbols come from the current objects, so onActivityResult stores the
        // picked currency before calling this.
        activity.showLoader();
        new Thread(
                new Dialogue.thread_GetInfoExchange(
                        handler,
                        sourceCurrency.getCurrencySymbol(),
                        targetCurrency.getCurrencySymbol(),
                        Singleton.getInstance().getAuthent().getSessionID()))
                .start();
    }

    private void updateCurrencyViews() {
        // Flags are decoded again on each redraw, from the Base64 strings that came from the rate
        // or from the picker result.
        sourceCurrencyLabel.setText(sourceCurrency.getCurrencyCode());
        sourceFlag.setImageBitmap(decodeFlag(sourceCurrency.getCurrencyFlag()));
        targetCurrencyLabel.setText(targetCurrency.getCurrencyCode());
        targetFlag.setImageBitmap(decodeFlag(targetCurrency.getCurrencyFlag()));
    }

    public static FragmentExchange newInstance() {
        return new FragmentExchange();
    }

    // Skips a data URI prefix (up to the comma) before decoding the image
    private Bitmap decodeFlag(String base64) {
        // With no comma, indexOf gives -1, so the whole string is decoded.
        String base64Image = base64.substring(base64.indexOf(',') + 1);
        byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 replaces the source and keeps the typed source amount, so the target is
        // recomputed once the new rate arrives; code 2 does the reverse. A cancelled pick changes
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            sourceCurrency.setCurrencyCode(data.getStringExtra("currencyLibelleCourt"));
            sourceCurrency.setCurrencyFlag(data.getStringExtra("countryFlag"));
            sourceCurrency.setCurrencySymbol(data.getStringExtra("currencyCode"));
            isSourceActive = true;
            requestExchangeRate();
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            targetCurrency.setCurrencyCode(data.getStringExtra("currencyLibelleCourt"));
            targetCurrency.setCurrencyFlag(data.getStringExtra("countryFlag"));
            targetCurrency.setCurrencySymbol(data.getStringExtra("currencyCode"));
            isSourceActive = false;
            requestExchangeRate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast once here so that later calls can reach the host's loader methods.
        activity = (ActivityTools) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_fragment_exchange, container, false);
        sourceAmount = fragment.findViewById(R.id.amount_source);
        targetAmount = fragment.findViewById(R.id.amount_target);
        sourceCurrencyLabel = fragment.findViewById(R.id.currency_source);
        targetCurrencyLabel = fragment.findViewById(R.id.currency_target);
        sourceFlag = fragment.findViewById(R.id.flag_source);
        targetFlag = fragment.findViewById(R.id.flag_target);

        View sourceSelector = fragment.findViewById(R.id.saisie_source);
        View targetSelector = fragment.findViewById(R.id.saisie_target);
        sourceSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCurrencyPicker(1);
            }
        });
        targetSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCurrencyPicker(2);
            }
        });

        sourceAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also runs when convertAmount writes the source from the target, which sets the
                // flag to true; the guard stops the nested conversion.
                isSourceActive = true;
                convertAmount();
            }
        });

        targetAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also runs when convertAmount writes the target, so after a source edit the flag
                // ends up false. onActivityResult and showRate set the flag again themselves.
                isSourceActive = false;
                convertAmount();
            }
        });

        return fragment;
    }

    public void showRate(TauxVisa taux) {
        // The rate is stored before the amount is written, because setting the text fires the
        // source watcher, which converts at once; at rate 1.1 the target shows "110.00".
        rate = taux.getValue();

        sourceCurrency = new CurrencyData();
        sourceCurrency.setCurrencyCode(taux.getCurrencyCodeSource());
        sourceCurrency.setCurrencyFlag(taux.getFlagcountrySourceBase64());
        sourceCurrency.setCurrencySymbol(taux.getCurrencyCodeSourceNum());

        targetCurrency = new CurrencyData();
        targetCurrency.setCurrencyCode(taux.getCurrencyCodeTarget());
        targetCurrency.setCurrencyFlag(taux.getFlagcountryTargetBase64());
        targetCurrency.setCurrencySymbol(taux.getCurrencyCodeTargetNum());

        sourceAmount.setText("100.00");
        // Set again because the nested write to the target field left the flag false.
        isSourceActive = true;

        updateCurrencyViews();
    }
}
