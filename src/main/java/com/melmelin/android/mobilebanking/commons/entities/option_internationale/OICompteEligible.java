/*
 * Holds one account offered for the option: its label, holder and number, the id and subscription
 * date of the product it holds, and nullable flags saying which subscriptions, closures and
 * switches between formulas 1, 2 and 3 are allowed. Only the held-product id has logic on it. It
 * is matched against two fixed, non-overlapping id sets to tell a simple product from a series
 * product. OIEligibilite uses the series test to pick out the subscribed accounts. Every other
 * member just stores or returns one field, and the class is Serializable so instances can go
 * through Java serialization.
 */
package com.melmelin.android.mobilebanking.commons.entities.option_internationale;

import java.io.Serializable;
import java.util.Date;

public class OICompteEligible implements Serializable {
    private String _Lib;
    private Date _DateSouscriptionProduitDetenu;
    private String _Num;
    /**
     * Each permission flag is a boxed Boolean, so it stays null until its setter runs, and code
     * that unboxes it must handle null.
     */
    private Boolean _IsSouscriptionFormule1Permise;
    private Boolean _IsSouscriptionFormule2Permise;
    private Boolean _IsSubstitutionFormule1VersFormule2Permise;
    private Boolean _IsSubstitutionFormule2VersFormule1Permise;
    private Boolean _IsSubstitutionFormule2VersFormule3Permise;
    private Boolean _IsSouscriptionFormule3Permise;
    private Boolean _IsClotureFormule2Permise;
    private Boolean _IsClotureFormule3Permise;
    private Boolean _IsSubstitutionFormule1VersFormule3Permise;
    private Boolean _IsSubstitutionFormule3VersFormule1Permise;
    private Boolean _IsSubstitutionFormule3VersFormule2Permise;
    private String _NoOffreAvenant;
    /**
     * The product id drives both hasRdi and isSubscribed; both stay false while it is null.
     */
    private String _IdeGpsProduitDetenu;
    private String _Tit;
    private Boolean _IsClotureFormule1Permise;


    public void setIdeGpsProduitDetenu(String ideGpsProduitDetenu) {
        _IdeGpsProduitDetenu = ideGpsProduitDetenu;
    }

    public void setLib(String lib) {
        _Lib = lib;
    }

    public void setNoOffreAvenant(String noOffreAvenant) {
        _NoOffreAvenant = noOffreAvenant;
    }

    public void setNum(String num) {
        _Num = num;
    }

    public void setTit(String tit) {
        _Tit = tit;
    }

    public Boolean getIsSouscriptionFormule1Permise() {
        return _IsSouscriptionFormule1Permise;
    }

    public Boolean getIsSouscriptionFormule2Permise() {
        return _IsSouscriptionFormule2Permise;
    }

    public Boolean getIsSouscriptionFormule3Permise() {
        return _IsSouscriptionFormule3Permise;
    }

    public Boolean getIsSubstitutionFormule1VersFormule2Permise() {
        return _IsSubstitutionFormule1VersFormule2Permise;
    }

    public Boolean getIsSubstitutionFormule1VersFormule3Permise() {
        return _IsSubstitutionFormule1VersFormule3Permise;
    }

    public void setIsSubstitutionFormule3VersFormule1Permise(Boolean isSubstitutionFormule3VersFormule1Permise) {
        _IsSubstitutionFormule3VersFormule1Permise = isSubstitutionFormule3VersFormule1Permise;
    }

    public void setIsSubstitutionFormule3VersFormule2Permise(Boolean isSubstitutionFormule3VersFormule2Permise) {
        _IsSubstitutionFormule3VersFormule2Permise = isSubstitutionFormule3VersFormule2Permise;
    }

    public Boolean getIsSubstitutionFormule3VersFormule1Permise() {
        return _IsSubstitutionFormule3VersFormule1Permise;
    }

    public Boolean getIsSubstitutionFormule3VersFormule2Permise() {
        return _IsSubstitutionFormule3VersFormule2Permise;
    }

    public String getLib() {
        return _Lib;
    }

    public String getNum() {
        return _Num;
    }

    public String getTit() {
        return _Tit;
    }

    /**
     * True when the held-product id is exactly "1392" or "1628". The comparison is case-sensitive
     * and calls equals on the id, which is why hasRdi tests for null before calling this.
     */
    public Boolean isProduitEligibleSimple() {
        return (getIdeGpsProduitDetenu().equals("1392") || getIdeGpsProduitDetenu().equals("1628"));
    }

