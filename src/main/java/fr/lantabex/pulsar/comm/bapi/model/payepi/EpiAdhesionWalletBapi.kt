/*
 * Describes a wallet: its id, label and public key, plus a list of payment means that each carry
 * their own key. Any field may be null, the list included.
 */
package fr.lantabex.pulsar.comm.bapi.model.payepi

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class EpiAdhesionWalletBapi @JsonCreator
constructor (
        @JsonProperty(value = "walletId")
        val walletId: String? = null,
        @JsonProperty(value = "walletLabel")
        val walletLabel: String? = null,
        @JsonProperty(value = "walletPublicKey")
        val walletPublicKey: EpiPublicKeyBapi? = null,
        @JsonProperty(value = "paymentMeans")
        val paymentMeans: List<EpiPayementMeansKeyBapi>? = null
)
