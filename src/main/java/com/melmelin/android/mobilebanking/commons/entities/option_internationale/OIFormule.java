/*
 * Holds one formula of the option: its id, label, commitment length, counts of payments,
 * withdrawals and transfers, and several tariffs. Every value is a String, counts and tariffs
 * included, so nothing here parses or checks them, and callers must convert or format them.
 * OIParamCaisse keeps these in its formula list, and OIEligibilite.findFormuleById finds one by
 * comparing getIdFormule while ignoring case.
 */
package com.melmelin.android.mobilebanking.commons.entities.option_internationale;

import java.io.Serializable;

public class OIFormule implements Serializable {
    private String _DureeEngagement;
    /**
     * Compared ignoring case by findFormuleById, so ids that differ only in case count as the same
     * formula there.
     */
    private String _IdFormule;
    private String _Libelle;
    private String _NbPaiements;
    private String _NbRetraits;
    private String _NbVirements;
    private String _Tarif;
    private String _TarifDemarrage;
    private String _TarifDuree;
    private String _TarifJeune;

    public String getDureeEngagement() {
        return _DureeEngagement;
    }

    public String getIdFormule() {
        return _IdFormule;
    }

    public String getLibelle() {
        return _Libelle;
    }

    public String getNbPaiements() {
        return _NbPaiements;
    }

    public String getNbRetraits() {
        return _NbRetraits;
    }

    public String getNbVirements() {
        return _NbVirements;
    }

    public String getTarif() {
        return _Tarif;
    }

    public String getTarifDemarrage() {
        return _TarifDemarrage;
    }

    public String getTarifDuree() {
        return _TarifDuree;
    }

    public String getTarifJeune() {
        return _TarifJeune;
    }

    public void setDureeEngagement(String dureeEngagement) {
        _DureeEngagement = dureeEngagement;
    }

    public void setIdFormule(String idFormule) {
        _IdFormule = idFormule;
    }

    public void setLibelle(String libelle) {
        _Libelle = libelle;
    }

    public void setNbPaiements(String nbPaiements) {
        _NbPaiements = nbPaiements;
    }

    public void setNbRetraits(String nbRetraits) {
        _NbRetraits = nbRetraits;
    }

    public void setNbVirements(String nbVirements) {
        _NbVirements = nbVirements;
    }

    public void setTarif(String tarif) {
        _Tarif = tarif;
    }

    public void setTarifDemarrage(String tarifDemarrage) {
        _TarifDemarrage = tarifDemarrage;
    }

    public void setTarifDuree(String tarifDuree) {
        _TarifDuree = tarifDuree;
    }

    public void setTarifJeune(String tarifJeune) {
        _TarifJeune = tarifJeune;
    }
}
