/*
 * A SAX handler that fills a WsBadResponse from the text of the CodeRetour, CodeCaisse,
 * NumeroPersonne and LibelleRetour elements. startElement resets the buffer, characters appends
 * text to it, and endElement copies the buffer into the field named by the element. Other elements
 * are ignored.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

import fr.lantabex.pulsar.sdk.authentication.datasource.response.WsBadResponse
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

private const val RETURN_CODE = "CodeRetour"

private const val BANK_CODE = "CodeCaisse"

private const val USER_NUMBER = "NumeroPersonne"

private const val RETURN_LABEL = "LibelleRetour"

class WsBadResponseXMLHandler : DefaultHandler() {

    var response = WsBadResponse("", "", "", "")
    private var buffer = StringBuffer()

    /**
     * A parser may deliver one text node in several chunks, hence the append.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        buffer.append(String(ch.copyOfRange(start, start + length)))
    }

    /**
     * This matches on localName, which SAX fills only when the parser is namespace-aware. If an
     * element repeats, its last value wins.
     */
    override fun endElement(uri: String, localName: String, name: String) {
        val data = buffer.toString()
        when (localName) {
            USER_NUMBER -> response.numeroPersonne = data
            BANK_CODE -> response.codeCaisse = data
            RETURN_CODE -> response.codeRetour = data
            RETURN_LABEL -> response.libelleRetour = data
        }
    }

    override fun startElement(uri: String, localName: String, name: String, attributes: Attributes) {
        buffer = StringBuffer()
    }
}
