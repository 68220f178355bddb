/*
 * Securpass info response, built on RetourObject, that joins a terminal id and a PAN (the same
 * pair as GetCCTermInfosResponse) with an invitation flag and the digital display flag (also
 * carried by AffichageMarketingDigitalResponse).
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class RecupererSecurPassInfosResponse extends RetourObject {

    private String idTerm;
    private String panCC;
    /**
     * Primitive flags, so each reads false unless set to true.
     */
    private boolean hasInvitation;
    private boolean indicateurAffichageDigital;

    public void setHasInvitation(boolean hasInvitation) {
        this.hasInvitation = hasInvitation;
    }

    public void setIndicateurAffichageDigital(boolean indicateurAffichageDigital) {
        this.indicateurAffichageDigital = indicateurAffichageDigital;
    }

    public void setIdTerm(String idTerm) {
        this.idTerm = idTerm;
    }

    public void setPanCC(String panCC) {
        this.panCC = panCC;
    }

    public boolean getHasInvitation(){
        return this.hasInvitation;
    }

    public boolean getIndicateurAffichageDigital() {
        return indicateurAffichageDigital;
    }

    public String getIdTerm() {
        return idTerm;
    }

    public String getPanCC() {
        return panCC;
    }
}
