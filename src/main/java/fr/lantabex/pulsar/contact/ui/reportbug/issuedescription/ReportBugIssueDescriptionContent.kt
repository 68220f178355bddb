/*
 * Lays out a padded row holding the report icon, followed by the step's title text set 16 dp from
 * the icon.
 */
package fr.lantabex.pulsar.contact.ui.reportbug.issuedescription

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.lantabex.pulsar.contact.R
import fr.lantabex.pulsar.contact.ui.reportbug.send.ReportIssueIcon

/**
 * The description step's header: the report's icon and what the step asks for.
 */
@Composable
fun ReportBugIssueDescriptionContent() = Row(Modifier.padding(16.dp)) {
    ReportIssueIcon()
    // The text is read from resources during composition, so it follows the current
    // configuration's language.
    BasicText(stringResource(R.string.report_bug_description_title), Modifier.padding(start = 16.dp))
}
