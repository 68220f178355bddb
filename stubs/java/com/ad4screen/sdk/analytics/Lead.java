/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: a lead (label and
 * value) reported to Accengage.
 */
package com.ad4screen.sdk.analytics;

public class Lead {

    private final String label;
    private final String value;

    public Lead(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
