/*
 * Shows a direct debit detail screen in a scaffold whose toolbar close icon finishes the activity.
 * The composed state starts as DetailState.Initial and is replaced by each DetailState the view
 * model emits, while other UiState values are ignored. The screen can also call start through the
 * passed reference.
 */
package fr.lantabex.pulsar.directdebit.ui.detail

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import fr.lantabex.pulsar.compose.ui.PulsarCloseIcon
import fr.lantabex.pulsar.compose.ui.PulsarScaffold
import fr.lantabex.pulsar.compose.ui.PulsarToolbar
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DetailState
import unnamed.R.string
import unnamed.UiState

class DirectDebitDetailActivity : MviActivity() {
    private val viewModel: DirectDebitDetailViewModel by viewModel()

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        setContent {
            // Remembered across recompositions but not across activity recreation, so a recreated
            // activity starts again from Initial.
            val stateHandle = remember { mutableStateOf<DetailState>(DetailState.Initial) }
            PulsarScaffold(
                topBar = {
                    PulsarToolbar(
                        title = stringResource(id = string.pulsar_directdebit_detail_toolbar_title),
                        {
                            // Close icon
                            PulsarCloseIcon { finish() }
                        },
                    )
                },
            ) {
                // Content
                DetailScreen(
                    currentState = stateHandle.value,
                    startViewModel = viewModel::start,
                )
            }
            // Listen to view model state
            viewModel.observeState(
                remember(stateHandle) {
                    { newState: UiState ->
                        if (newState is DetailState) {
                            // Writing this state recomposes DetailScreen with the new value.
                            stateHandle.value = newState
                        }
                    }
                },
            )
        }
        // Called outside the composition, so it runs once per onCreateComplete rather than on
        // every recomposition.
        viewModel.start()
    }
}
