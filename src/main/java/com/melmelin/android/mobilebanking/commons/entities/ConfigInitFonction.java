/*
 * Describes one function's availability as sent in the startup configuration: its server name,
 * availability flag, availability date, message and state. getFunction passes the stored name,
 * null if it was never set, to FunctionName.fromServerName and returns what that gives.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ConfigInitFonction implements Serializable {

    private static final long serialVersionUID = -8176270596186574248L;

    private String Name = null;
    /**
     * Boxed Booleans start null, so an absent value stays distinct from false; unboxing them to
     * boolean while null throws NullPointerException.
     */
    private Boolean IsDisponible = null;
    private String DateDispo = null;
    private String Message = null;
    private Boolean Etat = null;

    public void setEtat(Boolean etat) {
        Etat = etat;
    }

    /**
     * @return le nom de la fonction
     */
    public FunctionName getFunction() {
        return FunctionName.fromServerName(Name);
    }


    public void setName(String nom) {
        Name = nom;
    }

    public Boolean getIsDisponible() {
        return IsDisponible;
    }

    public String getName() {
        return Name;
    }

    public String getDateDispo() {
        return DateDispo;
    }

    public void setIsDisponible(Boolean disponible) {
        IsDisponible = disponible;
    }


    public Boolean getEtat() {
        return Etat;
    }


    public void setDateDispo(String dateDispo) {
        DateDispo = dateDispo;
    }


    public void setMessage(String message) {
        Message = message;
    }
}
