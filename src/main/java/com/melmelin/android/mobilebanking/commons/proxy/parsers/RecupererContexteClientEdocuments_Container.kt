/*
 * Parses the e-documents client-context XML stream with
 * RecupererContexteClientEdocuments_ParserXMLHandler and returns the handler's result. External
 * general and parameter entities are switched off on the factory before the parser is created.
 * Every error along the way is swallowed and shows up only as a null return.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.edocument.RecupererContexteClientEdocuments

import java.io.IOException
import java.io.InputStream

import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.SAXException

class RecupererContexteClientEdocuments_Container {

    companion object {

        fun parse(input: InputStream): RecupererContexteClientEdocuments? {
            // Initialisation des parsers de XML
            val spf = SAXParserFactory.newInstance()
            var result: RecupererContexteClientEdocuments? = null
            var sP: SAXParser? = null
            try {
                // If the factory rejects either feature, the exception is ignored and the parser
                // is built with the factory's defaults.
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false)
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: ParserConfigurationException) {
            } catch (e: SAXException) {
            }
            try {
                sP = spf.newSAXParser()
            } catch (e: ParserConfigurationException) {
            } catch (e: SAXException) {
            }
            val xmlParser = sP
            val xmlParserHandler = RecupererContexteClientEdocuments_ParserXMLHandler()

            try {
                // With no parser the parse is skipped and the handler's result is still null, as
                // it is after any parse error.
                xmlParser?.parse(input, xmlParserHandler)
                result = xmlParserHandler.result
            } catch (e: SAXException) {
            } catch (e: IOException) {
            }

            return result
        }
    }
}
