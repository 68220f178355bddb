/*
 * Builds the e-documents client context from a SAX stream: scalar reply fields plus one list of
 * client entries and one of account entries. startDocument creates the result and both lists.
 * startElement opens a new text buffer and, for a client or account entry element, a fresh current
 * item with inItem set. endElement copies the buffer into the field named by the closing tag,
 * appends a finished item to its list and clears inItem. The lists are attached to the result when
 * TabInfosClient closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.edocument.EdocInfoCbOutputTabInfosClient
import com.melmelin.android.mobilebanking.commons.entities.edocument.EdocInfoCbOutputTabInfosCompte
import com.melmelin.android.mobilebanking.commons.entities.edocument.RecupererContexteClientEdocuments
import com.melmelin.android.mobilebanking.commons.log.Logger

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * [DefaultHandler] de parsing XML.
 */
class RecupererContexteClientEdocuments_ParserXMLHandler : DefaultHandler() {
    // Variables de travail
    private var textBuffer: StringBuffer? = null
    /**
     * True between the opening and closing tag of a client or account entry; item fields are only
     * written while it is set.
     */
    private var inItem = false

    // Résultat du parsing
    var result: RecupererContexteClientEdocuments? = null
        private set
    /**
     * Created in startDocument and attached by reference to the result when TabInfosClient closes,
     * so entries added after that point still show up in the result.
     */
    private var clientInfos: ArrayList<EdocInfoCbOutputTabInfosClient>? = null
    /**
     * Replaced at each opening client entry tag; after the entry closes it still refers to the
     * object already added to clientInfos.
     */
    private var currentClientInfo: EdocInfoCbOutputTabInfosClient? = null
    private var accountInfos: ArrayList<EdocInfoCbOutputTabInfosCompte>? = null
    /**
     * Same life cycle as currentClientInfo, for account entries.
     */
    private var currentAccountInfo: EdocInfoCbOutputTabInfosCompte? = null

    private val codeRetourElementName = "CodeRetour"
    private val libelleRetourElementName = "LibelleRetour"
    private val resultatElementName = "Resultat"
    private val idPersonneElementName = "IdPersonne"
    private val numEtabEnttJurElementName = "NumEtabEnttJur"
    private val cdTypeCapaciteElementName = "CdTypeCapaciteJuridique"
    private val codeTypeLienElementName = "CodeTypeLienInterPers"
    private val dateFinLienElementName = "DateFinEfftLien"
    private val nbInfosClientElementName = "NbInfosClient"
    private val tabInfosClientElementName = "TabInfosClient"
    /**
     * Opening and closing tags with this name delimit one client entry; the account name below
     * does the same for account entries.
     */
    private val clientInfoElementName = "EdocInfoCbOutputTabInfosClient"
    private val accountInfoElementName = "EdocInfoCbOutputTabInfosCompte"
    private val numrEnttTitlElementName = "NumrEnttTitl"
    private val idtPersBenfElementName = "IdtPersBenfEai"
    private val modeCompoEnttTitlElementName = "ModeCompoEnttTitl"
    private val codeEtatPersEnttTitlElementName = "CodeEtatPersEnttTitl"
    private val dsgnEnttTitlElementName = "DsgnEnttTitl"
    private val refrPrdtServElementName = "RefrPrdtServ"
    private val numEnttTitulaireElementName = "NumEnttTitulaire"
    private val codeTypePrdtServElementName = "CodeTypePrdtServ"
    private val nomComlPSElementName = "NomComlPS"

