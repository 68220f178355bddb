/*
 * Turns an e-document context XML stream into a Personnes object by driving a SAX parser with
 * RecupererContexteEdocument_ParserXMLHandler and reading the handler's result afterwards. Every
 * configuration and parse exception is caught here, so callers only ever see a Personnes or null.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.edocument.Personnes
import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.SAXException

class RecupererContexteEdocument_Container {
    companion object {

        fun parseContexteEdocument(input: InputStream): Personnes? {
            val factory = SAXParserFactory.newInstance()
            // External entities are never needed here; ignore parsers that do not know these features
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: ParserConfigurationException) {
            } catch (e: SAXException) {
            }
            // Stays null if parser creation fails; the parse below is then skipped, and the
            // handler, whose startDocument never ran, yields null.
            var parser: SAXParser? = null
            try {
                parser = factory.newSAXParser()
            } catch (e: ParserConfigurationException) {
            } catch (e: SAXException) {
            }

            val handler = RecupererContexteEdocument_ParserXMLHandler()
            var personnes: Personnes? = null
            try {
                parser?.parse(input, handler)
                // Read only after parse returns normally, so a SAXException or IOException leaves
                // the result null.
                personnes = handler.getPersonnes()
            } catch (e: SAXException) {
            } catch (e: IOException) {
            }
            return personnes
        }
    }
}
