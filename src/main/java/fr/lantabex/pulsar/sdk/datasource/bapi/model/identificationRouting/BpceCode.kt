/*
 * Lists five values, each tied to a string code that findBpceCode compares exactly.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

enum class BpceCode(val code: String) {
    Private("1"),
    Professional("2"),
    ProtectedPerson("3"),
    PublicSector("4"),
    Corporation("5")
}
