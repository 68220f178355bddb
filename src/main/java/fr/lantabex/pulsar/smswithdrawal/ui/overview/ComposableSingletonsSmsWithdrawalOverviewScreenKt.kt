package fr.lantabex.pulsar.smswithdrawal.ui.overview

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.lantabex.pulsar.compose.ui.TopAppBarActionButton
import fr.lantabex.pulsar.compose.ui.TopAppBarNeo
import fr.lantabex.pulsar.smswithdrawal.R

/**
 * Each lambda is built once when the object initialises, so every caller shares the same instance
 * rather than creating a new one on each composition.
 */
internal object ComposableSingletonsSmsWithdrawalOverviewScreenKt {
    // Top bar with the overview title and an action that does nothing
    val topBar: @Composable () -> Unit = {
        TopAppBarNeo(stringResource(R.string.l)) {
            TopAppBarActionButton({})
        }
    }

    // Screen body in its inactive state, with no-op callback
    val content: @Composable (PaddingValues) -> Unit = {
        SmsWithdrawalOverViewScreen(SmsWithdrawalOverviewState.Innactive, {})
    }
}
