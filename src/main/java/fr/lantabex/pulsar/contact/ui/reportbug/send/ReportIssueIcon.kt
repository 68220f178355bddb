package fr.lantabex.pulsar.contact.ui.reportbug.send

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Placeholder art for the report's icon: one solid orange disc.
 */
@Composable
fun ReportIssueIcon() = Box(Modifier.size(48.dp).background(Color(0xFFE65100), CircleShape))
