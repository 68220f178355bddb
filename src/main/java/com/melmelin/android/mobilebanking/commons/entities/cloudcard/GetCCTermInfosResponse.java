/*
 * Response, built on RetourObject, carrying a cloud card terminal id and PAN as strings; both are
 * null until set.
 */
package com.melmelin.android.mobilebanking.commons.entities.cloudcard;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class GetCCTermInfosResponse extends RetourObject {
    private String idTerm;
    private String panCC;

    public String getIdTerm() {
        return idTerm;
    }

    public String getPanCC() {
        return panCC;
    }

    public void setIdTerm(String idTerm) {
        this.idTerm = idTerm;
    }

    public void setPanCC(String panCC) {
        this.panCC = panCC;
    }
}
