/*
 * Shows the SMS withdrawal overview and sends the user on from it according to the state the view
 * model publishes. On creation the activity reads the display-only flag from its intent and hands
 * it to the view model. It then draws a Compose template whose body switches on a locally held
 * state, which starts as Innactive until an observed state replaces it. Each navigation helper
 * opens the next screen and then finishes this activity, so the overview does not remain behind
 * it. An Inneligible effect from the view model leads to the not-eligible screen.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.overview

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import fr.lantabex.pulsar.compose.ui.CloseButton
import fr.lantabex.pulsar.compose.ui.Loader
import fr.lantabex.pulsar.compose.ui.PSLPulseTemplate
import fr.lantabex.pulsar.compose.ui.TopAppBarNeo
import fr.lantabex.pulsar.compose.ui.rememberLoaderState
import fr.lantabex.pulsar.sdk.ui.mvi.MviActivity
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit
import fr.lantabex.pulsar.smswithdrawal.ui.controller.SmsWithdrawalIntentHelper
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openEulaValidation
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openFeatureNotActivatedUnavailable
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openMain
import fr.lantabex.pulsar.smswithdrawal.ui.controller.openUserNotEligibleUnavailable
import fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation.SmsWithdrawalEulaValidationTypeEnum
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SmsWithdrawalOverviewActivity : MviActivity() {
    private val viewModel by viewModel<SmsWithdrawalOverviewViewModel>()

    private fun navigateToInneligible() {
        openUserNotEligibleUnavailable()
        finish()
    }

    private fun navigateToWithdrawal(smsWithdrawalInit: SmsWithdrawalInit) {
        openMain(
            smsWithdrawalInit = smsWithdrawalInit,
        )
        finish()
    }

    private fun goToSmsWithdrawalUnactivable() {
        openFeatureNotActivatedUnavailable()
        finish()
    }

    private fun openEULA() {
        openEulaValidation(
            validationType = SmsWithdrawalEulaValidationTypeEnum.Activation,
        )
        finish()
    }

    override fun onCreateComplete(savedInstanceState: Bundle?) {
        // initView runs before setContent, so the view model already has the display-only flag
        // when the state observers are attached.
        viewModel.initView(
            isOnlyDisplayMod = with(SmsWithdrawalIntentHelper) { intent.isOnlyDisplayMode() }
        )

        setContent {
            // Until the view model's first state arrives, the first frames show the inactive
            // screen with the EULA action; remember keeps the value across recompositions but not
            // across activity recreation.
            var state by remember {
                mutableStateOf<SmsWithdrawalOverviewState>(
                    SmsWithdrawalOverviewState.Innactive
                )
            }
            val loaderState = rememberLoaderState()

            PSLPulseTemplate(header = {
                TopAppBarNeo(
                    stringResource(R.string.sms_withdrawal_overview_title),
                    actions = {
                        CloseButton { finish() }
                    }
                )
            },
                loader = {
                    Loader(loaderState)
                },
                content = {
                    when (state) {
                        is SmsWithdrawalOverviewState.Loading -> loaderState.show()
                        is SmsWithdrawalOverviewState.Active -> {
                            loaderState.hide()
                            // A delegated var cannot be smart cast, so the explicit cast is
                            // needed; inside this block, isDisplayMod and smsWithdrawalInit are
                            // read from the Active state.
                            with(state as SmsWithdrawalOverviewState.Active) {
                                if (isDisplayMod) {
                                    SmsWithdrawalOverViewScreen(
                                        state = state,
                                        onClick = { navigateToWithdrawal(smsWithdrawalInit) },
                                    )
                                } else {
                                    // Outside display mode an active user goes straight to the withdrawal
                                    LaunchedEffect(smsWithdrawalInit) {
                                        // Because the effect is keyed on smsWithdrawalInit,
                                        // navigation starts once for each distinct init value
                                        // instead of on every recomposition.
                                        navigateToWithdrawal(smsWithdrawalInit)
                                    }
                                }
                            }
                        }

                        is SmsWithdrawalOverviewState.Unactivable -> {
                            loaderState.hide()
                            // In the Unactivable state, the screen's action leads to the
                            // feature-not-activated page.
                            SmsWithdrawalOverViewScreen(
                                state = state,
                                onClick = ::goToSmsWithdrawalUnactivable,
                            )
                        }

                        is SmsWithdrawalOverviewState.Innactive -> {
                            loaderState.hide()
                            // In the Innactive state, the action opens EULA validation in
                            // Activation mode, which is the step before the feature becomes
                            // usable.
                            SmsWithdrawalOverViewScreen(
                                state = state,
                                onClick = ::openEULA,
                            )
                        }

                        is SmsWithdrawalOverviewState.OnlyDisplayMod -> {
                            loaderState.hide()
                            // In display-only mode, the action only closes the overview; it does
                            // not navigate anywhere.
                            SmsWithdrawalOverViewScreen(
                                state = state,
                                onClick = { finish() },
                            )
                        }
                    }
                })

            // Values that are not a SmsWithdrawalOverviewState are ignored, so the screen keeps
            // the last overview state it received; any other effect type is likewise dropped.
            viewModel.observeState { newState -> if (newState is SmsWithdrawalOverviewState) state = newState }
            viewModel.observeEffect { newEffect -> if (newEffect is SmsWithdrawalOverviewEffect.Inneligible)
                navigateToInneligible()
            }
        }
    }
}