    /**
     * Same test against "6040", "6041" and "6042"; an account matching here is what OIEligibilite
     * counts as subscribed. For example, an id of "6041" gives true here and false in
     * isProduitEligibleSimple, since the two sets share no id.
     */
    public Boolean isProduitEligibleSeries() {
        return (getIdeGpsProduitDetenu().equals("6040") || getIdeGpsProduitDetenu().equals("6041") || getIdeGpsProduitDetenu().equals("6042"));
    }

    /**
     * True when the account holds the simple product (RDI) that a formula subscription is warned
     * about; an account without a held product has none.
     */
    public boolean hasRdi() {
        // The null test comes first so that && short-circuits and the equals calls never run on a
        // missing id.
        return _IdeGpsProduitDetenu != null && isProduitEligibleSimple();
    }

    /** True when the account holds one of the option's formulas (a series product). */
    public boolean isSubscribed() {
        // Same order as hasRdi; OIEligibilite filters and counts its accounts with this test.
        return _IdeGpsProduitDetenu != null && isProduitEligibleSeries();
    }

    /* Label, holder and number under the names the option's home screen reads. */
    public String getLibelle() {
        return getLib();
    }

    public String getTitulaire() {
        return getTit();
    }

    public String getNumero() {
        return getNum();
    }

    public Date getDateSouscriptionProduitDetenu() {
        return _DateSouscriptionProduitDetenu;
    }

    public String getIdeGpsProduitDetenu() {
        return _IdeGpsProduitDetenu;
    }

    /**
     * OIEligibilite.getFirstClotureFormule1Permise reads this for the first account only; it
     * returns null if the flag was never set.
     */
    public Boolean getIsClotureFormule1Permise() {
        return _IsClotureFormule1Permise;
    }

    /**
     * Setters store the value as given, including null; nothing checks that the flags agree with
     * each other or with the held product.
     */
    public void setIsSouscriptionFormule1Permise(Boolean isSouscriptionFormule1Permise) {
        _IsSouscriptionFormule1Permise = isSouscriptionFormule1Permise;
    }

    public void setIsSouscriptionFormule2Permise(Boolean isSouscriptionFormule2Permise) {
        _IsSouscriptionFormule2Permise = isSouscriptionFormule2Permise;
    }

    public void setIsSouscriptionFormule3Permise(Boolean isSouscriptionFormule3Permise) {
        _IsSouscriptionFormule3Permise = isSouscriptionFormule3Permise;
    }

    public void setIsSubstitutionFormule1VersFormule2Permise(Boolean isSubstitutionFormule1VersFormule2Permise) {
        _IsSubstitutionFormule1VersFormule2Permise = isSubstitutionFormule1VersFormule2Permise;
    }

    public void setIsSubstitutionFormule1VersFormule3Permise(Boolean isSubstitutionFormule1VersFormule3Permise) {
        _IsSubstitutionFormule1VersFormule3Permise = isSubstitutionFormule1VersFormule3Permise;
    }

    public void setIsSubstitutionFormule2VersFormule1Permise(Boolean isSubstitutionFormule2VersFormule1Permise) {
        _IsSubstitutionFormule2VersFormule1Permise = isSubstitutionFormule2VersFormule1Permise;
    }

    public void setIsSubstitutionFormule2VersFormule3Permise(Boolean isSubstitutionFormule2VersFormule3Permise) {
        _IsSubstitutionFormule2VersFormule3Permise = isSubstitutionFormule2VersFormule3Permise;
    }

    public Boolean getIsSubstitutionFormule2VersFormule1Permise() {
        return _IsSubstitutionFormule2VersFormule1Permise;
    }

    public Boolean getIsSubstitutionFormule2VersFormule3Permise() {
        return _IsSubstitutionFormule2VersFormule3Permise;
    }

    public void setDateSouscriptionProduitDetenu(Date dateSouscriptionProduitDetenu) {
        _DateSouscriptionProduitDetenu = dateSouscriptionProduitDetenu;
    }

    public void setIsClotureFormule2Permise(Boolean isClotureFormule2Permise) {
        _IsClotureFormule2Permise = isClotureFormule2Permise;
    }

    public void setIsClotureFormule3Permise(Boolean isClotureFormule3Permise) {
        _IsClotureFormule3Permise = isClotureFormule3Permise;
    }

    public Boolean getIsClotureFormule2Permise() {
        return _IsClotureFormule2Permise;
    }

    public Boolean getIsClotureFormule3Permise() {
        return _IsClotureFormule3Permise;
    }

    /**
     * Pairs with getIsClotureFormule1Permise; the three closure flags are set and read
     * independently of each other.
     */
    public void setIsClotureFormule1Permise(Boolean isClotureFormule1Permise) {
        _IsClotureFormule1Permise = isClotureFormule1Permise;
    }
}
