/*
 * Groups one securities portfolio's details: a number, a label, a ParamAppelTelephone value, a
 * TitreSynthValrLiqudt summary and four TitreValeurPortefeuille groups named ValeurOpcvm,
 * ValeurObligation, ValeurDivers and ValeurAction. It extends RetourObject, so it also carries
 * whatever that class holds. Each part is set and read independently through its own setter and
 * getter, with no link between the summary and the groups.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class TitreDetailPortefeuille extends RetourObject implements Serializable {

    private static final long serialVersionUID = -6096986520447516475L;

    /**
     * Num, Libelle and ParamTel are null until their setters run.
     */
    private String Num ;
    private String Libelle ;
    private ParamAppelTelephone ParamTel ;


    /**
     * @param synthValrLiqudt the synthValrLiqudt to set
     */
    public void setSynthValrLiqudt(TitreSynthValrLiqudt synthValrLiqudt) {
        // Stores the caller's summary object by reference, so later changes to it show through
        // getSynthValrLiqudt.
        SynthValrLiqudt = synthValrLiqudt;
    }


    /**
     * @param valeurDivers the valeurDivers to set
     */
    public void setValeurDivers(TitreValeurPortefeuille valeurDivers) {
        ValeurDivers = valeurDivers;
    }


    /**
     * @param valeurObligation the valeurObligation to set
     */
    public void setValeurObligation(TitreValeurPortefeuille valeurObligation) {
        ValeurObligation = valeurObligation;
    }


    /**
     * @param valeurOpcvm the valeurOpcvm to set
     */
    public void setValeurOpcvm(TitreValeurPortefeuille valeurOpcvm) {
        ValeurOpcvm = valeurOpcvm;
    }


    /**
     * @param valeurAction the valeurAction to set
     */
    public void setValeurAction(TitreValeurPortefeuille valeurAction) {
        ValeurAction = valeurAction;
    }


    /**
     * Each group is a separate reference and stays null until its setter runs, so screens reading
     * a group or its list must handle null.
     */
    private TitreSynthValrLiqudt SynthValrLiqudt ;
    private TitreValeurPortefeuille ValeurOpcvm ;
    private TitreValeurPortefeuille ValeurObligation ;
    private TitreValeurPortefeuille ValeurDivers ;
    private TitreValeurPortefeuille ValeurAction ;

    // Read by the securities screens
    public String getNum() { return Num; }
    /**
     * Stores the number as given, with no format check.
     */
    public void setNum(String num) { Num = num; }
    public String getLibelle() { return Libelle; }
    public void setLibelle(String libelle) { Libelle = libelle; }
    public ParamAppelTelephone getParamTel() { return ParamTel; }
    public void setParamTel(ParamAppelTelephone paramTel) { ParamTel = paramTel; }
    public TitreSynthValrLiqudt getSynthValrLiqudt() { return SynthValrLiqudt; }
    public TitreValeurPortefeuille getValeurOpcvm() { return ValeurOpcvm; }
    public TitreValeurPortefeuille getValeurObligation() { return ValeurObligation; }
    public TitreValeurPortefeuille getValeurDivers() { return ValeurDivers; }
    public TitreValeurPortefeuille getValeurAction() { return ValeurAction; }
}
