/*
 * Stand-in for the Tealium tag-management library (com.tealium:library), which no registry
 * serves: named tracker instances built from an account configuration. Nothing is sent remotely;
 * tracked views and events are dropped.
 */
package com.tealium.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class Tealium {

    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    private final Config config;

    private Tealium(Config config) {
        this.config = config;
    }

    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(config);
        INSTANCES.put(name, tealium);
        return tealium;
    }

    /** The instance created under that name, or null. */
    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    public static synchronized void destroyInstance(String name) {
        INSTANCES.remove(name);
    }

    public void trackView(String viewName, Map<String, ?> data) {
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
    }

    public static class Config {
        private final Application application;
        private final String account;
        private final String profile;
        private final String environment;
        private String datasourceId;

        private Config(Application application, String account, String profile, String environment) {
            this.application = application;
            this.account = account;
            this.profile = profile;
            this.environment = environment;
        }

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(application, account, profile, environment);
        }

        public Config setDatasourceId(String datasourceId) {
            this.datasourceId = datasourceId;
            return this;
        }
    }
}
