/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: an in-app message
 * (its display template, custom parameters and inflated layout).
 */
package com.ad4screen.sdk;

import android.widget.FrameLayout;

import java.util.HashMap;

public class InApp {

    private final String displayTemplate;
    private final HashMap<String, String> customParameters;
    private final FrameLayout layout;

    public InApp(String displayTemplate, HashMap<String, String> customParameters, FrameLayout layout) {
        this.displayTemplate = displayTemplate;
        this.customParameters = customParameters;
        this.layout = layout;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public HashMap<String, String> getCustomParameters() {
        return customParameters;
    }

    public FrameLayout getLayout() {
        return layout;
    }
}
