package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Patterns
import java.net.URLEncoder
import java.text.Normalizer
import java.util.Locale

// ---------------- HTML ----------------

/**
 * The text read as HTML (bold, italic, links, lists...), as the string resources write their
 * styling.
 */
fun String.toSpanned(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY, null, HtmlTagHandler())

fun String.fromHtml(): Spanned = toSpanned()

fun String.toHtml(): Spanned = toSpanned()

fun String.parseHtml(): Spanned = toSpanned()

fun String.makeHtml(): Spanned = toSpanned()

fun String.toStyledText(): Spanned = toSpanned()

fun String.formatText(): Spanned = toSpanned()

fun String.formattedText(): Spanned = toSpanned()

fun String.toText(): Spanned = toSpanned()

fun String.toDisplayText(): Spanned = toSpanned()

/**
 * The text with [part] in bold wherever it first appears.
 */
fun String.formatPart(part: String): Spanned = SpannableString(this).apply {
    val start = indexOf(part)
    if (start >= 0 && part.isNotEmpty()) {
        setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun CharSequence.toStringValue(): String = toString()

// ---------------- Case ----------------

fun String.capitalizeFirstLetter(): String = replaceFirstChar { it.titlecase(Locale.FRANCE) }

val String.capitalized: String get() = capitalizeFirstLetter()

/**
 * The first letter in upper case, the others in lower case.
 */
fun String.sentenceCase(): String = lowercase(Locale.FRANCE).capitalizeFirstLetter()

/**
 * The text as searches compare it: trimmed, in lower case and without accents.
 */
fun String.normalize(): String =
    Normalizer.normalize(trim().lowercase(Locale.FRANCE), Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

fun String.normalized(): String = normalize()

// ---------------- URLs ----------------

/**
 * The value encoded for a URL query (UTF-8).
 */
fun String.encodeValue(): String = URLEncoder.encode(this, "UTF-8")

fun String.toQueryValue(): String = encodeValue()

fun String.isValidUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()
