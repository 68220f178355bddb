/*
 * Parcelable holder for the customer and their accounts, flattened by writeToParcel and restored
 * in the same field order by the private Parcel constructor; each Account in the list is written
 * through its own writeToParcel.
 */
package com.melmelin.android.mobilebanking.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What the watch shows of the customer: name, unread messages, the green and red balance limits
 * of the watch settings, and the favourite accounts.
 */
public class User implements Parcelable {

    public String lastName;
    public String firstName;
    public String iban;
    public int nbMessages;
    /**
     * Boxed Long so a limit can be absent; writeValue and readValue carry null through the Parcel,
     * which writeLong could not.
     */
    public Long limitGreen;
    public Long limitRed;
    public List<Account> accounts;

    public User(String lastName, String firstName, String iban, int nbMessages, Long limitGreen, Long limitRed,
                List<Account> accounts) {
        this.lastName = lastName;
        this.firstName = firstName;
        this.iban = iban;
        this.nbMessages = nbMessages;
        this.limitGreen = limitGreen;
        this.limitRed = limitRed;
        this.accounts = accounts;
    }

    private User(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), (Long) in.readValue(null),
                (Long) in.readValue(null), in.createTypedArrayList(Account.CREATOR));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeString(iban);
        dest.writeInt(nbMessages);
        dest.writeValue(limitGreen);
        dest.writeValue(limitRed);
        dest.writeTypedList(accounts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the names, the message count and the number of accounts, 0 when the list is
        // null, leaving out iban, limits and account details.
        return "User{" + lastName + " " + firstName + ", messages=" + nbMessages + ", accounts="
                + (accounts == null ? 0 : accounts.size()) + "}";
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
