package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Fields noted as applying to transfer operations stay null unless set, so readers must allow null
 * whatever TypeOp holds.
 */
public class DetailOpSepa extends RetourObject implements Serializable{
    private static final long serialVersionUID = -4517828748975552108L;
    private String InfoOp ;//:Les informations de l’opération
    private String RefDo ;//   :Référence du DO
    private String RefBancaireOp ;//    :Identifiant de l’opération
    private String IdentDo ;//     :Cet identifiant identifie le DO, cette identification est différente en fonction du scheme (SEPA ou INT)
    private String IdentBenefFinal ;//     :Correspond à l’identification du Benef Final, cette identification est différente en fonction du scheme (SEPA ou INT)
    private String NomDo ;//  : Nom du DO
    private String NomBenefFinal ;//   :Correspond au nom du bénéficiaire final
    private String NomBeneficiaire ;//     :Opération de transfert, nom du Benef final
    /**
     * Stored as given, with no format check.
     */
    private String IbanBeneficiaire ;//    :Opération de transfert, Iban Benef final
    private String IdentBeneficiaire ;//   : Opération de transfert, identification Benef
    /**
     * Any string is accepted; the two kinds noted here are not checked.
     */
    private String TypeOp ;//     : Type d’opération (prélèvement ou transfert)
    /**
     * Keeps the caller's Date object rather than a copy, so later mutation of it shows here.
     */
    private Date DateRegVal ;     //  :Date de réglement valeur de l’opération (type Date)
    /**
     * Null when no rejection reason has been set.
     */
    private String MotifRejet ;   // :Libellé du motif de rejet, pour le moment s’il y a un rejet le message affichage erreur Server
    /**
     * The Init variants are kept apart from IdentDo and NomDo. The setters for one never change
     * the other.
     */
    private String IdentDoInit;
    private String NomDoInit;

    public DetailOpSepa(){

    }

    public void setDateRegVal(Date dateRegVal) {
        DateRegVal = dateRegVal;
    }



    public void setIbanBeneficiaire(String ibanBeneficiaire) {
        IbanBeneficiaire = ibanBeneficiaire;
    }



    public String getNomBeneficiaire() {
        return NomBeneficiaire;
    }


    public void setIdentBeneficiaire(String identBeneficiaire) {
        IdentBeneficiaire = identBeneficiaire;
    }

    public void setIdentDo(String identDo) {
        IdentDo = identDo;
    }

    public void setIdentDoInit(String identDoInit) {
        IdentDoInit = identDoInit;
    }

    public void setInfoOp(String infoOp) {
        InfoOp = infoOp;
    }

    public void setMotifRejet(String motifRejet) {
        MotifRejet = motifRejet;
    }

    public void setNomBenefFinal(String nomBenefFinal) {
        NomBenefFinal = nomBenefFinal;
    }

    public void setNomBeneficiaire(String nomBeneficiaire) {
        NomBeneficiaire = nomBeneficiaire;
    }

    public void setNomDo(String nomDo) {
        NomDo = nomDo;
    }

    public void setNomDoInit(String nomDoInit) {
        NomDoInit = nomDoInit;
    }

    public void setRefBancaireOp(String refBancaireOp) {
        RefBancaireOp = refBancaireOp;
    }

    public void setRefDo(String refDo) {
        RefDo = refDo;
    }

    public void setTypeOp(String typeOp) {
        TypeOp = typeOp;
    }


    public String getInfoOp() {
        return InfoOp;
    }

    public void setIdentBenefFinal(String identBenefFinal) {
        IdentBenefFinal = identBenefFinal;
    }

    /**
     * The beneficiary and the operation's information under the names of the history screen.
     */
    public String getBeneficiary() {
        return NomBeneficiaire;
    }

    public String getLabel() {
        return InfoOp;
    }
}
