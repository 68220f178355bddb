/*
 * Draws the detail view from the state the detail view model publishes, inside one padded column:
 * nothing for the initial state, a loading text, an error text with a retry button, or the
 * content. The screen holds no state of its own, so each new state redraws it entirely from the
 * state's direct debit and its mandate history.
 */
package fr.lantabex.pulsar.directdebit.ui.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import unnamed.DetailState
import unnamed.R
import unnamed.shownAmount
import unnamed.shownDate

/**
 * The direct debit, its creditor and mandate, and the direct debits made under the mandate; on an
 * error, a button that starts the loading again.
 */
@Composable
fun DetailScreen(currentState: DetailState, startViewModel: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        when (currentState) {
            is DetailState.Initial -> Unit
            is DetailState.Loading -> Text(stringResource(R.string.loading_message))
            is DetailState.Error -> {
                Text(stringResource(R.string.pulsar_directdebit_detail_error))
                // The button only calls the passed startViewModel callback; whatever that runs
                // decides how the loading starts again.
                Button(onClick = startViewModel) { Text(stringResource(R.string.pulsar_directdebit_detail_retry)) }
            }
            is DetailState.Content -> with(currentState.directDebit) {
                Text(creditor, fontWeight = FontWeight.Bold)
                Text(label)
                // Date and amount share one line, separated by two spaces, both formatted by the
                // shownDate and shownAmount helpers.
                Text("${shownDate()}  ${shownAmount()}")
                // The string resource receives creditor, then mandateId, as its two format
                // arguments.
                Text(stringResource(R.string.pulsar_directdebit_section, creditor, mandateId))
                Text(stringResource(R.string.pulsar_directdebit_detail_history), fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp))
                // One line per history entry, in the order the state's history list holds them; an
                // empty history leaves only the heading.
                currentState.history.forEach { Text("${it.shownDate()}  ${it.label}  ${it.shownAmount()}") }
            }
        }
    }
}
