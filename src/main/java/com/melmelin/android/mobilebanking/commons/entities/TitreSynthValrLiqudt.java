/*
 * Summarizes a securities portfolio's totals and liquidity. Each amount is a long held apart from
 * a String that gives its sign or direction: MtTotlPlusValu with SensMtTotlPlusValu,
 * MontantLiquidite with SigneMontantLiquidite, MontantTotalActif with SigneMontantTotalActif and
 * MtTotlPortf with SensMtTotlPortf. Callers must combine each amount with its sign themselves,
 * since no method applies them. Values are stored only through the setters, with no check or
 * conversion.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class TitreSynthValrLiqudt implements Serializable {
    private static final long serialVersionUID = -5482806811032994377L;

    /**
     * @param codeDevsValr the codeDevsValr to set
     */
    public void setCodeDevsValr(String codeDevsValr) {
        CodeDevsValr = codeDevsValr;
    }

    /**
     * @param codeRetrApplf the codeRetrApplf to set
     */
    public void setCodeRetrApplf(String codeRetrApplf) {
        CodeRetrApplf = codeRetrApplf;
    }

    /**
     * @param dateValrOprt the dateValrOprt to set
     */
    public void setDateValrOprt(String dateValrOprt) {
        DateValrOprt = dateValrOprt;
    }

    /**
     * @param sensMtTotlPlusValu the sensMtTotlPlusValu to set
     */
    public void setSensMtTotlPlusValu(String sensMtTotlPlusValu) {
        SensMtTotlPlusValu = sensMtTotlPlusValu;
    }

    /**
     * @param sensMtTotlPortf the sensMtTotlPortf to set
     */
    public void setSensMtTotlPortf(String sensMtTotlPortf) {
        SensMtTotlPortf = sensMtTotlPortf;
    }

    /**
     * Sign strings are stored as given and stay null until set, so a reader must handle a missing
     * sign next to a zero amount.
     */
    public void setSigneMontantLiquidite(String signeMontantLiquidite) {
        SigneMontantLiquidite = signeMontantLiquidite;
    }

    public void setSigneMontantTotalActif(String signeMontantTotalActif) {
        SigneMontantTotalActif = signeMontantTotalActif;
    }

    /**
     * Stores the amount as given; the sign is set separately through setSigneMontantLiquidite.
     */
    public void setMontantLiquidite(long montantLiquidite) {
        MontantLiquidite = montantLiquidite;
    }

    public void setMontantTotalActif(long montantTotalActif) {
        MontantTotalActif = montantTotalActif;
    }

    public void setMtTotlPlusValu(long mtTotlPlusValu) {
        MtTotlPlusValu = mtTotlPlusValu;
    }

    public void setMtTotlPortf(long mtTotlPortf) {
        MtTotlPortf = mtTotlPortf;
    }

    private String CodeDevsValr ;
    private String CodeRetrApplf ;
    private String DateValrOprt ;
    /**
     * Unlike the three amounts below, this one has no explicit initializer, but as a long field it
     * still starts at 0.
     */
    private long MtTotlPlusValu ;
    private String SensMtTotlPlusValu ;
    /**
     * The explicit 0 matches Java's default for long, so an amount that was never set reads as 0
     * and cannot be told apart from a real zero.
     */
    private long MontantLiquidite = 0 ;
    private String SigneMontantLiquidite ;
    private long MontantTotalActif = 0;
    private String SigneMontantTotalActif ;
    private String SensMtTotlPortf ;
    private long MtTotlPortf = 0 ;

    // Read by the securities screens
    public String getCodeDevsValr() { return CodeDevsValr; }
    /**
     * The value date is kept as a plain string, with no parsing here.
     */
    public String getDateValrOprt() { return DateValrOprt; }
    public long getMtTotlPlusValu() { return MtTotlPlusValu; }
    public String getSensMtTotlPlusValu() { return SensMtTotlPlusValu; }
    public long getMontantLiquidite() { return MontantLiquidite; }
    public String getSigneMontantLiquidite() { return SigneMontantLiquidite; }
    /**
     * Returns the magnitude only; pair it with getSigneMontantTotalActif to get the sign.
     */
    public long getMontantTotalActif() { return MontantTotalActif; }
    public String getSigneMontantTotalActif() { return SigneMontantTotalActif; }
    public String getSensMtTotlPortf() { return SensMtTotlPortf; }
    /**
     * A portfolio total whose setter never ran returns 0 because of the field initializer.
     */
    public long getMtTotlPortf() { return MtTotlPortf; }
}
