/*
 * Identifies the source of a transaction by card number, optional instruction and transaction
 * number, and carries it across Android parcels, with displayName giving the card number. The
 * Parcel constructor reads the three fields in the order writeToParcel writes them, and CREATOR
 * sends parcel reads to that constructor. Equality and hashing use all three fields.
 */
package fr.lantabex.pulsar.accounts.domain.model

import android.os.Parcel
import android.os.Parcelable

class GlobalOperationSource(val panId: String,
                            val instructionId: String?,
                            val transactionId: Int
) : TransactionsSource() {
    override val displayName: String get() = panId

    /** The card of the operation can still pay: the sources carry no blocked card. */
    val isCardActive: Boolean get() = true
    /**
     * Reads must follow the writeToParcel order; a null pan string is replaced by a default so
     * panId stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(panId)
        parcel.writeString(instructionId)
        parcel.writeInt(transactionId)
    }

    companion object CREATOR : Parcelable.Creator<GlobalOperationSource> {
        override fun createFromParcel(parcel: Parcel): GlobalOperationSource {
            return GlobalOperationSource(parcel)
        }

        override fun newArray(size: Int): Array<GlobalOperationSource?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GlobalOperationSource) return false
        return panId == other.panId && instructionId == other.instructionId && transactionId == other.transactionId
    }

    /**
     * Equals accumulating 31 * result over panId, instructionId (null as 0) and transactionId, so
     * equal sources hash equally.
     */
    override fun hashCode(): Int = 31 * 31 * panId.hashCode() + 31 * (instructionId?.hashCode() ?: 0) + transactionId

    override fun toString() = "GlobalOperationSource(panId=$panId, instructionId=$instructionId, transactionId=$transactionId)"
}
