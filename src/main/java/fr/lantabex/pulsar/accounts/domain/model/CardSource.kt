/*
 * Names a card as a transaction source and lets it cross Android component boundaries as a
 * Parcelable.
 */
package fr.lantabex.pulsar.accounts.domain.model

import android.os.Parcel
import android.os.Parcelable

data class CardSource(val pfmId: String, val cardId: String) : TransactionsSource() {

    /**
     * Reads in the order writeToParcel writes, pfmId then cardId; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override val displayName: String
        get() = pfmId

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pfmId)
        parcel.writeString(cardId)
    }

    /**
     * Android finds this creator through the CREATOR name; it rebuilds instances with the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<CardSource> {
        override fun createFromParcel(parcel: Parcel): CardSource {
            return CardSource(parcel)
        }

        override fun newArray(size: Int): Array<CardSource?> {
            return arrayOfNulls(size)
        }
    }
}
