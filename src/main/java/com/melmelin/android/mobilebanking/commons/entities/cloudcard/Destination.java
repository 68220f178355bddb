/*
 * Serializable pair of a geographic zone code and a delay in hours, used as the element type of
 * AnrSamlCompletCallBack's list.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import java.io.Serializable;

public class Destination implements Serializable {
    private String codeZonegeo;
    /**
     * Int, so an unset delay reads as 0.
     */
    private int delaiHeures;

    public String getCodeZonegeo() {
        return codeZonegeo;
    }

    public int getDelaiHeures() {
        return delaiHeures;
    }

    public void setCodeZonegeo(String codeZonegeo) {
        this.codeZonegeo = codeZonegeo;
    }

    public void setDelaiHeures(int delaiHeures) {
        this.delaiHeures = delaiHeures;
    }
}
