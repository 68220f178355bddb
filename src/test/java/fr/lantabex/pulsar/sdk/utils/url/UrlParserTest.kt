/*
 * Checks the URL parser. The base address keeps the scheme, host and port but drops the path and
 * query. The domain is the host with a leading dot. A file URL has no base. After normalization, a
 * trailing slash and a fragment do not make two URLs differ.
 */
package fr.lantabex.pulsar.sdk.utils.url

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UrlParserTest {

    private val parser = UrlParser()

    @Test
    fun cookiesTargetTheBaseAddressAndTheDottedHost() {
        assertEquals("https://www.bank.example", parser.baseUrl("https://www.bank.example/espace/page?x=1"))
        assertEquals("http://127.0.0.1:8080", parser.baseUrl("http://127.0.0.1:8080/bapi"))
        assertEquals(".www.bank.example", parser.domain("https://www.bank.example/espace"))
        assertNull(parser.baseUrl("file:///android_asset/page.html"))
        assertEquals(parser.normalizeUrl("https://a.example/p/"), parser.normalizeUrl("https://a.example/p#top"))
    }
}
