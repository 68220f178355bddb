/*
 * Parcelable holder for a transfer's five strings, all set in the constructor with no setters.
 * writeToParcel and the private Parcel constructor use the constructor's parameter order, so a new
 * field must be added at the same place in all three.
 */
package com.melmelin.android.mobilebanking.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A transfer chosen on the watch between two favourite accounts: the credited account first (the
 * phone passes compteEmetteur as ExecuteVirementAld's credit account), then the debited one, their
 * labels, and the amount as text.
 */
public class Virement implements Parcelable {

    private String compteEmetteur;
    private String compteDestinataire;
    private String libelleCompteCredit;
    private String libelleCompteDebit;
    /**
     * The amount is kept as text exactly as given; nothing here parses or checks it.
     */
    private String montant;

    public Virement(String compteEmetteur, String compteDestinataire, String libelleCompteCredit,
                    String libelleCompteDebit, String montant) {
        this.compteEmetteur = compteEmetteur;
        this.compteDestinataire = compteDestinataire;
        this.libelleCompteCredit = libelleCompteCredit;
        this.libelleCompteDebit = libelleCompteDebit;
        this.montant = montant;
    }

    private Virement(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Getters cover four of the five fields; libelleCompteDebit travels only through the Parcel.
     */
    public String getCompteDestinataire() {
        return compteDestinataire;
    }

    public String getCompteEmetteur() {
        return compteEmetteur;
    }

    public String getLibelleCompteCredit() {
        return libelleCompteCredit;
    }

    public String getMontant() {
        return montant;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(compteEmetteur);
        dest.writeString(compteDestinataire);
        dest.writeString(libelleCompteCredit);
        dest.writeString(libelleCompteDebit);
        dest.writeString(montant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Virement> CREATOR = new Parcelable.Creator<Virement>() {
        public Virement createFromParcel(Parcel in) {
            return new Virement(in);
        }

        public Virement[] newArray(int size) {
            return new Virement[size];
        }
    };
}
