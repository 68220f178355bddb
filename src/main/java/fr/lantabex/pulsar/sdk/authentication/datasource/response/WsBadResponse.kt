/*
 * Mutable holder for four required string fields, compared by value as a data class.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.response

data class WsBadResponse(
    var libelleRetour: String,
    var codeRetour: String,
    var codeCaisse: String,
    var numeroPersonne: String
)
