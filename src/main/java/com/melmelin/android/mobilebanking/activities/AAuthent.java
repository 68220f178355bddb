package com.melmelin.android.mobilebanking.activities;

import android.content.Intent;
import android.os.Bundle;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.abstracts.AbstractAuthentActivity;
import com.melmelin.android.mobilebanking.presenter.AuthentPresenter;
import com.melmelin.android.mobilebanking.pulsar.login.PulsarLoginActivity;
import com.melmelin.android.mobilebanking.utils.PrefsManager;
import com.melmelin.android.mobilebanking.utils.Singleton;

/**
 * The way in for every screen that needs a session: the screen to open once signed in travels as
 * an extra (one of the KToXxx keys of ConstantsList, the key as its own value). Without a session
 * it hands over to the Pulsar sign-in, which opens that screen (the dashboard by default); when the
 * sign-in ends, the onboarding is shown once if the user is signed in, and this screen closes. With
 * a session already, it opens the requested screen at once.
 */
public class AAuthent extends AbstractAuthentActivity {

    private static final int REQUEST_LOGIN = 997;
    private static final String STATE_LOGIN_STARTED = "KLoginStarted";

    private final AuthentPresenter presenter = new AuthentPresenter();
    private boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authent);

        loginStarted = savedInstanceState != null && savedInstanceState.getBoolean(STATE_LOGIN_STARTED);
        if (loginStarted) {
            return;
        }
        if (Singleton.getInstance().getAuthent().getSessionID() != null) {
            navigateAfterAuthent();
        } else {
            startLogin();
        }
    }

    /**
     * The Pulsar sign-in gets this screen's extras, so that it opens the requested screen; the
     * session it opens is a Pulsar one, which the keep-alive renews on the authentication server
     * too.
     */
    private void startLogin() {
        loginStarted = true;
        PrefsManager.getInstance(this).setPulsarLogin(true);
        Intent intent = new Intent(this, PulsarLoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (Singleton.getInstance().getAuthent().getSessionID() != null) {
                presenter.showOnboardingIfNeeded(this);
                presenter.disableOnboarding();
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LOGIN_STARTED, loginStarted);
    }
}
