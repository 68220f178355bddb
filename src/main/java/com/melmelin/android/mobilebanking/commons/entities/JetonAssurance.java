/*
 * Carries one token string from a server reply, alongside the return code and label inherited from
 * RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class JetonAssurance extends RetourObject implements Serializable
{

    private String jeton;

    public String getJeton() {
        return jeton;
    }

    public void setJeton(String jeton) {
        this.jeton = jeton;
    }
}
