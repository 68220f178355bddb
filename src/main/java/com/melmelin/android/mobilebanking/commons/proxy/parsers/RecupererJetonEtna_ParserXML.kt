/*
 * Copies the text of sixteen leaf elements into a RecupererJetonEtna built at the start of each
 * document. These elements cover process and step codes, application identity, run environment,
 * and the return and ping URLs. All values are kept as raw strings, with no trimming or
 * conversion.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.assurancevie.RecupererJetonEtna

class RecupererJetonEtna_ParserXML : AbstractGenericParserXMLHandler<RecupererJetonEtna>() {
    /**
     * Property initializers below run at construction, so the tag names are ready before any SAX
     * callback even though they are declared after this method.
     */
    override fun startDocument() {
        super.startDocument()
        retourObject = RecupererJetonEtna()
    }

    private val postformUrlTag = "PostformUrl"
    private val idInstanceProcessusTag = "IdInstanceProcessus"
    private val codeProcessusTag = "CodeProcessus"
    private val codeEtapeTag = "CodeEtape"
    private val sjrTokenTag = "SJRToken"
    private val idEtapeTag = "IdEtape"
    private val codeReseauTag = "CodeReseau"
    private val codeCanalTag = "CodeCanal"
    private val applicationOrganisationTag = "ApplicationOrganisation"
    private val applicationNameTag = "ApplicationName"
    private val applicationVersionTag = "ApplicationVersion"
    private val runEnvTag = "RunEnv"
    private val runChannelTag = "RunChannel"
    private val runCompanyCodeTag = "RunCompanyCode"
    private val urlRetourTag = "UrlRetour"
    private val urlPingTag = "UrlPing"

    /**
     * Each check is a separate if, so every closing tag is compared against all sixteen names; a
     * repeated element overwrites the earlier value and unknown tags change nothing.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        // The base class's endElement runs before any field is copied from the inherited buffer.
        super.endElement(uri, localName, qName)
        // The positional true is ignoreCase, so "POSTFORMURL" matches too.
        if (localName.equals(postformUrlTag, true)) {
            retourObject.postformUrl = buffer.toString()
        }
        if (localName.equals(idInstanceProcessusTag, true)) {
            retourObject.idInstanceProcessus = buffer.toString()
        }
        if (localName.equals(codeProcessusTag, true)) {
            retourObject.codeProcessus = buffer.toString()
        }
        if (localName.equals(codeEtapeTag, true)) {
            retourObject.codeEtape = buffer.toString()
        }
        if (localName.equals(sjrTokenTag, true)) {
            retourObject.SJRToken = buffer.toString()
        }
        if (localName.equals(idEtapeTag, true)) {
            retourObject.idEtape = buffer.toString()
        }
        if (localName.equals(codeReseauTag, true)) {
            retourObject.codeReseau = buffer.toString()
        }
        if (localName.equals(codeCanalTag, true)) {
            retourObject.codeCanal = buffer.toString()
        }
        if (localName.equals(applicationOrganisationTag, true)) {
            retourObject.applicationOrganisation = buffer.toString()
        }
        if (localName.equals(applicationNameTag, true)) {
            retourObject.applicationName = buffer.toString()
        }
        if (localName.equals(applicationVersionTag, true)) {
            retourObject.applicationVersion = buffer.toString()
        }
        if (localName.equals(runEnvTag, true)) {
            retourObject.runEnv = buffer.toString()
        }
        if (localName.equals(runChannelTag, true)) {
            retourObject.runChannel = buffer.toString()
        }
        if (localName.equals(runCompanyCodeTag, true)) {
            retourObject.runCompanyCode = buffer.toString()
        }
        if (localName.equals(urlRetourTag, true)) {
            retourObject.urlRetour = buffer.toString()
        }
        if (localName.equals(urlPingTag, true)) {
            retourObject.urlPing = buffer.toString()
        }
    }
}
