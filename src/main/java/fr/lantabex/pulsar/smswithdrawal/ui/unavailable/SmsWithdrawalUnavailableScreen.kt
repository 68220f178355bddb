/*
 * Draws a static screen for when a feature cannot be used. It shows an illustration, a title and a
 * bullet list, all taken from string resource ids the caller passes in. Below them is a primary
 * button that calls onClickEula. A secondary button that calls onClickConsultant appears only when
 * isEligible is true. The composable keeps no state of its own, and every click goes back to the
 * caller through these two callbacks.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.unavailable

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

import fr.lantabex.pulsar.compose.theme.titleColor
import fr.lantabex.pulsar.compose.theme.titleStyle
import fr.lantabex.pulsar.compose.ui.BottomContainer
import fr.lantabex.pulsar.compose.ui.BulletPoints
import fr.lantabex.pulsar.compose.ui.BulletPointsUIData
import fr.lantabex.pulsar.compose.ui.PreviewContainer
import fr.lantabex.pulsar.compose.ui.PrimaryButton
import fr.lantabex.pulsar.compose.ui.ScreenContainer
import fr.lantabex.pulsar.compose.ui.SecondaryButton
import fr.lantabex.pulsar.compose.utils.Paddings
import fr.lantabex.pulsar.compose.utils.Sizes
import fr.lantabex.pulsar.smswithdrawal.R

@Composable
fun SmsWithdrawalUnavailableScreen(
    @StringRes labelsId: IntArray,
    @StringRes titleRes: Int,
    onClickEula: () -> Unit,
    onClickConsultant: () -> Unit,
    isEligible: Boolean,
) = ScreenContainer {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null contentDescription marks the illustration as decorative, so accessibility
        // services skip it.
        Image(
            painter = painterResource(id = R.drawable.sms_withdrawal_unavailable_illustration),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(Sizes.illustration),
            contentDescription = null,
        )
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier.padding(Paddings.standard),
            color = MaterialTheme.colorScheme.titleColor(),
            style = MaterialTheme.typography.titleStyle(),
            textAlign = TextAlign.Center,
        )
        // Each id in labelsId becomes one bullet, in array order, and an empty array gives no
        // bullets. Calling stringResource inside map works here because map is inline, so the
        // calls run in this composable's scope.
        BulletPoints(
            Modifier.padding(Paddings.standard),
            labelsId.map { BulletPointsUIData(stringResource(id = it)) },
        )
        // This spacer and the one after the button have equal weight, so they share the leftover
        // height evenly. The EULA button therefore sits midway between the bullets and whatever
        // ends the column.
        Spacer(modifier = Modifier.weight(1F))
        PrimaryButton(
            text = stringResource(id = R.string.sms_withdrawal_eula_button),
            onClick = onClickEula,
            modifier = Modifier
                .padding(Paddings.standard)
                .fillMaxWidth(),
        )
        Spacer(modifier = Modifier.weight(1F))
        // When isEligible is false the consultant button is never composed. The second spacer then
        // stretches to the column's bottom.
        if (isEligible) {
            BottomContainer {
                SecondaryButton(
                    label = stringResource(id = R.string.sms_withdrawal_consultant_button),
                    onClick = onClickConsultant,
                    modifier = Modifier
                        .padding(Paddings.standard)
                        .fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
@Preview
private fun Preview() = PreviewContainer({}) {}
