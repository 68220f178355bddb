/*
 * Carries the eligibility answer for the option: whether the client is eligible, minor or premium,
 * the caisse's option parameters, and the list of accounts that may take it. The helpers take
 * flags from the first account, filter or test accounts with OICompteEligible.isSubscribed, and
 * look up a formula by id in the parameters' formula list. The methods at the end are aliases over
 * these, so both names give the same answer. The account list must be set with
 * setLstCompteEligible before the filtering helpers run, since they iterate it directly.
 */
package com.melmelin.android.mobilebanking.commons.entities.option_internationale;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OIEligibilite extends RetourObject implements Serializable {

    private Boolean estEligible;
    private Boolean estMineur;
    /**
     * Starts false while the other flags start null, so getEstPremium returns false rather than
     * null when setEstPremium is never called.
     */
    private Boolean estPremium = false;
    /**
     * Starts as an empty OIParamCaisse, so getParamCaisse and getClientStatus return an object
     * before any parameters are filled in; its formula list is still null at that point.
     */
    private OIParamCaisse paramCaisse = new OIParamCaisse();
    private List<OICompteEligible> lstCompteEligible;
    private String numCompteSupport;


    public void setEstEligible(Boolean estEligible) {
        this.estEligible = estEligible;
    }

    public void setEstMineur(Boolean estMineur) {
        this.estMineur = estMineur;
    }

    public void setEstPremium(Boolean estPremium) {
        this.estPremium = estPremium;
    }

    public Boolean getEstEligible() {
        return estEligible;
    }

    public Boolean getEstPremium() {
        return estPremium;
    }

    /**
     * Returns the first account's closure flag as stored, which may be null, and returns false
     * only when the list is null or empty. With two accounts flagged true and false, the result is
     * true, because later accounts are not read.
     */
    public Boolean getFirstClotureFormule1Permise(){
        List<OICompteEligible> _lsOICompteElig = getListeCompteEligible();
        if (_lsOICompteElig != null && !_lsOICompteElig.isEmpty()){
            return _lsOICompteElig.get(0).getIsClotureFormule1Permise();
        }
        return false;
    }
    /**
     * Same rule as above, for formula 2.
     */
    public Boolean getFirstClotureFormule2Permise(){
        List<OICompteEligible> _lsOICompteElig = getListeCompteEligible();
        if (_lsOICompteElig != null && !_lsOICompteElig.isEmpty()){
            return _lsOICompteElig.get(0).getIsClotureFormule2Permise();
        }
        return false;
    }
    /**
     * Same rule, for formula 3.
     */
    public Boolean getFirstClotureFormule3Permise(){
        List<OICompteEligible> _lsOICompteElig = getListeCompteEligible();
        if (_lsOICompteElig != null && !_lsOICompteElig.isEmpty()){
            return _lsOICompteElig.get(0).getIsClotureFormule3Permise();
        }
        return false;
    }
    public List<OICompteEligible> getListeCompteEligible() {
        return lstCompteEligible;
    }

    /**
     * Builds a new list on each call, holding the accounts whose held product is a series product,
     * in list order. For accounts with ids "6040", "1392" and "6042", it returns the first and the
     * third.
     */
    public List<OICompteEligible> getComptesFamilleEligibles() {
        List<OICompteEligible> _result = new ArrayList<>();
        List<OICompteEligible> _listCptFamille = getListeCompteEligible();
        for (OICompteEligible _cpFamille : _listCptFamille) {
            if (_cpFamille.isSubscribed()) {
                _result.add(_cpFamille);
            }
        }
        return _result;
    }

    public OIParamCaisse getParamCaisse() {
        return paramCaisse;
    }

    public void setLstCompteEligible(List<OICompteEligible> pLstCompteEligible) {
        lstCompteEligible = pLstCompteEligible;
    }

    /**
     * Returns the first formula whose id matches ignoring case, or null when none does. The
     * parameters' formula list must already be set, since it is iterated directly.
     */
    public OIFormule findFormuleById(String _id) {
        OIFormule _retour = null;
        for (OIFormule _formule : getParamCaisse().getLstFormules()) {
            if (_formule.getIdFormule().equalsIgnoreCase(_id)) {
                _retour = _formule;
                break;
            }
        }
        return _retour;
    }

    /**
     * True when at least one account passes isSubscribed, and false for an empty list; it gives
     * the same answer as checking whether getComptesFamilleEligibles is non-empty.
     */
    public Boolean hasComptesFamilleEligibles() {
        Boolean _result = false;
        List<OICompteEligible> _listCptFamille = getListeCompteEligible();
        for (OICompteEligible _cpFamille : _listCptFamille) {
            if (_cpFamille.isSubscribed()) {
                _result = true;
            }
        }
        return _result;
    }

    /*
     * The names the option's home screen reads: the eligible accounts, the client's eligibility,
     * the caisse's option status, and the accounts that hold one of the option's formulas.
     */
    public List<OICompteEligible> getComptesEligibles() {
        return getListeCompteEligible();
    }

    /**
     * Boolean.TRUE.equals turns a null or false estEligible into false.
     */
    public boolean isEligible() {
        return Boolean.TRUE.equals(estEligible);
    }

    public OIParamCaisse getClientStatus() {
        return paramCaisse;
    }

    /**
     * Here, subscribed means that some account holds a series product; it is not a stored field.
     */
    public boolean isSubscribed() {
        return hasComptesFamilleEligibles();
    }

    public List<OICompteEligible> getComptesSouscrits() {
        return getComptesFamilleEligibles();
    }
}
