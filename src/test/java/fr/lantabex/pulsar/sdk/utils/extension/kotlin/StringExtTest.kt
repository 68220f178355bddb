/*
 * Checks the string helpers: search normalization, URL value encoding, bolding one part of a text,
 * and extracting a one-time code from an SMS. Robolectric is needed because formatPart builds
 * Android spans.
 */
package fr.lantabex.pulsar.sdk.utils.extension.kotlin

import android.graphics.Typeface
import android.text.style.StyleSpan
import fr.lantabex.pulsar.sdk.ui.sms.extractOtpCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringExtTest {

    @Test
    fun searchesCompareTextsWithoutCaseAccentsOrSurroundingSpaces() {
        assertEquals("societe generale", "  Société Générale ".normalize())
        // Spaces become plus signs, and the reserved and non-ASCII characters become percent
        // escapes, the latter of their UTF-8 bytes, as form encoding does.
        assertEquals("a%26b+c%3D%C3%A9", "a&b c=é".encodeValue())
    }

    @Test
    fun onlyTheFirstOccurrenceOfThePartIsBold() {
        val text = "Appelez le centre, le centre répond".formatPart("le centre")
        val spans = text.getSpans(0, text.length, StyleSpan::class.java)

        assertEquals(1, spans.size)
        assertEquals(Typeface.BOLD, spans[0].style)
        // The first occurrence starts at index 8, right after the first word and its space; the
        // second occurrence gets no span.
        assertEquals(8, text.getSpanStart(spans[0]))
    }

    @Test
    fun theOneTimeCodeIsTheFirstRunOfFourToEightDigits() {
        assertEquals("482913", "Votre code 482913 expire dans 10 min".extractOtpCode())
        // Two digits are too few and nine are too many, so neither run counts and the result is
        // null.
        assertNull("Code 12 ou 123456789".extractOtpCode())
    }
}
