package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

/**
 * Operation detail made of plain strings stored as given. Every field is null until set.
 */
public class DetailOpSdd extends RetourObject implements Serializable {

    private String InfoOpe ;//  :Les informations de l’opération
    private String RefDo ;//    :Référence du DO
    private String RefMandat ;
    private String IdentDo;//  :Cet identifiant identifie le DO, cette identification est différente en fonction du scheme (SEPA ou INT)
    private String IdentBenefFinal ;//  :Correspond à l’identification du Benef Final, cette identification est différente en fonction du scheme (SEPA ou INT)
    private String NomDo ;//   :Nom du DO
    private String NomBenefFinal ;//   :Correspond au nom du bénéficiaire final
    /**
     * The setter does not restrict this to the two listed values; any string is stored.
     */
    private String TypePaiement ; // :Le type de paiement peut avoir la valeur : PONCTUEL OU RECURRENT
    /**
     * The listed statuses are not enforced either, so any string is kept.
     */
    private String StatutDossier ; // :Statut du dossier : NOUVEAU, ou PERDU
    /**
     * IdentDoInit and NomDoInit are separate from IdentDo and NomDo. Setting one pair never
     * changes the other.
     */
    private String IdentDoInit;
    private String NomDoInit;
    private String CodePaysDo;




    public DetailOpSdd(){

    }


    //getters
    public String getIdentDo() {
        return IdentDo;
    }

    public String getInfoOpe() {
        return InfoOpe;
    }


    public String getNomDo() {
        return NomDo;
    }

    //setters





    public void setIdentDoInit(String identDoInit) {
        IdentDoInit = identDoInit;
    }


    public void setInfoOpe(String infoOpe) {
        InfoOpe = infoOpe;
    }


    public void setNomBenefFinal(String nomBenefFinal) {
        NomBenefFinal = nomBenefFinal;
    }


    public void setNomDo(String nomDo) {
        NomDo = nomDo;
    }


    public void setNomDoInit(String nomDoInit) {
        NomDoInit = nomDoInit;
    }


    public void setRefDo(String refDo) {
        RefDo = refDo;
    }


    public void setRefMandat(String refMandat) {
        RefMandat = refMandat;
    }


    public void setStatutDossier(String statutDossier) {
        StatutDossier = statutDossier;
    }


    public void setTypePaiement(String typePaiement) {
        TypePaiement = typePaiement;
    }




    public void setCodePaysDo(String codePaysDo) {
        CodePaysDo = codePaysDo;
    }


    public void setIdentBenefFinal(String identBenefFinal) {
        IdentBenefFinal = identBenefFinal;
    }


    public void setIdentDo(String identDo) {
        IdentDo = identDo;
    }

    /**
     * The creditor (the order giver of a direct debit), its identifier and the operation's
     * information under the names of the history screen.
     */
    public String getCreditorName() {
        return NomDo;
    }

    public String getCreditorId() {
        return IdentDo;
    }

    public String getLabel() {
        return InfoOpe;
    }
}
