package com.melmelin.android.mobilebanking.activities.cb_option_internationale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.features.option_internationale.AOptIntAccuseReception;

/**
 * General conditions of the international option: shows the document at KOIUrlCondGene, and on
 * validation hands the chosen formula (KOINewFormule, KOIFormule, KOICompteSupport) to the
 * acknowledgement screen, which subscribes to it or switches to it.
 */
public class ACbOptIntCondGene extends AbstractSimpleActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.oi_cond_gene_btn_valider).setOnClickListener(this);
        String url = getIntent().getStringExtra("KOIUrlCondGene");
        if (url != null && !url.isEmpty()) {
            WebView webView = (WebView) findViewById(R.id.oi_cond_gene_webview);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oi_cond_gene_btn_valider) {
            Intent intent = new Intent(this, AOptIntAccuseReception.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cb_opt_int_cond_gene;
    }
}
