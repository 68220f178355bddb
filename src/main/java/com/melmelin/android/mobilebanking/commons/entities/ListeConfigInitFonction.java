/*
 * Holds the startup configuration from the server: a list of ConfigInitFonction entries, an
 * authentication public key string, and two message texts stored in MessageFerme and
 * MessageDispoFuture. Each field stays null until its setter runs, and each getter returns the
 * stored reference unchanged.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeConfigInitFonction extends RetourObject implements
        Serializable
{
    private static final long serialVersionUID = 3495383773492430505L;
    private ArrayList<ConfigInitFonction> ListConfigInitFonction;
    /**
     * Stored exactly as received; this class neither parses nor checks the key text.
     */
    private String mAuthenticationPublicKey;
    private String MessageFerme;
    private String MessageDispoFuture;

    public ListeConfigInitFonction()
    {
    }

    public void setListConfigInitFonction(ArrayList<ConfigInitFonction> aConfigInitFonc)
    {
        this.ListConfigInitFonction = aConfigInitFonc;
    }

    public void setAuthenticationPublicKey(String authenticationPublicKey)
    {
        mAuthenticationPublicKey = authenticationPublicKey;
    }

    public ArrayList<ConfigInitFonction> getListConfigInitFonction()
    {
        return ListConfigInitFonction;
    }
    public void setMessageFerme(String messageFerme) {
        MessageFerme = messageFerme;
    }

    public String getMessageFerme() {
        return MessageFerme;
    }
    public String getAuthenticationPublicKey() {
        return mAuthenticationPublicKey;
    }

    public void setMessageDispoFuture(String messageDispoFuture) {
        MessageDispoFuture = messageDispoFuture;
    }

    public String getMessageDispoFuture() {
        return MessageDispoFuture;
    }
}
