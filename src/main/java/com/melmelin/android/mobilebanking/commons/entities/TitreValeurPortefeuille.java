package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Valuation block for one category of holdings, filled only through setters. Each amount is paired
 * with its own sign String.
 */
public class TitreValeurPortefeuille implements Serializable {
    private static final long serialVersionUID = -6361322298895945537L;


    /**
     * @param montantTotal the montantTotal to set
     */
    public void setMontantTotal(long montantTotal) {
        MontantTotal = montantTotal;
    }

    /**
     * @param totalValuesLatentes the totalValuesLatentes to set
     */
    public void setTotalValuesLatentes(long totalValuesLatentes) {
        TotalValuesLatentes = totalValuesLatentes;
    }

    /**
     * @param signeMontantTotal the signeMontantTotal to set
     */
    public void setSigneMontantTotal(String signeMontantTotal) {
        SigneMontantTotal = signeMontantTotal;
    }

    /**
     * @param signeTotalValuesLatentes the signeTotalValuesLatentes to set
     */
    public void setSigneTotalValuesLatentes(String signeTotalValuesLatentes) {
        SigneTotalValuesLatentes = signeTotalValuesLatentes;
    }

    /**
     * @param partSurTotal the partSurTotal to set
     */
    public void setPartSurTotal(float partSurTotal) {
        PartSurTotal = partSurTotal;
    }

    /**
     * @param listValrPortf the listValrPortf to set
     */
    public void setListValrPortf(ArrayList<TitreDescLignValrBmbs> listValrPortf) {
        // The list is stored as passed, not copied, so later changes by the caller show up here. A
        // null argument leaves the field null.
        ListValrPortf = listValrPortf;
    }

    private long MontantTotal ;
    private long TotalValuesLatentes ;
    private String SigneMontantTotal ;
    private String SigneTotalValuesLatentes ;
    /**
     * No range is enforced on this share, so any float value, NaN included, is kept as given.
     */
    private float PartSurTotal ;
    private ArrayList<TitreDescLignValrBmbs> ListValrPortf ;

    // Read by the securities screens
    public long getMontantTotal() { return MontantTotal; }
    public long getTotalValuesLatentes() { return TotalValuesLatentes; }
    public String getSigneMontantTotal() { return SigneMontantTotal; }
    public String getSigneTotalValuesLatentes() { return SigneTotalValuesLatentes; }
    public ArrayList<TitreDescLignValrBmbs> getListValrPortf() { return ListValrPortf; }
    public float getPartSurTotal() { return PartSurTotal; }
}
