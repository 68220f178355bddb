/*
 * Turns an authenticate-realm response into domain objects: a bank list parsed from the JSON
 * dropdown string of the first required parameter, and a field list copied one-to-one from every
 * required parameter. Both functions read data.requiredParameters, but a missing list gives no
 * banks in one and null in the other.
 */
package fr.lantabex.pulsar.accounts.datasource.mappers.aggregation

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.accounts.domain.model.Bank
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateRealmResponseRootMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.DropdownDataMeniga

fun AuthenticateRealmResponseRootMeniga.toBankList(): List<Bank> {
    // Only the first parameter's dropDownValues is used, and a null list, empty list or null value
    // yields no banks.
    val listDropdownString = data.requiredParameters?.firstOrNull()?.dropDownValues
        ?: return emptyList()
    // Malformed JSON makes readValue throw, and nothing here catches it.
    val listDropdownValue: List<DropdownDataMeniga> =
        ObjectMapper().readValue(listDropdownString, object : TypeReference<List<DropdownDataMeniga>>() {})
    // A null Name or Value becomes empty, so the filter drops that entry; for example, {Name:"X",
    // Value:null} produces no bank.
    return listDropdownValue.map { dropdownData ->
        Bank(dropdownData.Name.orEmpty(), dropdownData.Value.orEmpty())
    }.filter { it.name.isNotEmpty() && it.code.isNotEmpty() }
}

fun AuthenticateRealmResponseRootMeniga.toFieldList(): List<AggregationField>? {
    val requiredParameters = data.requiredParameters
        ?: return null

    return requiredParameters.map {
        AggregationField(
            it.name,
            it.displayName,
            it.regularExpression,
            it.minLength,
            it.maxLength,
            it.isPassword,
            it.isHidden,
            it.isDropDown,
            it.dropDownValues,
            it.parentId,
            it.canSave,
            it.isEncrypted,
            it.isIdentity,
            it.authenticationUrl
        )
    }
}
