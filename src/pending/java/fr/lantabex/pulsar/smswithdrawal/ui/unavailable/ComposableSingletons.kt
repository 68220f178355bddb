/*
 * Holds three composable lambdas created once as fields of a singleton object. The first is a
 * top-bar action slot, and the second is a top bar that reuses that slot. The third draws the
 * unavailable screen with fixed string resources, no-op callbacks and loading switched on.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.unavailable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.lantabex.pulsar.compose.ui.TopAppBarActionButton
import fr.lantabex.pulsar.compose.ui.TopAppBarNeo
import fr.lantabex.pulsar.smswithdrawal.R

internal object ComposableSingletons {
    object SmsWithdrawalUnavailableScreenKt {
        val topAppBarActionsLambda: @Composable() (RowScope.() -> Unit) =
            @Composable {
                TopAppBarActionButton({})
            }
        /**
         * Renders a top app bar titled by R.string.X, with topAppBarActionsLambda as its actions
         * slot.
         */
        val unavailableMessageLambda: @Composable() (() -> Unit) =
            @Composable {
                TopAppBarNeo(stringResource(R.string.X),
                    actions = topAppBarActionsLambda
                )
            }
        /**
         * The padding argument is not passed on. The screen gets three message ids in the order
         * shown and always shows its loading state.
         */
        val bodyContentLambda: @Composable() ((PaddingValues) -> Unit) =
            @Composable {
                SmsWithdrawalUnavailableScreen(
                    messageResIds = intArrayOf(
                        R.string.Y,
                        R.string.a0,
                        R.string.Z
                    ),
                    descriptionResId = R.string.b0,
                    onStopSmsWithdrawalClick = {},
                    onBackClick = {},
                    isLoading = true
                )
            }
    }
}
