/*
 * Shows a message that can contain HTML above a single close button, and leaves what the button
 * does to the caller. The message is resolved into text from the current Compose context,
 * converted to styled text and laid out in a scrolling column. The button sits in a separate
 * container below the message. A preview composes the screen under a titled header with a
 * placeholder string.
 */
package fr.lantabex.pulsar.subscriptionmanagement.ui.myrequests.showmore

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import fr.lantabex.pulsar.compose.ui.contentContainer
import fr.lantabex.pulsar.compose.ui.primaryButton
import fr.lantabex.pulsar.compose.ui.text
import fr.lantabex.pulsar.compose.ui.titledContainer
import fr.lantabex.pulsar.compose.ui.twoSectionContainer
import fr.lantabex.pulsar.compose.utils.Paddings
import fr.lantabex.pulsar.compose.utils.extension.text.toSpanned
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toStringValue
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.subscriptionmanagement.R

/**
 * A closure screen with only one button.
 */
@Composable
fun ShowMoreScreen(
    message: StringFactory,
    onClickCloseButton: () -> Unit
) {
    Column(Modifier.fillMaxSize()) {
        // Only the message scrolls, so the close button stays visible however long the text is. The
        // weighted message column fills the leftover height and pins the button to the bottom when
        // the message is short.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The StringFactory is resolved with the current Android context, so resource-backed
            // messages are read in the active locale. The result is then turned into a plain
            // string before markup parsing.
            val html =
                message.interpret(LocalContext.current)
                    .toStringValue()
            // toSpanned turns the string's HTML markup into styled text. Without it, tags would
            // show up as literal characters.
            text(
                html.toSpanned(),
                Modifier
                    .fillMaxWidth()
                    .padding(start = Paddings.standard, top = Paddings.top, end = Paddings.standard)
            )
        }

        // The button is placed outside the scrolling column, so it keeps a fixed position below
        // the message.
        contentContainer {
            // The button label comes from R.string.t. The click simply forwards to the caller's
            // callback, so the screen holds no navigation logic of its own.
            primaryButton(
                stringResource(
                    R.string.t
            ),
                Modifier
                    .fillMaxWidth()
                    .padding(Paddings.standard),
                onClick = {
                    onClickCloseButton()
                })
        }
    }
}

/**
 * The preview places a titled header in the first section and the screen in the second, with
 * R.string.f1 as the message and a close action that does nothing.
 */
@Preview
@Composable
fun Preview() {
    twoSectionContainer(
        { titledContainer(stringResource(R.string.f1)) {} },
        { ShowMoreScreen(stringFactory(R.string.f1)) {} }
    )
}
