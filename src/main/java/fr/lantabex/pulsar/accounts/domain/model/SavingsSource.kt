/*
 * Identifies a savings transfer as a transaction source by its account id and transfer id, and
 * carries it across Android parcels. The Parcel constructor reads both strings in the order
 * writeToParcel writes them, and CREATOR sends parcel reads to that constructor. displayName is
 * the account id.
 */
package fr.lantabex.pulsar.accounts.domain.model

import android.os.Parcel
import android.os.Parcelable

class SavingsSource(
    val accountId: String,
    val transferSavingsId: String
) : TransactionsSource() {
    override val displayName: String get() = accountId
    /**
     * Reading in a different order would swap the two ids; null strings are replaced by a default
     * so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(transferSavingsId)
    }

    companion object CREATOR : Parcelable.Creator<SavingsSource> {
        override fun createFromParcel(parcel: Parcel): SavingsSource {
            return SavingsSource(parcel)
        }

        override fun newArray(size: Int): Array<SavingsSource?> {
            return arrayOfNulls(size)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SavingsSource) return false

        return accountId == other.accountId && transferSavingsId == other.transferSavingsId
    }

    /**
     * Combines both ids, the fields equals compares, so equal sources hash equally.
     */
    override fun hashCode(): Int {
        return 31 * accountId.hashCode() + transferSavingsId.hashCode()
    }

    override fun toString() = "SavingsSource(accountId=$accountId, transferSavingsId=$transferSavingsId)"

}
