/*
 * A SAX handler that builds one premium-extension eligibility entity per document. startDocument
 * creates it, startElement opens a fresh text buffer, and characters appends to that buffer.
 * endElement then copies the buffer into the field matching the closing element's local name,
 * compared case-insensitively. The container reads premium once parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.RechercherEligibiliteExtensionPremium
import com.melmelin.android.mobilebanking.commons.log.Logger

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RechercherEligibiliteExtensionPremiumParserXMLHandler : DefaultHandler() {

    // Variables de travail
    private var textBuffer: StringBuffer? = null
    // Résultat du parsing
    var premium: RechercherEligibiliteExtensionPremium? = null
        /**
         * Written only by startDocument; stays null if no document was parsed.
         */
        private set

    private val codeRetourElementName = "CodeRetour"
    private val libelleRetourElementName = "LibelleRetour"
    private val extensionPremiumElementName = "IsExtensionPremium"
    private val conseillerJoignableElementName = "ConseillerJoignable"
    private val telConseillerElementName = "TelConseillerPremium"

    // Évenement XML
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        val content = String(ch, start, length)
        if (textBuffer != null) {
            // SAX may split one text node over several calls, so chunks are appended rather than
            // replacing the buffer.
            textBuffer!!.append(content)
        }
    }

    // Évenement XML
    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, name: String) {
        Logger.logTrace("bank app", textBuffer.toString())
        Logger.logTrace("bank app", "</$localName>")

        // The buffer holds all text since the latest opening tag, untrimmed, so for a leaf element
        // it is exactly that element's content including surrounding whitespace.
        if (localName.equals(codeRetourElementName, ignoreCase = true) && premium != null) {
            premium!!.codeRetour = textBuffer.toString()
        }

        if (localName.equals(libelleRetourElementName, ignoreCase = true) && premium != null) {
            premium!!.libelleRetour = textBuffer.toString()
        }

        if (localName.equals(extensionPremiumElementName, ignoreCase = true)) {
            // parseBoolean gives true only for the text true in any case, so an empty or padded
            // value becomes false.
            premium?.isExtensionPremium = java.lang.Boolean.parseBoolean(textBuffer.toString())
        }

        if (localName.equals(conseillerJoignableElementName, ignoreCase = true)) {
            premium?.isConseillerJoignable = java.lang.Boolean.parseBoolean(textBuffer.toString())
        }

        if (localName.equals(telConseillerElementName, ignoreCase = true)) {
            premium?.telConseillerPremium = textBuffer.toString()
        }
    }

    @Throws(SAXException::class)
    override fun processingInstruction(target: String, data: String) {
        super.processingInstruction(target, data)
    }

    @Throws(SAXException::class)
    override fun startDocument() {
        super.startDocument()
        premium = RechercherEligibiliteExtensionPremium()
    }

    // Évenement XML
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String,
                              name: String, attributes: Attributes) {
        // Resetting here keeps text of a previous element out of the next value.
        textBuffer = StringBuffer()
        Logger.logTrace("bank app", "<$localName>")
    }

}
