/*
 * Shows the card wallet terms in a web view and lets the user continue only after they have
 * scrolled to the end and ticked the read box. The web view's over-scroll callback sets
 * cguScrolledToEnd, and the checkbox listener checks that flag before accepting a tick. The accept
 * button then opens ACBWalletCreation for a result, and a RESULT_OK from it closes this screen as
 * well. The terms come from the front-end URL built with the user's code, falling back to a
 * bundled asset if building the URL or starting the load throws.
 */
package com.melmelin.android.mobilebanking.activities.cb_paiement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.utils.AnalyticsTracker;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.MyScrollWebView;
import com.melmelin.android.mobilebanking.utils.DialogUtils;

public class AWalletCGU extends AbstractSimpleActivity implements View.OnClickListener {

    /*
     * Local variables
     */
    private MyScrollWebView cguWebView;
    private CheckBox readCheckBox;
    private Button cancelButton;
    private Button acceptButton;
    /**
     * Set only by the over-scroll callback and never reset, so reaching the end once is enough for
     * the rest of this screen's life.
     */
    private boolean cguScrolledToEnd;
    /**
     * True when onCreate runs on a new instance; the terms are loaded only while it is true.
     */
    boolean firstCreate = true;

    protected Context activityContext = null;
    /**
     * A result with this code and RESULT_OK from ACBWalletCreation closes this screen.
     */
    private int requestCode = 1;

    /*
     * (non Javadoc)
     *
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call to super
        super.onCreate(savedInstanceState);

        // Hide action bar
        getSupportActionBar().hide();

        cguScrolledToEnd = false;

        activityContext = this;

        if (authent == null) {
            DialogUtils.showSessionExpired(this);
            finish();
        }

        AnalyticsTracker.trackEvent("Affichage_WalletCGU", activityContext);

        cancelButton = (Button) findViewById(R.id.cb_creation_wallet_annuler);
        cancelButton.setOnClickListener(this);
        acceptButton = (Button) findViewById(R.id.cb_creation_wallet_accepter);
        acceptButton.setOnClickListener(this);
        // Grey marks accept as not yet allowed; the checkbox listener turns it red once a tick is
        // accepted.
        acceptButton.setTextColor(getResources().getColor(R.color.grey_secondaire));

        // Init webview for CGU
        cguWebView = (com.melmelin.android.mobilebanking.utils.MyScrollWebView) findViewById(R.id.info_webview);
        // Clearing the cache, disk files included, makes the web view fetch a fresh copy of the
        // terms.
        cguWebView.clearCache(true);
        WebSettings webSettings = cguWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        readCheckBox = (CheckBox) findViewById(R.id.check_lecture_cgu);

        readCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tick before the end has been reached is undone with a toast; for example,
                // ticking halfway down leaves the box unchecked and accept grey.
                if (readCheckBox.isChecked()) {
                    if (cguScrolledToEnd)
                        acceptButton.setTextColor(getResources().getColor(R.color.bstory_rouge));
                    else {
                        readCheckBox.setChecked(false);
                        Toast.makeText(AWalletCGU.this, getString(R.string.cbwallet_accept_cgu_fin), Toast.LENGTH_SHORT).show();
                    }
                } else
                    acceptButton.setTextColor(getResources().getColor(R.color.grey_secondaire));
            }
        });

        if (firstCreate) {
            try {
                // The URL is the front-end base plus "CGUMobilePay.aspx?reg=" and the code from
                // authent; any exception while building it or starting the load switches to the
                // bundled asset.
                String url = PrefsManager.getInstance(this).getUrlFrontProd() + "CGUMobilePay.aspx?reg=" + authent.getCodeCaisse();
                cguWebView.loadUrl(url);
            } catch (Exception e) {
                // Load local html
                cguWebView.loadUrl("file:///android_asset/infos/cguwallet.html");
                e.printStackTrace();
            }
        }


        cguWebView.setVerticalScrollBarEnabled(true);
        // Reaching the end is detected through the web view's over-scroll callback rather than by
        // checking a scroll position.
        cguWebView.setOnOverScrollCallback(new MyScrollWebView.OnOverScrollCallback() {
            @Override
            public void onOverScroll() {
                cguScrolledToEnd = true;
            }
        });

        firstCreate = false;
    }

    /*
     *
     * on click method
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cb_creation_wallet_annuler) {

            AnalyticsTracker.trackEvent("Wallet_Clic_CGU_Annuler", activityContext);
            finish();

        } else if (v.getId() == R.id.cb_creation_wallet_accepter) {

            AnalyticsTracker.trackEvent("Wallet_Clic_CGU_Accepter", activityContext);
            // Only the checkbox state is tested here; the listener above already keeps it from
            // being ticked before the end is reached.
            if (readCheckBox.isChecked()) {

                Intent intent = new Intent(v.getContext(), ACBWalletCreation.class);
                // Started for result so onActivityResult can close this screen when
                // ACBWalletCreation returns RESULT_OK.
                startActivityForResult(intent, this.requestCode);
            } else {
                Toast.makeText(this, getString(R.string.cbwallet_accept_cgu),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cbwallet_cgu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
