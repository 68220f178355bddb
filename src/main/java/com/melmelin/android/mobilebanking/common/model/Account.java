/*
 * Parcelable carrier for one account and its operations, written field by field in writeToParcel
 * and read back in the same order by the private Parcel constructor, which hands the values to the
 * public constructor. CREATOR is how the Android framework rebuilds instances and arrays from a
 * Parcel.
 */
package com.melmelin.android.mobilebanking.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A favourite account as the phone sends it to the watch: the balance in whole units and formatted,
 * its labels, its identifier (rib) and its last operations.
 */
public class Account implements Parcelable {

    public String sens;
    public long accountAmount;
    public String accountBalance;
    public String user;
    public String accountNameLabel;
    public String accountShortRibLabel;
    public String outStanding;
    public String accountLabel;
    public String rib;
    public OpTypeEnum type;
    public List<Operation> operations;

    public Account(String sens, long accountAmount, String accountBalance, String accountNameLabel,
                   String accountShortRibLabel, String outStanding, String accountLabel, String rib,
                   OpTypeEnum type, List<Operation> operations) {
        this.sens = sens;
        this.accountAmount = accountAmount;
        this.accountBalance = accountBalance;
        // user is not sent through the Parcel; it is always set from accountNameLabel here, so the
        // two fields are equal after a round trip.
        this.user = accountNameLabel;
        this.accountNameLabel = accountNameLabel;
        this.accountShortRibLabel = accountShortRibLabel;
        this.outStanding = outStanding;
        this.accountLabel = accountLabel;
        this.rib = rib;
        this.type = type;
        this.operations = operations;
    }

    private Account(Parcel in) {
        // Read order must match writeToParcel exactly: a string, the long amount, six strings, the
        // enum through Java serialization, then the typed list of operations.
        this(in.readString(), in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), (OpTypeEnum) in.readSerializable(),
                in.createTypedArrayList(Operation.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sens);
        dest.writeLong(accountAmount);
        dest.writeString(accountBalance);
        dest.writeString(accountNameLabel);
        dest.writeString(accountShortRibLabel);
        dest.writeString(outStanding);
        dest.writeString(accountLabel);
        dest.writeString(rib);
        dest.writeSerializable(type);
        // A null operations list is written as a length of -1 and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(operations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
