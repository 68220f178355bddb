/*
 * A transactions source for one account, sent through a Parcel as its two ids in a fixed order.
 */
package fr.lantabex.pulsar.accounts.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AccountSource(val accountId: String, val transferAccountId: String) : TransactionsSource() {

    /**
     * The account id doubles as the display name.
     */
    override val displayName: String get() = accountId

    /**
     * Reads the ids in the order writeToParcel writes them; a null read becomes an empty string,
     * so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(transferAccountId)
    }

    companion object CREATOR : Parcelable.Creator<AccountSource> {
        override fun createFromParcel(parcel: Parcel): AccountSource {
            return AccountSource(parcel)
        }

        override fun newArray(size: Int): Array<AccountSource?> {
            return arrayOfNulls(size)
        }
    }
}
