/*
 * Application subclass that sets up crash reporting, analytics, logging, the cloud card service
 * connection, Tealium tagging, the risk component and a process lifecycle observer, and also acts
 * as the Analytics handler. Crashlytics, Answers and Firebase are set up in initialize, and
 * everything else in onApplicationCreate, in a fixed order after the superclass call. The
 * cloudCardConnection and networkEngine fields created there are shared with the cloud card
 * accessors and onApplicationTerminate. The Analytics.AnalyticsHandler methods forward events,
 * exceptions and user keys to Crashlytics, Answers and Firebase, so they depend on those kits and
 * mFirebaseAnalytics already being set up.
 */
package com.melmelin.android.mobilebanking.application;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.ad4screen.sdk.A4SApplication;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.cloudcard.lifecycle.BanqueLifeCycleCallbacks;
import com.melmelin.android.mobilebanking.cloudcard.lifecycle.SecurpassBanqueLifeCycleCallback;
import com.melmelin.android.mobilebanking.commons.log.Analytics;
import com.melmelin.android.mobilebanking.commons.proxy.httpaccess.HttpSoap;
import com.melmelin.android.mobilebanking.commons.utils.PreferencesManager;
import com.melmelin.android.mobilebanking.controller.cloudcard.log.CloudCardLogger;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;
import com.melmelin.android.mobilebanking.pulsar.risk.RiskInitializer;
import com.melmelin.android.mobilebanking.pulsar.risk.RiskInitializerCallback;
import com.melmelin.android.mobilebanking.service.CloudCardServiceConnection;
import com.melmelin.android.mobilebanking.utils.ProductionTree;
import com.melmelin.android.mobilebanking.utils.tags.ConfigTealium;
import com.melmelin.android.mobilebanking.wear.JokariDataLayerListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.tealium.library.Tealium;

import fr.lantabex.pulsar.sdk.datasource.HttpHandlingHelper;
import fr.solvanor.jokari.mobile.MobileRequestManager;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.service.CcmidTerminalService;

import timber.log.Timber;

public class MobileApplication extends A4SApplication implements Analytics.AnalyticsHandler {

    /**
     * Process-wide lifecycle from ProcessLifecycleOwner, assigned near the end of
     * onApplicationCreate; it is null before that point.
     */
    public Lifecycle lifecycle;

    private static final String logTag = Application.class.getSimpleName();

