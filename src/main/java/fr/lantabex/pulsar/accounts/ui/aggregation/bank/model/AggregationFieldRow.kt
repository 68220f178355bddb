package fr.lantabex.pulsar.accounts.ui.aggregation.bank.model

import fr.lantabex.pulsar.accounts.domain.model.AggregationField

/**
 * A field of a bank's sign-in form: the name it is sent under and the label it shows.
 */
sealed class AggregationFieldRow(val fieldName: String, val label: String) {

    /** A typed value; a password's is hidden. */
    class Text(fieldName: String, label: String, val isPassword: Boolean) : AggregationFieldRow(fieldName, label)

    /** A date, picked in a calendar. */
    class Date(fieldName: String, label: String) : AggregationFieldRow(fieldName, label)
}

/**
 * The rows of the fields the server asks for; hidden ones are left out. A field's content type
 * "date" (in its regular expression's place) makes a date row.
 */
fun List<AggregationField>.toFieldRows(): List<AggregationFieldRow> = filter { it.isHidden != true && it.name != null }.map {
    val label = it.displayName ?: it.name.orEmpty()
    if (it.regularExpression == "date") AggregationFieldRow.Date(it.name.orEmpty(), label)
    else AggregationFieldRow.Text(it.name.orEmpty(), label, it.isPassword == true)
}
