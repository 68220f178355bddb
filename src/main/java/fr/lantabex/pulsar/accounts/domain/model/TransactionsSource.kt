package fr.lantabex.pulsar.accounts.domain.model

import android.os.Parcelable

/**
 * Represents the source of the [Transaction]s list
 */
sealed class TransactionsSource : Parcelable {
    abstract val displayName: String

    /**
     * Zero declares no file descriptors; subclasses inherit this unless they override it.
     */
    override fun describeContents(): Int = 0
}