    // Évenement XML
    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        val content = String(ch, start, length)
        if (textBuffer != null) {
            // SAX may deliver one text node in several chunks, so they are appended to the buffer
            // opened by startElement.
            textBuffer!!.append(content)
        }
    }

    // Évenement XML
    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, name: String) {
        Logger.logTrace("bank app", if (textBuffer == null) null else textBuffer!!.toString())
        Logger.logTrace("bank app", "</$localName>")

        // Top-level fields are matched by tag name alone, wherever the element sits, and stored as
        // raw untrimmed text; a repeated tag overwrites the earlier value.
        if (localName.equals(codeRetourElementName, ignoreCase = true) && result != null) {
            result!!.codeRetour = textBuffer.toString()
        }

        if (localName.equals(libelleRetourElementName, ignoreCase = true) && result != null) {
            result!!.libelleRetour = textBuffer.toString()
        }

        if (localName.equals(idPersonneElementName, ignoreCase = true) && result != null) {
            result!!.idPersonne = textBuffer.toString()
        }

        if (localName.equals(numEtabEnttJurElementName, ignoreCase = true) && result != null) {
            result!!.numEtabEnttJur = textBuffer.toString()
        }

        if (localName.equals(cdTypeCapaciteElementName, ignoreCase = true) && result != null) {
            result!!.cdTypeCapaciteJuridique = textBuffer.toString()
        }

        if (localName.equals(codeTypeLienElementName, ignoreCase = true) && result != null) {
            result!!.codeTypeLienInterPers = textBuffer.toString()
        }

        if (localName.equals(dateFinLienElementName, ignoreCase = true) && result != null) {
            result!!.dateFinEfftLien = textBuffer.toString()
        }

        if (localName.equals(nbInfosClientElementName, ignoreCase = true) && result != null) {
            // Stored as received; the count is not compared with the number of entries actually
            // parsed.
            result!!.nbInfosClient = textBuffer.toString()
        }

        if (localName.equals(numrEnttTitlElementName, ignoreCase = true)) {
            // Item fields need both inItem and a current entry; outside an entry the element is
            // ignored.
            if (inItem && currentClientInfo != null) {
                currentClientInfo!!.numrEnttTitl = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(idtPersBenfElementName, ignoreCase = true)) {
            if (inItem && currentClientInfo != null) {
                currentClientInfo!!.idtPersBenfEai = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(modeCompoEnttTitlElementName, ignoreCase = true)) {
            if (inItem && currentClientInfo != null) {
                currentClientInfo!!.modeCompoEnttTitl = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(codeEtatPersEnttTitlElementName, ignoreCase = true)) {
            if (inItem && currentClientInfo != null) {
                currentClientInfo!!.codeEtatPersEnttTitl = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(dsgnEnttTitlElementName, ignoreCase = true)) {
            if (inItem && currentClientInfo != null) {
                currentClientInfo!!.dsgnEnttTitl = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(clientInfoElementName, ignoreCase = true)) {
            // clientInfos exists after startDocument, so the entry is appended; the empty fallback
            // is only used if no opening tag created one.
            if (clientInfos != null) {
                clientInfos!!.add(
                        if (currentClientInfo == null)
                            EdocInfoCbOutputTabInfosClient()
                        else
                            currentClientInfo!!
                )
            }
            // Clearing inItem stops later item fields from being written until the next entry
            // opens.
            inItem = false
        }

        if (localName.equals(refrPrdtServElementName, ignoreCase = true)) {
            // Account fields need inItem and a current account entry, as client fields do.
            if (inItem && currentAccountInfo != null) {
                currentAccountInfo!!.refrPrdtServ = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(numEnttTitulaireElementName, ignoreCase = true)) {
            if (inItem && currentAccountInfo != null) {
                currentAccountInfo!!.numEnttTitulaire = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(codeTypePrdtServElementName, ignoreCase = true)) {
            if (inItem && currentAccountInfo != null) {
                currentAccountInfo!!.codeTypePrdtServ = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        if (localName.equals(nomComlPSElementName, ignoreCase = true)) {
            if (inItem && currentAccountInfo != null) {
                currentAccountInfo!!.nomComlPS = if (textBuffer == null) null else textBuffer!!.toString()
            }
        }

        // Closing an account entry appends it to accountInfos and clears inItem, mirroring the
        // client entry case above.
        if (localName.equals(accountInfoElementName, ignoreCase = true)) {
            if (accountInfos != null) {
                accountInfos!!.add(
                        if (currentAccountInfo == null)
                            EdocInfoCbOutputTabInfosCompte()
                        else
                            currentAccountInfo!!
                )
            }
            inItem = false
        }

        // Both lists are attached together here even though account entries are delimited
        // separately. For example, a reply with two client entries and one account entry ends with
        // lists of sizes 2 and 1. Without a TabInfosClient element the handler never sets either
        // list on the result.
        if (localName.equals(tabInfosClientElementName, ignoreCase = true)) {
            if (result != null) {
                result!!.edocInfoCbOutputTabInfosClient = clientInfos
            }
            if (result != null) {
                result!!.edocInfoCbOutputTabInfosCompte = accountInfos
            }
        }
    }

    @Throws(SAXException::class)
    override fun processingInstruction(target: String, data: String) {
        super.processingInstruction(target, data)
    }

    @Throws(SAXException::class)
    override fun startDocument() {
        super.startDocument()
        // Fresh objects per document, so a handler reused for a second parse does not carry over
        // earlier entries.
        result = RecupererContexteClientEdocuments()
        clientInfos = ArrayList()
        accountInfos = ArrayList()
    }

    // Évenement XML
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String,
                              name: String, attributes: Attributes) {
        // Every opening tag discards earlier text, so at a closing tag the buffer holds only text
        // since the most recent opening tag, which for a leaf element is its own content.
        textBuffer = StringBuffer()
        Logger.logTrace("bank app", "<$localName>")

        // A new entry object per opening tag, so each closing tag appends a distinct object to its
        // list.
        if (localName.equals(clientInfoElementName, ignoreCase = true)) {
            currentClientInfo = EdocInfoCbOutputTabInfosClient()
            inItem = true
        }

        if (localName.equals(accountInfoElementName, ignoreCase = true)) {
            currentAccountInfo = EdocInfoCbOutputTabInfosCompte()
            inItem = true
        }
    }

}
