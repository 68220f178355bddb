package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

/**
 * One line of a holding. Amounts are plain long values whose sign is kept in a separate String,
 * and this class never combines or reconciles the two.
 */
public class TitreDescLignValrBmbs implements Serializable {
    private static final long serialVersionUID = 8072180321274934681L;
    /**
     * Quantity is kept as a String, so any arithmetic needs an explicit parse that fails on null
     * or non-numeric text.
     */
    private String qttTitrLign ;
    /**
     * A boxed Double, so it can be null. getEvolution() returns null until set, and unboxing that
     * null into a double throws NullPointerException.
     */
    private Double Evolution ;
    private long CoursActuel;
    private String codeDevs ;
    private String codeValrIsin ;
    private String codeFamlValr ;
    /**
     * Read together with SigneMontantValuesLatentes. Nothing here keeps the amount and its sign
     * consistent.
     */
    private long MontantValuesLatentes;
    private String SigneMontantValuesLatentes;


    /**
     * @param codeDevs the codeDevs to set
     */
    public void setCodeDevs(String codeDevs) {
        this.codeDevs = codeDevs;
    }

    /**
     * @return the codeValrIsin
     */
    public String getCodeValrIsin() {
        return codeValrIsin;
    }

    /**
     * @param codeValrIsin the codeValrIsin to set
     */
    public void setCodeValrIsin(String codeValrIsin) {
        this.codeValrIsin = codeValrIsin;
    }

    /**
     * @param liblRedtValr the liblRedtValr to set
     */
    public void setLiblRedtValr(String liblRedtValr) {
        this.liblRedtValr = liblRedtValr;
    }

    /**
     * @return the liblRedtValr
     */
    public String getLiblRedtValr() {
        return liblRedtValr;
    }

    /**
     * @param signMtTitrLign the signMtTitrLign to set
     */
    public void setSignMtTitrLign(String signMtTitrLign) {
        this.signMtTitrLign = signMtTitrLign;
    }

    /**
     * @return the mtTitrLign
     */
    public long getMtTitrLign() {
        return this.mtTitrLign;
    }

    public long getPrixMoyen() {
        return this.PrixMoyen;
    }

    public String getQttTitrLign() {
        return this.qttTitrLign;
    }

    /**
     * @return the signMtTitrLign
     */
    public String getSignMtTitrLign() {
        return this.signMtTitrLign;
    }

    public String getSigneMontantValuesLatentes() {
        return this.SigneMontantValuesLatentes;
    }

    public String getCodeDevs() {
        return this.codeDevs;
    }

    /**
     * @param codeFamlValr the codeFamlValr to set
     */
    public void setCodeFamlValr(String codeFamlValr) {
        this.codeFamlValr = codeFamlValr;
    }

    /**
     * @param mtTitrLign the mtTitrLign to set
     */
    public void setMtTitrLign(long mtTitrLign) {
        this.mtTitrLign = mtTitrLign;
    }

    /**
     * @param prixMoyen the prixMoyen to set
     */
    public void setPrixMoyen(long prixMoyen) {
        PrixMoyen = prixMoyen;
    }

    /**
     * @param qttTitrLign the qttTitrLign to set
     */
    public void setQttTitrLign(String qttTitrLign) {
        this.qttTitrLign = qttTitrLign;
    }

    public long getMontantValuesLatentes() {
        return this.MontantValuesLatentes;
    }

    /**
     * @param signeMontantValuesLatentes the signeMontantValuesLatentes to set
     */
    public void setSigneMontantValuesLatentes(String signeMontantValuesLatentes) {
        this.SigneMontantValuesLatentes = signeMontantValuesLatentes;
    }

    /**
     * @param coursActuel the coursActuel to set
     */
    public void setCoursActuel(long coursActuel) {
        CoursActuel = coursActuel;
    }

    /**
     * @param montantValuesLatentes the montantValuesLatentes to set
     */
    public void setMontantValuesLatentes(long montantValuesLatentes) {
        MontantValuesLatentes = montantValuesLatentes;
    }

    /**
     * @return the coursActuel
     */
    public long getCoursActuel() {
        return CoursActuel;
    }

    /**
     * @return the evolution
     */
    public Double getEvolution() {
        return Evolution;
    }

    /**
     * @param evolution the evolution to set
     */
    public void setEvolution(Double evolution) {
        Evolution = evolution;
    }

    /**
     * Declaration order does not affect serialized form; only field names and types do, so moving
     * these lines is compatible.
     */
    private String signMtTitrLign ;
    private long PrixMoyen ;
    private String liblRedtValr ;
    /**
     * Read together with signMtTitrLign, which carries its sign separately.
     */
    private long mtTitrLign ;

    // Names the securities detail screen calls
    public String getCode() { return getCodeValrIsin(); }
    public String getLabel() { return getLiblRedtValr(); }
    public String getCurrency() { return getCodeDevs(); }
    public String getQuantity() { return getQttTitrLign(); }
    public String getTotalAmountSign() { return getSignMtTitrLign(); }
    public long getTotalAmount() { return getMtTitrLign(); }
    public String getGainLossSign() { return getSigneMontantValuesLatentes(); }
    public long getGainLossAmount() { return getMontantValuesLatentes(); }
    public long getNetAssetValue() { return getCoursActuel(); }
    public long getAveragePrice() { return getPrixMoyen(); }
}
