/*
 * A Parcelable contract element where only contractId and type are required. Its label, effect
 * date, characteristic, menus and redirection may be null. Parcelize generates the parcel code
 * from these constructor properties.
 */
package fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement

import fr.lantabex.pulsar.insurancesred.domain.model.ContractMenu
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType

import android.os.Parcelable

import java.time.LocalDate

import kotlinx.parcelize.Parcelize

@Parcelize
data class InsurancesContract(
        val label: String?,
        val contractId: String,
        val effectDate: LocalDate?,
        val characteristic: String?,
        val menus: List<ContractMenu>?,
        override val type: InsuranceElementType,
        override val redirectionModel: RedirectionModel?
) : InsurancesElement(type), Parcelable
