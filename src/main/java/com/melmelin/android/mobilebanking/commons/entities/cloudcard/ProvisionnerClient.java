/*
 * Provisioning response, built on RetourObject: an activation code, a cloud card server URL and a
 * delay count, each stored and returned unchanged.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class ProvisionnerClient extends RetourObject {

    private static final long serialVersionUID = 1L;

    private String activationCd;
    private String ccServerUrl;
    /**
     * Int, so an absent delay reads as 0.
     */
    private int nbDelai;

    public void setNbDelai(int nbDelai) {
        this.nbDelai = nbDelai;
    }

    public String getActivationCd() {
        return activationCd;
    }

    public String getCcServerUrl() {
        return ccServerUrl;
    }

    public int getNbDelai() {
        return nbDelai;
    }

    /**
     * With activationCd "A1", ccServerUrl "u" and nbDelai 3, the result is
     * ProvisionnerClient{activationCd='A1', ccServerUrl='u', nbDelai=3'}.
     */
    @Override
    public String toString() {
        return "ProvisionnerClient{" +
                "activationCd='" + activationCd + '\'' +
                ", ccServerUrl='" + ccServerUrl + '\'' +
                ", nbDelai=" + nbDelai +
                '\'' +
                '}';
    }

    public void setActivationCd(String activationCd) {
        this.activationCd = activationCd;
    }

    public void setCcServerUrl(String ccServerUrl) {
        this.ccServerUrl = ccServerUrl;
    }
}
