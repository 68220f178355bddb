package fr.lantabex.pulsar.insurancesred.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents a contract menu.
 */
@Parcelize
data class ContractMenu(
    val label: String,
    override val redirectionModel: RedirectionModel
) : Redirection, Parcelable
