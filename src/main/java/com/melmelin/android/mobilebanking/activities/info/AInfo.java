/*
 * Shows the help screen: a web view that switches between a FAQ page and a publisher information
 * page, plus rows to rate the app in the store and to email support. onCreate wires both toggles
 * and both rows to onClick, which routes each tap by view id, and loads the FAQ first. Each page
 * is read from the app's private INFOS directory when a copy of that file exists there, otherwise
 * from the bundled assets under infos.
 */
package com.melmelin.android.mobilebanking.activities.info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ad4screen.sdk.A4S;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractSimpleActivity;
import com.melmelin.android.mobilebanking.utils.AlertAndSendMail;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.OptionsMenuSettingKt;
import com.melmelin.android.mobilebanking.utils.Singleton;
import com.melmelin.android.mobilebanking.utils.Tag;

import java.io.File;

import timber.log.Timber;

public class AInfo extends AbstractSimpleActivity implements View.OnClickListener {

    private WebView webView;
    private ToggleButton faqToggle;
    private ToggleButton editeurToggle;
    boolean firstLoad = true;
    private Context context4 = this;

    private String filePrefix = "file://";
    private String pathSeparator = "/";

    @Override
    public void onClick(View v) {
        // getDir returns the private INFOS directory and creates it if absent, so the existence
        // checks below only look at copies stored there.
        File rep = this.getDir("INFOS", Context.MODE_PRIVATE);

        if (v.getId() == R.id.bt_faq) {
            Tag.Companion.sendTag("Affichage_FAQ", context);
            File f = new File(rep.getAbsolutePath() + pathSeparator + "faq.html");
            // Both toggles are set by hand because tapping a ToggleButton flips its own state;
            // without this, tapping an already checked FAQ would uncheck it and both could show
            // the same state.
            faqToggle.setChecked(true);
            editeurToggle.setChecked(false);
            // A file in the private directory overrides the bundled asset; the asset loads only
            // when that file is missing.
            if (f.exists()) {
                webView.loadUrl(filePrefix + rep.getAbsolutePath() + pathSeparator + "faq.html");
                Timber.i("Tag", "J'utilise le fichier");
            } else {
                webView.loadUrl(filePrefix + "/android_asset/infos" + pathSeparator + "faq.html");
                Timber.i("Tag", "J'utilise l'assets");
            }
        } else if (v.getId() == R.id.bt_infos_editeur) {
            Tag.Companion.sendTag("FAQ_Affichage_Infos_Editeur", context);
            File f = new File(rep.getAbsolutePath() + pathSeparator + "infos_editeur.html");
            faqToggle.setChecked(false);
            editeurToggle.setChecked(true);
            if (f.exists()) {
                webView.loadUrl(filePrefix + rep.getAbsolutePath() + pathSeparator + "infos_editeur.html");
                Timber.i("Tag", "J'utilise le fichier");
            } else {
                webView.loadUrl(filePrefix + "/android_asset/infos" + pathSeparator + "infos_editeur.html");
                Timber.i("Tag", "J'utilise l'assets");
            }
            // This client is installed after the load call and stays on the web view, so every
            // later page finish, including later FAQ loads, also runs the script below.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView wv, String url) {
                    // Calls the page's myVersion JavaScript function with a fixed version label
                    // and the date_compil string resource; this only works because onCreate
                    // enabled JavaScript.
                    webView.loadUrl("javascript:myVersion('5.10.3 (Build 900) (Pulsar 0.23.29) ["
                        + getResources().getString(R.string.date_compil) + "]')");

                }

            });

        } else if (v.getId() == R.id.layout_infos_faq_noter) {
            Tag.Companion.sendTag("FAQ_Clic_Noter_application", context);
            // The market scheme opens the store listing; when no app handles it, startActivity
            // throws ActivityNotFoundException, which is only logged, so the tap does nothing
            // visible.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.melmelin.android.mobilebanking"));
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "No activity handles the market scheme");
            }
        } else if (v.getId() == R.id.layout_infos_faq_contacter) {

            Tag.Companion.sendTag("FAQ_Clic_Contacter_support", context);

            // Stores into the inherited preferences field; a missing account number becomes an
            // empty string and is passed to the mail dialog with the identifiers from the
            // inherited authent.
            preferences = context4.getSharedPreferences("CE-Preferences", MODE_PRIVATE);
            String mNumCompte = preferences.getString("ID_NUM_COMPTE_CE", "");

            AlertAndSendMail.showSendMailDialog(context4, authent.getCodeEtablissement(), authent.getNumeroClient(),
                authent.getCodeAgence(), authent.getNomClient(), mNumCompte);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tag.Companion.sendTag("Affichage_FAQ", context);
        // titre
        TextView tvTitlebar = (TextView) findViewById(R.id.titlebar);
        tvTitlebar.setText(getString(R.string.info_title));

        if (Constants.enabledCopy) {
            A4S.get(this).setView("Informations");
        }

        webView = (WebView) findViewById(R.id.info_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        faqToggle = (ToggleButton) findViewById(R.id.bt_faq);
        editeurToggle = (ToggleButton) findViewById(R.id.bt_infos_editeur);

        LinearLayout lnLayoutNoter = (LinearLayout) findViewById(R.id.layout_infos_faq_noter);
        LinearLayout lnLayoutContacter = (LinearLayout) findViewById(R.id.layout_infos_faq_contacter);

        faqToggle.setOnClickListener(this);
        editeurToggle.setOnClickListener(this);
        lnLayoutNoter.setOnClickListener(this);
        lnLayoutContacter.setOnClickListener(this);

        // firstLoad is true on each new instance, so creation preselects the FAQ toggle and loads
        // it with the same directory-then-asset rule as onClick.
        if (firstLoad) {
            File rep = this.getDir("INFOS", Context.MODE_PRIVATE);
            File f = new File(rep.getAbsolutePath() + pathSeparator + "faq.html");
            faqToggle.setChecked(true);
            editeurToggle.setChecked(false);
            if (f.exists()) {
                webView.loadUrl(filePrefix + rep.getAbsolutePath() + pathSeparator + "faq.html");
            } else {
                webView.loadUrl(filePrefix + "/android_asset/infos" + pathSeparator + "faq.html");
            }
        }
        firstLoad = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return OptionsMenuSettingKt.inflateUniversalMenu(this, menu, redArrowBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Logout item: with no session id the login screen opens; with one, only the keyboard and
        // menu are closed.
        if (item.getItemId() == R.id.menu_home_deconnect) {
            if (Singleton.getInstance().getAuthent()
                .getSessionId() == null) {
                startActivity(new Intent(this, AAuthent.class));
            } else {
                hideKeyboardAndCloseMenu();
            }
        } else if (item.getItemId() == R.id.menu_home_infos) {
            // CLEAR_TOP returns to an existing dashboard in the back stack and closes the
            // activities above it, instead of stacking a new one.
            Intent i = new Intent(this, ADashBoard.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        // When redArrowBack is set, any selected item, including both handled above, also finishes
        // this screen and the event counts as consumed.
        if (redArrowBack) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OptionsMenuSettingKt.updateConnectionMenuItem(this, menu, redArrowBack);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.faq_info;
    }
}
