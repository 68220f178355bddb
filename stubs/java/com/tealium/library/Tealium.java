package com.tealium.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tealium tag manager (the library is not served): named instances are kept,
 * and tracked views and events go nowhere.
 */
public class Tealium {

    private static final Map<String, Tealium> instances = new HashMap<>();

    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium();
        instances.put(name, tealium);
        return tealium;
    }

    public static synchronized Tealium getInstance(String name) {
        return instances.get(name);
    }

    public static synchronized void destroyInstance(String name) {
        instances.remove(name);
    }

    public void trackView(String viewName, Map<String, ?> data) {
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
    }

    /**
     * Account, profile and environment of an instance.
     */
    public static class Config {

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config();
        }

        public Config setDatasourceId(String datasourceId) {
            return this;
        }
    }
}
