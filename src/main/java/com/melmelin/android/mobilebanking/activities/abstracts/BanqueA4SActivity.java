/*
 * Hooks the A4S in-app messaging SDK and Pulsar's keep-alive and risk features into the activity
 * lifecycle. onCreate creates the dialog factory and helper, and dialogFactory refers to the same
 * factory instance. onResume, onPause and onNewIntent forward to A4S only when
 * Constants.enabledCopy is set. onStart registers callbacks that fill in-app templates: they hide
 * the action bar for interstitials and show it again on click or close. Each finished touch
 * gesture is reported to the keep-alive manager, and losing window focus can start the risk SDK.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.InApp;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.entities.ActivityTools;
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.pulsar.risk.RiskInitializer;
import com.melmelin.android.mobilebanking.utils.Constants;
import com.melmelin.android.mobilebanking.utils.CustomTextView;
import com.melmelin.android.mobilebanking.utils.DialogHelper;

import fr.lantabex.pulsar.sdk.PulsarSDK;
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveEvent;
import fr.lantabex.pulsar.sdk.datasource.keepalive.KeepAliveManager;

import java.util.HashMap;

import timber.log.Timber;

public class BanqueA4SActivity extends ActivityTools {

    /**
     * Null until this onCreate runs; subclasses such as AbstractSimpleActivity use it to build
     * dialogs.
     */
    protected AlertDialogFactory alertDialogFactory;
    protected DialogHelper dialogHelper;
    /** The same factory under the name other screens use. */
    protected AlertDialogFactory dialogFactory;

    public A4S getA4S() {
        // Looked up from the activity on every call rather than cached.
        return A4S.get(this);
    }

    void hideActionBar()
    {
        // The theme may provide no action bar, so both helpers do nothing in that case.
        ActionBar b = getSupportActionBar();
        if (b != null)
        {
            b.hide();
        }

    }

    void showActionBar()
    {
        ActionBar b = getSupportActionBar();
        if (b != null)
        {
            b.show();
        }
    }

    void loadInAppUrl(String url, FrameLayout layout)
    {
        // The WebView is looked up inside the in-app layout, not in the activity's content.
        WebView webView = (WebView) layout.findViewById(R.id.com_ad4screen_sdk_webview);

        // Setting any WebViewClient makes links load inside this WebView instead of in an external
        // browser.
        WebViewClient client = new WebViewClient()
        {

        };

        webView.setWebViewClient(client);
        // Overview mode with a wide viewport scales the page to fit the banner or interstitial
        // width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before super so a touch is recorded even when a child view consumes it.
        recordUserTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        alertDialogFactory = new AlertDialogFactory(this);
        dialogHelper = new DialogHelper(this);
        // Both names refer to the same factory, so either can be used.
        dialogFactory = alertDialogFactory;
    }

    /**
     * Pulsar risk model initialization
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            // Risk initialisation runs on focus loss only, and only when Pulsar is initialised and
            // RiskInitializer.enabled is set.
            if(PulsarSDK.INSTANCE.isInitialized() && RiskInitializer.enabled) {
                RiskInitializer.INSTANCE.initSdk(this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // When enabledCopy is off, A4S receives no intents and no start/stop calls.
        if (Constants.enabledCopy) {
            getA4S().setIntent(intent);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (Constants.enabledCopy) {
            getA4S().stopActivity(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (Constants.enabledCopy) {
            getA4S().startActivity(this);
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        getA4S().setInAppInflatedCallback(new A4S.Callback<InApp>() {
            @Override
            public void onResult(final InApp inApp) {
                final FrameLayout layout = inApp.getLayout();
                final HashMap<String, String> customParameters = inApp.getCustomParameters();

                String displayTemplate = inApp.getDisplayTemplate();
                // Each display template name decides how the layout is filled and whether the
                // action bar is hidden.
                switch (displayTemplate) {
                    case "ce_interstitiel_texte" :
                        Timber.tag("------Accengage------").d("ce_interstitiel_texte");
                        // The text interstitial hides the bar and fills three text views: the
                        // first from acc.display.body and the others from their own custom
                        // parameters.
                        BanqueA4SActivity.this.hideActionBar();
                        ((CustomTextView) layout.findViewById(R.id.com_ad4screen_sdk_inapp_interstitiel_texte_01)).setText(customParameters.get("acc.display.body"));
                        ((CustomTextView) layout.findViewById(R.id.com_ad4screen_sdk_inapp_interstitiel_texte_02)).setText(customParameters.get("inapp_interstitiel_texte_02"));
                        ((CustomTextView) layout.findViewById(R.id.com_ad4screen_sdk_inapp_interstitiel_texte_03)).setText(customParameters.get("inapp_interstitiel_texte_03"));
                        break;

                    case "ce_interstitiel_image" :
                        Timber.tag("------Accengage------").d("ce_interstitiel_image");
                        // Image interstitials hide the bar and load acc.display.url; the banners
                        // below load the same parameter but keep the bar visible.
                        BanqueA4SActivity.this.hideActionBar();
                        loadInAppUrl(customParameters.get("acc.display.url"), layout);
                        break;

                    case "ce_banniere_image_haute" :
                        Timber.tag("------Accengage------").d("ce_banniere_image_haute");
                        loadInAppUrl(customParameters.get("acc.display.url"), layout);
                        break;

                    case "ce_banniere_image_basse" :
                        Timber.tag("------Accengage------").d("ce_banniere_image_basse");
                        loadInAppUrl(customParameters.get("acc.display.url"), layout);
                        break;

                    case "ce_banniere_texte" :
                        Timber.tag("------Accengage------").d("ce_banniere_texte");
                        // Text banners need no extra filling and are only logged.
                        break;

                    default:
                        Timber.tag("------Accengage------").d("test");
                        break;
                }
            }

            @Override
            public void onError(int code, String message) {
                Timber.tag("------Accengage------").d("InAppInflated onError");
            }
        });

        A4S.get(this).setInAppReadyCallback(false,new A4S.Callback<InApp>() {
            @Override
            public void onResult(InApp inApp) {
            }

            @Override
            public void onError(int code, String message) {
                Timber.tag("------Accengage------").d("InAppReady onError");
            }
        });

        A4S.get(this).setInAppClickedCallback(new A4S.Callback<InApp>() {
            @Override
            public void onResult(InApp inApp) {
                Timber.tag("------Accengage------").d("InAppClicked onResult");
                String displayTemplate = inApp.getDisplayTemplate();
                // Only the text interstitial brings the bar back on click; other templates get it
                // back through the closed callback.
                switch (displayTemplate) {
                    case "ce_interstitiel_texte" :
                        BanqueA4SActivity.this.showActionBar();
                        break;
                }

            }

            @Override
            public void onError(int code, String message) { }
        });

        getA4S().setInAppClosedCallback(new A4S.Callback<InApp>() {
            @Override
            public void onResult(InApp inApp) {
                Timber.tag("------Accengage------").d("InAppClosed onResult");
                // Closing any in-app shows the action bar again, which undoes the hide done for
                // interstitials.
                BanqueA4SActivity.this.showActionBar();
            }

            @Override
            public void onError(int code, String message) { }
        });
    }

    private void recordUserTouch(MotionEvent event) {

        // Only ACTION_UP counts, so a full gesture gives one USER_TOUCH event rather than one per
        // move.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            Timber.d("User event");
            KeepAliveManager keepAliveManager = PulsarInitManager.INSTANCE.getKeepAliveManager();
            // The keep-alive manager may not exist yet, for example before Pulsar is set up; the
            // touch is then not reported.
            if(keepAliveManager != null) {
                keepAliveManager.onEvent(KeepAliveEvent.USER_TOUCH);
            }
        }
    }
}