    /**
     * Created in onApplicationCreate; getTerminalService, isCloudCardConnected and
     * connectCloudCardService dereference it, so they must not run before that.
     */
    private CloudCardServiceConnection cloudCardConnection;
    /**
     * Stays null if NetworkEngine.getInstance throws during onApplicationCreate, which is why
     * onApplicationTerminate checks it.
     */
    private NetworkEngine networkEngine = null;
    /**
     * Assigned only in initialize and read by logEventWithParams, so events logged with params
     * rely on initialize having run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private ConfigTealium getTealiumConfig(){

        // The "qpa" environment uses its own Tealium configuration
        if (PreferencesManager.getInstance(this).getServerEnvironment().contains("qpa")) {
            return ConfigTealium.Companion.getQaConfig(getApplicationContext());
        }

        // Reached for any environment whose name does not contain qpa anywhere, since the check
        // uses contains rather than equality.
        return ConfigTealium.Companion.getProdConfig(getApplicationContext());
    }

    @Override
    public void initialize() {
        // Crashlytics is built with its core explicitly enabled and registered together with
        // Answers in one Fabric.with call; the static Crashlytics and Answers calls in the handler
        // methods below rely on this registration.
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        com.crashlytics.android.Crashlytics crashlytics = new com.crashlytics.android.Crashlytics.Builder()
                .core(core)
                .build();

        Fabric.Builder fabricBuilderExternal = new Fabric.Builder(this);
        fabricBuilderExternal.kits(crashlytics, new Answers());
        fabricBuilderExternal.debuggable(true);
        Fabric.with(fabricBuilderExternal.build());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    private Timber.Tree createLogTree() {

        // Every build plants this same tree; no other tree is chosen here.
        return new ProductionTree();
    }

    /**
     * Once the risk component reports it has started, the callback sets the static
     * RiskInitializer.enabled flag.
     */
    private void initRiskCallback(){
        RiskInitializerCallback config = new RiskInitializerCallback() {
            @Override
            public void onStarted() {
                Timber.d("RISK callback");
                RiskInitializer.enabled = true;
            }
        };
        // The flag is not set by this call; it changes only when onStarted fires, so code reading
        // it right after startup may still see its earlier value.
        RiskInitializer.INSTANCE.startEcr2(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so the base context exists before MultiDex.install loads the
        // secondary dex files.
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    public CcmidTerminalService getTerminalService() { return cloudCardConnection.getTerminalService(); }

    /**
     * Connected is judged solely by the terminal service being non-null, not by whether a bind was
     * requested.
     */
    public boolean isCloudCardConnected() { return cloudCardConnection.getTerminalService() != null; }

    public void connectCloudCardService() {
        cloudCardConnection.bind(this);
    }

    private void initTealium() {

        ConfigTealium config = getTealiumConfig();
        // A null config leaves Tealium uninitialised and returns quietly.
        if (config == null) return;

        Tealium.Config cfg = Tealium.Config.create(
                this,
                config.getTealiumAccountName(),
                config.getTealiumProfileName(),
                config.getTealiumEnvironnementName());
        cfg.setDatasourceId(getResources().getString(R.string.datasourceId));
        // The instance is registered under the key tealium_instance, which Tealium.getInstance
        // lookups need.
        Tealium.createInstance("tealium_instance", cfg);
    }

    @Override
    public void onApplicationCreate() {

        // Superclass setup runs first; the logger and the Analytics handler are registered next,
        // ahead of the later steps that may log.
        super.onApplicationCreate();

        CloudCardLogger.INSTANCE.initLogger(this);

        Analytics.getInstance().setHandler(this);
        Timber.plant(createLogTree());
        AndroidThreeTen.init(this);
        MobileRequestManager.init(this, new JokariDataLayerListener(this));
        HttpSoap.appContext = this.getApplicationContext();
        HttpHandlingHelper.INSTANCE.installSecurityProvider(this);

        // A failure here is logged and networkEngine stays null, so startup continues without it.
        try {
            networkEngine = NetworkEngine.getInstance(this.getApplicationContext());
        } catch (Exception e) {
            Log.e(logTag, "", e);
        }

        // Only creates the connection; binding happens later, through connectCloudCardService.
        cloudCardConnection = new CloudCardServiceConnection(this.getApplicationContext());

        PulsarInitManager.INSTANCE.initSecurPass(this);

        initTealium();

        initRiskCallback();

        this.lifecycle = ProcessLifecycleOwner.get().getLifecycle();

        // The composite observer receives a list holding just the SecurPass callback, so process
        // lifecycle events reach that one callback.
        this.lifecycle.addObserver(new BanqueLifeCycleCallbacks(
                Collections.singletonList(new SecurpassBanqueLifeCycleCallback(this))
        ));
    }

    @Override
    public void onApplicationTerminate() {
        // Pending requests are cancelled only when the engine was created; a null engine is
        // skipped.
        if (networkEngine != null) {
            networkEngine.cancelAllRequest();
        }
        super.onApplicationTerminate();
    }

    @Override
    public void logEventWithParams(String name, HashMap<String, String> params) {
        // Each param is copied under the same key into both an Answers custom event and a Firebase
        // bundle; e.g. name login with {mode=pin} logs login carrying mode=pin to both. An empty
        // map logs the bare event name, and params must not be null because its entries are
        // iterated.
        CustomEvent restoreEvent = new CustomEvent(name);
        Bundle bundle = new Bundle();

        for(Map.Entry<String, String> entry : params.entrySet()) {
            restoreEvent.putCustomAttribute(entry.getKey(), entry.getValue());
            bundle.putString(entry.getKey(), entry.getValue());
        }

        Answers.getInstance().logCustom(restoreEvent);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    @Override
    public void logEvent(final String event) {
        // Free-text events go to the Crashlytics log only, not to Answers or Firebase.
        Crashlytics.log(event);
    }

    @Override
    public void logException(final Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    @Override
    public void setUserFlag(String key, boolean value) {
        // Flags and properties become Crashlytics custom keys that are attached to later crash
        // reports.
        Crashlytics.setBool(key, value);
    }

    @Override
    public void setUserProperty(String key, String value) {
        Crashlytics.setString(key, value);
    }

    @Override
    public void logWithLevel(int level, String tag, String message) {
        Crashlytics.log(level, tag, message);
    }
}
