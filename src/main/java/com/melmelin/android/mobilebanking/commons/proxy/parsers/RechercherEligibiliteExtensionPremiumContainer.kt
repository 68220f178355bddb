/*
 * Turns a premium-extension eligibility XML stream into its entity by running a SAX parse with
 * RechercherEligibiliteExtensionPremiumParserXMLHandler and reading the handler's premium
 * afterwards. Errors are logged and reported as a null result instead of being thrown.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import android.util.Log

import com.melmelin.android.mobilebanking.commons.entities.RechercherEligibiliteExtensionPremium

import java.io.IOException
import java.io.InputStream

import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.SAXException

class RechercherEligibiliteExtensionPremiumContainer {

    companion object {

        fun parse(input: InputStream): RechercherEligibiliteExtensionPremium? {
            // Initialisation des parsers de XML
            val spf = SAXParserFactory.newInstance()
            var result: RechercherEligibiliteExtensionPremium? = null
            var sP: SAXParser? = null
            try {
                sP = spf.newSAXParser()
            } catch (e: ParserConfigurationException) {
                Log.d("ParserException", "ParserConfigurationException:"
                        + e.message)
            } catch (e: SAXException) {
                Log.d("SAXException", "SAXException:" + e.message)
            }
            // If parser creation failed, xmlParser is null, the parse is skipped and premium is
            // still null, so the method returns null.
            val xmlParser = sP
            val xmlParserHandler = RechercherEligibiliteExtensionPremiumParserXMLHandler()

            try {
                xmlParser?.parse(input, xmlParserHandler)
                result = xmlParserHandler.premium
            } catch (e: SAXException) {
                Log.d("SAXException", "SAXException:" + e.message)
            } catch (e: IOException) {
                Log.d("IOException", "IOException:" + e.message)
            }

            return result
        }
    }
}
