/*
 * Response, built on RetourObject, carrying one flag that says whether the digital marketing
 * display applies.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class AffichageMarketingDigitalResponse extends RetourObject {

    /**
     * Primitive, so it reads false unless the setter stored true.
     */
    private boolean indicateurAffichageDigital;

    public void setIndicateurAffichageDigital(boolean indicateurAffichageDigital) {
        this.indicateurAffichageDigital = indicateurAffichageDigital;
    }

    public boolean getIndicateurAffichageDigital() {
        return indicateurAffichageDigital;
    }
}
