/*
 * Holds one Cloud Card transaction as decoded from JSON by Gson, which fills each field by
 * reflection from the JSON key named in its annotation; the class gives read access only, through
 * getters. Any key missing from the JSON leaves its field null, so callers must allow null from
 * every getter.
 */
package com.melmelin.android.mobilebanking.cloudcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionCloudCard {

    @Expose
    @SerializedName("montant")
    private Double amount;

    @Expose
    @SerializedName("devise")
    private String currency;

    @Expose
    @SerializedName("commercant")
    private String merchant;

    @Expose
    @SerializedName("type_Fonct")
    private String functionalType;

    @Expose
    @SerializedName("ops_Type")
    private String opsType;

    @Expose
    @SerializedName("ops_Id")
    private String opsId;

    @Expose
    @SerializedName("ops_Iban")
    private String iban;

    @Expose
    @SerializedName("ops_Nomben")
    private String opsNumber;

    @Expose
    @SerializedName("origine")
    private String origin;

    @Expose
    @SerializedName("gene_L1")
    private String genericLine1;

    @Expose
    @SerializedName("gene_L2")
    private String genericLine2;

    @Expose
    @SerializedName("gene_L3")
    private String genericLine3;

    @Expose
    @SerializedName("gene_L4")
    private String genericLine4;

    @Expose
    @SerializedName("gene_L5")
    private String genericLine5;

    @Expose
    @SerializedName("pays")
    private String country;

    @Expose
    @SerializedName("type_Dossier")
    private String fileType;

    public String getMerchant() {
        return merchant;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGenericLine1() {
        return genericLine1;
    }

    public String getGenericLine2() {
        return genericLine2;
    }

    public String getGenericLine3() {
        return genericLine3;
    }

    public String getGenericLine4() {
        return genericLine4;
    }

    public String getGenericLine5() {
        return genericLine5;
    }

    public Double getAmount() {
        return amount;
    }

    public String getIban() {
        return iban;
    }

    public String getOpsId() {
        return opsId;
    }

    public String getOpsNumber() {
        return opsNumber;
    }

    public String getOpsType() {
        return opsType;
    }

    public String getOrigin() {
        return origin;
    }

    public String getCountry() {
        return country;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFunctionalType() {
        return functionalType;
    }
}
