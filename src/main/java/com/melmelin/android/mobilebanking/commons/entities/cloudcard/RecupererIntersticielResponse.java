/*
 * Interstitial response, built on RetourObject, carrying two integers, palier and recurrenceconx,
 * with setters, getters and a toString.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class RecupererIntersticielResponse  extends RetourObject {


    /**
     * Both are ints, so any value that was never set reads as 0.
     */
    private int palier;
    private int recurrenceconx;

    public void setPalier(int palier) {
        this.palier = palier;
    }

    public void setRecurrenceconx(int recurrenceconx) {
        this.recurrenceconx = recurrenceconx;
    }

    public int getPalier() {
        return palier;
    }

    public int getRecurrenceconx() {
        return recurrenceconx;
    }

    /**
     * With palier 2 and recurrenceconx 5, this prints RecupererIntersticielResponse{palier=2,
     * recurrenceconx=5}.
     */
    @Override
    public String toString() {
        return "RecupererIntersticielResponse{" +
                "palier=" + palier +
                ", recurrenceconx=" + recurrenceconx +
                '}';
    }
}
