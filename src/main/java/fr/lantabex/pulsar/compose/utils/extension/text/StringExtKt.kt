/*
 * Converts an HTML string into a Compose AnnotatedString. The Android parser first builds a
 * Spanned. Its plain text is appended whole, then each bold, italic or underline span is re-added
 * as a SpanStyle over the same character range.
 */
package fr.lantabex.pulsar.compose.utils.extension.text

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

/**
 * The text read as HTML, with its bold, italic and underlined parts kept.
 */
fun String.toSpanned(): AnnotatedString {
    // Legacy mode separates block elements such as paragraphs with blank lines in the resulting
    // text.
    val spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
    return buildAnnotatedString {
        append(spanned.toString())
        // Spans of any other kind, such as links or colours, are not carried over. A bold-italic
        // StyleSpan matches neither the bold nor the italic case.
        spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
            val style = when {
                span is StyleSpan && span.style == Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                span is StyleSpan && span.style == Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                span is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
                else -> null
            }
            // The Spanned offsets apply unchanged because its whole text was appended first,
            // starting at index 0 of the builder.
            style?.let { addStyle(it, spanned.getSpanStart(span), spanned.getSpanEnd(span)) }
        }
    }
}
