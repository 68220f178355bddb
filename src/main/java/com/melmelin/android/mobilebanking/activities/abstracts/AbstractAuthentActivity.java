/*
 * Base class for login screens. It sets up a custom action bar, keeps any deep-link URI from the
 * launching intent as a KToUri extra, loads preferences through an AbstractActivityDelegate, and
 * builds a PostAuthenticationNavigation on them. Subclasses call navigateAfterAuthent to route on
 * the saved extras. onResume hands a KToUri extra to the navigation once a session ID exists, and
 * onSuccess finishes the screen.
 */
package com.melmelin.android.mobilebanking.activities.abstracts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.utils.SingletonBanque;
import com.melmelin.android.mobilebanking.infrastructure.dialog.AlertDialogFactory;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.pulsar.login.PostAuthenticationCallback;
import com.melmelin.android.mobilebanking.pulsar.login.PostAuthenticationNavigation;
import com.melmelin.android.mobilebanking.utils.Singleton;

public abstract class AbstractAuthentActivity extends BanqueA4SActivity implements PostAuthenticationCallback {
    protected SharedPreferences preferences;
    protected Bundle extras;
    private PostAuthenticationNavigation navigation;
    private Context context;

    /**
     * getExtras does not contain the data URI, so the URI is copied in as KToUri before the extras
     * are read.
     */
    private void saveDataUriToIntent() {
        Uri data = getIntent().getData();
        if (data != null) {
            getIntent().putExtra("KToUri", data.toString());
        }
    }

    @Override
    public void onSuccess() {
        finish();
    }

    protected void startPulsarInit() {
        PulsarInitManager.INSTANCE.createFinSessionPopup(this, "");
    }

    protected void navigateAfterAuthent() {
        navigation.dispatch(extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        alertDialogFactory = new AlertDialogFactory(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.title_bar);
            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            getSupportActionBar().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.header_background, null));
            setActionBarElevation(true);
        }

        saveDataUriToIntent();

        extras = getIntent().getExtras();
        // Built without a layout, only to load preferences the same way the drawer screens do. No
        // drawer is created.
        AbstractActivityDelegate delegate = new AbstractActivityDelegate(this);
        preferences = delegate.getPreferences();

        SingletonBanque.getInstance().setBanque(getApplicationContext().getString(R.string.etablissement_name));

        navigation = new PostAuthenticationNavigation(this, this, preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume that has a session. It copies the URI again and re-reads the
        // extras, so a KToUri present at that point is handed to the navigation.
        if (Singleton.getInstance().getAuthent().getSessionID() != null) {
            saveDataUriToIntent();
            extras = getIntent().getExtras();

            if (extras != null && extras.getString("KToUri") != null)
                navigation.handleBundleUri(extras);
        }
    }
}
