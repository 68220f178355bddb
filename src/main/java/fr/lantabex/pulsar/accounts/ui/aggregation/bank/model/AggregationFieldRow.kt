package fr.lantabex.pulsar.accounts.ui.aggregation.bank.model

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.accounts.domain.model.AggregationField
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.DropdownDataMeniga

/**
 * A field of a bank's sign-in form: the name it is sent under and the label it shows.
 */
sealed class AggregationFieldRow(val fieldName: String, val label: String) {

    /** A typed value; a password's is hidden. */
    class Text(fieldName: String, label: String, val isPassword: Boolean) : AggregationFieldRow(fieldName, label)

    /** A date, picked in a calendar. */
    class Date(fieldName: String, label: String) : AggregationFieldRow(fieldName, label)

    /** One of the [choices] (their names and values), such as the bank to add. */
    class Choice(fieldName: String, label: String, val choices: List<DropdownDataMeniga>) : AggregationFieldRow(fieldName, label)
}

/**
 * The rows of the fields the server asks for; hidden ones are left out. A drop-down's values come
 * as one JSON string of names and values; a field's content type "date" (in its regular
 * expression's place) makes a date row.
 */
fun List<AggregationField>.toFieldRows(): List<AggregationFieldRow> = filter { it.isHidden != true && it.name != null }.map {
    val label = it.displayName ?: it.name.orEmpty()
    when {
        it.isDropDown == true -> AggregationFieldRow.Choice(it.name.orEmpty(), label,
            ObjectMapper().readValue(it.dropDownValues ?: "[]", object : TypeReference<List<DropdownDataMeniga>>() {}))
        it.regularExpression == "date" -> AggregationFieldRow.Date(it.name.orEmpty(), label)
        else -> AggregationFieldRow.Text(it.name.orEmpty(), label, it.isPassword == true)
    }
}
