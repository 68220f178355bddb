/*
 * Extracts the single UrlIbanClient value into a WebViewIbanClient created at each startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.iban_gestion.WebViewIbanClient

class RecupererWebVueIbanClient_ParseXML : AbstractGenericParserXMLHandler<WebViewIbanClient>(){

    override fun startDocument() {
        super.startDocument()
        retourObject = WebViewIbanClient()
    }

    override fun endElement(uri: String?, localName: String?, name: String?) {
        super.endElement(uri, localName, name)
        // String?.equals with ignoreCase returns false for a null localName here, so the nullable
        // parameters need no separate check.
        if (localName.equals(urlIbanClientTag, ignoreCase = true)) {
            retourObject.urlIbanClient = buffer.toString()
        }

    }
}

val urlIbanClientTag  = "UrlIbanClient"
