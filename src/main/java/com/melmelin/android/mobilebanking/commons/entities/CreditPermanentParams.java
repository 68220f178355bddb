/*
 * Carries the revolving credit settings: the legal notice text, two phone call parameter sets
 * (contact and financing) and the DTS management block, alongside the return data inherited from
 * RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class CreditPermanentParams extends RetourObject implements Serializable{
    private static final long serialVersionUID = 4019394404912125195L;

    private String MentionsLegales;
    /**
     * The contact and financing phone settings are separate ParamAppelTelephone instances, each
     * with its own setter.
     */
    private ParamAppelTelephone ParamsTelContact;
    private ParamAppelTelephone ParamsTelFinancement;
    private CreditPermanentGestionDTS GestionDTS;

    public void setParamsTelContact(ParamAppelTelephone paramsTelContact) {
        ParamsTelContact = paramsTelContact;
    }

    public void setParamsTelFinancement(ParamAppelTelephone paramsTelFinancement) {
        ParamsTelFinancement = paramsTelFinancement;
    }

    public void setMentionsLegales(String mentionsLegales) {
        MentionsLegales = mentionsLegales;
    }


    public ParamAppelTelephone getParamsTelContact() {
        return ParamsTelContact;
    }


    public void setGestionDTS(CreditPermanentGestionDTS gestionDTS) {
        GestionDTS = gestionDTS;
    }


    public String getMentionsLegales() {
        return MentionsLegales;
    }
}
