/*
 * Cloud card enrollment status response, built on RetourObject. It holds an enrollment state code,
 * a phone number, four dates, a try count, two delay counts and a PAN. getStatus returns the same
 * code as getCodeEtatEnrole. EMPTY is a prebuilt placeholder used in place of a real answer.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.Date;

public class IsEnrolledCloudCard extends RetourObject {
    private static final long serialVersionUID = 1L;
    /**
     * Built once at class load, so each of its four Date fields holds that moment and not the time
     * of use. Its code is "-1", its strings are empty and its counts are 0. It is shared and
     * mutable through the setters.
     */
    public static final IsEnrolledCloudCard EMPTY = new IsEnrolledCloudCard("-1", "", new Date(), new Date(), 0, 0, 0, "", new Date());

    private String codeEtatEnrole;
    private String numTel;
    /**
     * Dates are stored by reference, so changing a Date after passing it to a setter also changes
     * this object.
     */
    private Date dateEnrol;
    private Date dateDemandeEnrol;
    private int nbEssai;
    private int nbDelai;
    private int nbDelaiEnrole;
    private String panCC;
    private Date dateDeblocage;

    /**
     * Private full constructor, called in this class only to build EMPTY.
     */
    private IsEnrolledCloudCard(String codeEtatEnrole, String numTel, Date dateEnrol, Date dateDemandeEnrol, int nbEssai, int nbDelai, int nbDelaiEnrole, String panCC, Date dateDeblocage) {
        this.codeEtatEnrole = codeEtatEnrole;
        this.numTel = numTel;
        this.dateEnrol = dateEnrol;
        this.dateDemandeEnrol = dateDemandeEnrol;
        this.nbEssai = nbEssai;
        this.nbDelai = nbDelai;
        this.nbDelaiEnrole = nbDelaiEnrole;
        this.panCC = panCC;
        this.dateDeblocage = dateDeblocage;
    }

    /**
     * Leaves strings and dates null and counts 0, so a fresh instance differs from EMPTY: its code
     * is null, not "-1".
     */
    public IsEnrolledCloudCard(){
        super();
    }

    public void setNbDelai(int nbDelai) {
        this.nbDelai = nbDelai;
    }

    public void setDateDemandeEnrol(Date dateDemandeEnrol) {
        this.dateDemandeEnrol = dateDemandeEnrol;
    }

    public String getCodeEtatEnrole() {
        return codeEtatEnrole;
    }

    /**
     * Alias for getCodeEtatEnrole; both return the same string.
     */
    public String getStatus() {
        return getCodeEtatEnrole();
    }

    public String getNumTel() {
        return numTel;
    }

    public String getPanCC() {
        return panCC;
    }

    /**
     * Quotes numTel and panCC but not the code, so EMPTY prints as
     * IsEnrolledCloudCard{codeEtatEnrole=-1, numTel='', ...}.
     */
    @Override
    public String toString() {
        return "IsEnrolledCloudCard{" +
                "codeEtatEnrole=" + codeEtatEnrole +
                ", numTel='" + numTel + '\'' +
                ", dateEnrol=" + dateEnrol +
                ", dateDemandeEnrol=" + dateDemandeEnrol +
                ", nbEssai=" + nbEssai +
                ", nbDelai=" + nbDelai +
                ", nbDelaiEnrole=" + nbDelaiEnrole +
                ", panCC='" + panCC + '\'' +
                ", dateDeblocage=" + dateDeblocage +
                '}';
    }

    public void setDateDeblocage(Date dateDeblocage) {
        this.dateDeblocage = dateDeblocage;
    }

    public void setNbDelaiEnrole(int nbDelaiEnrole) {
        this.nbDelaiEnrole = nbDelaiEnrole;
    }

    public void setCodeEtatEnrole(String codeEtatEnrole) {
        this.codeEtatEnrole = codeEtatEnrole;
    }

    public void setNumTel(String numTel) {
        this.numTel = numTel;
    }

    public void setPanCC(String panCC) {
        this.panCC = panCC;
    }

    public void setDateEnrol(Date dateEnrol) {
        this.dateEnrol = dateEnrol;
    }

    public void setNbEssai(int nbEssai) {
        this.nbEssai = nbEssai;
    }
}
