/*
 * Renders the SMS withdrawal overview screen: an illustration, a description, three bullet points,
 * legal text and one primary button whose click goes straight back to the caller.
 * SmsWithdrawalOverViewScreen chooses how OverView is drawn from the given state. Innactive gets
 * the activation button label and an extra deactivation legal paragraph. Unactivable,
 * OnlyDisplayMod and Active share the default layout, and any other state draws nothing. OverView
 * holds no state of its own; everything it shows comes from its parameters and string or drawable
 * resources.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.overview

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import fr.lantabex.pulsar.compose.theme.primaryTextColor
import fr.lantabex.pulsar.compose.theme.secondaryTextColor
import fr.lantabex.pulsar.compose.theme.bodyStyle
import fr.lantabex.pulsar.compose.theme.smallBodyStyle
import fr.lantabex.pulsar.compose.ui.BulletPoints
import fr.lantabex.pulsar.compose.ui.BulletPointsUIData
import fr.lantabex.pulsar.compose.ui.ButtonContainer
import fr.lantabex.pulsar.compose.ui.PreviewContainer
import fr.lantabex.pulsar.compose.ui.PrimaryButton
import fr.lantabex.pulsar.compose.ui.ScreenContainer
import fr.lantabex.pulsar.compose.utils.Paddings
import fr.lantabex.pulsar.compose.utils.Sizes
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.smswithdrawal.R

/**
 * Stateless layout driven by three parameters: onClick is passed unchanged to the button,
 * buttonLabelId must be a string resource id and defaults to the continue label, and isActivable
 * (false by default) only decides whether the deactivation legal paragraph is shown.
 */
@Composable
fun OverView(
    onClick: () -> Unit,
    @StringRes buttonLabelId: Int = R.string.smswithdrawal_btn_continue,
    isActivable: Boolean = false
) {
    ScreenContainer {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the illustration is centred, through align, while the rest of the column stays
            // start-aligned; a null contentDescription marks it as decorative for accessibility
            // services.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(Sizes.illustration),
                painter = painterResource(R.drawable.smswithdrawal_overview),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.smswithdrawal_overview_description),
                modifier = Modifier.padding(Paddings.standard),
                color = MaterialTheme.colorScheme.primaryTextColor,
                style = MaterialTheme.typography.bodyStyle,
                textAlign = TextAlign.Start
            )
            // The three bullet texts are fixed resources, read on each composition and wrapped in
            // BulletPointsUIData in display order.
            BulletPoints(
                modifier = Modifier.padding(Paddings.standard),
                items = listOf(
                    BulletPointsUIData(item = stringResource(id = R.string.smswithdrawal_overview_bullet_point_1)),
                    BulletPointsUIData(item = stringResource(id = R.string.smswithdrawal_overview_bullet_point_2)),
                    BulletPointsUIData(item = stringResource(id = R.string.smswithdrawal_overview_bullet_point_3))
                )
            )
            // Weighted spacer takes the vertical space the column has left, so the legal texts and
            // the button below are pushed to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // The deactivation paragraph appears only for activable screens, above the general
            // legal text, with both horizontal and vertical padding.
            if(isActivable){
                Text(
                    text = stringResource(id = R.string.smswithdrawal_overview_desactivation_legal_text),
                    modifier = Modifier.padding(Paddings.standard, Paddings.vertical),
                    color = MaterialTheme.colorScheme.primaryTextColor,
                    style = MaterialTheme.typography.smallBodyStyle,
                    textAlign = TextAlign.Start
                )
            }
            // General legal text is always shown, with no padding of its own and the secondary
            // text colour.
            Text(
                text = stringResource(id = R.string.smswithdrawal_overview_legal_text),
                color = MaterialTheme.colorScheme.secondaryTextColor,
                style = MaterialTheme.typography.smallBodyStyle,
                textAlign = TextAlign.Start,
            )
            // The button label is resolved from buttonLabelId at composition time, so a caller
            // changes the label only by passing another resource id.
            ButtonContainer {
                PrimaryButton(
                    text = stringResource(id = buttonLabelId),
                    modifier = Modifier
                        .padding(Paddings.standard)
                        .fillMaxWidth(),
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * Shows the default variant: continue label and no deactivation paragraph.
 */
@Preview
@Composable
fun Preview() {
    PreviewContainer({ }) {
        OverView(
            onClick = { }
        )
    }
}

@Composable
fun SmsWithdrawalOverViewScreen(
    state: State,
    onClick: () -> Unit
) {
    // State is the generic type, so the else branch is required; Loading reaches it and leaves the
    // screen empty.
    when (state) {
        is SmsWithdrawalOverviewState.Innactive -> {
            OverView(
                onClick = onClick,
                buttonLabelId = R.string.smswithdrawal_btn_activation,
                isActivable = true
            )
        }

        is SmsWithdrawalOverviewState.Unactivable -> {
            // Unactivable, OnlyDisplayMod and Active all fall back to OverView's default label and
            // hide the deactivation text.
            OverView(
                onClick
            )
        }

        is SmsWithdrawalOverviewState.OnlyDisplayMod -> {
            OverView(
                onClick
            )
        }

        is SmsWithdrawalOverviewState.Active -> {
            OverView(
                onClick
            )
        }

        // Loading and any other state render nothing
        else -> {
        }
    }
}
