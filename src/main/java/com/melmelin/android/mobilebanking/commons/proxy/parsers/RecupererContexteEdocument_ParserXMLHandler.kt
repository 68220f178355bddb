/*
 * Builds a Personnes tree from SAX events: the root carries a return code and label plus a list of
 * PersonneContexteEdocument, and each of those holds its ClientBancaire objects with their
 * contract strings. startDocument creates the root and document-wide lists, and startElement opens
 * per-person, per-client and per-contract collections. endElement first copies the buffered text
 * into the current object by tag name, then closes finished objects into their parents. Tag names
 * are compared ignoring case. getPersonnes returns null until a parse has reached startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers

import com.melmelin.android.mobilebanking.commons.entities.edocument.ClientBancaire
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.entities.edocument.Personnes
import com.melmelin.android.mobilebanking.commons.log.Logger
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class RecupererContexteEdocument_ParserXMLHandler : DefaultHandler() {
    /**
     * Every string element seen inside the current person, across all of its clients; null until
     * the first person opens, so strings before it are dropped.
     */
    private var personneStrings: ArrayList<String>? = null
    /**
     * Recreated at every opening tag and filled by characters, so at a closing tag it holds the
     * text since the latest opening tag; only leaf elements give a clean value.
     */
    private var buffer: StringBuffer? = null
    private var personnes: Personnes? = null
    private var personnesContexte: ArrayList<PersonneContexteEdocument>? = null

    private var personneCourante: PersonneContexteEdocument? = null
    private var clientsBancaires: ArrayList<ClientBancaire>? = null
    private var clientBancaireCourant: ClientBancaire? = null
    /**
     * Replaced at each Contrats opening tag; the instance from startDocument catches strings that
     * appear before any Contrats.
     */
    private var contrats: ArrayList<String>? = null
    private var identifiantsClientBancaire: ArrayList<String>? = null
    /**
     * Every IdentifiantClientBancaire inside the current person.
     */
    private var personneValues: ArrayList<String>? = null
    private var allStrings: ArrayList<String>? = null

    private val codeRetourTag = "CodeRetour"
    private val libelleRetourTag = "LibelleRetour"
    private val personnesTag = "Personnes"

    private val personneContexteTag = "PersonneContexteEdocument"
    private val identifiantPersonneTag = "IdentifiantPersonne"
    private val nomDeFamilleTag = "NomDeFamille"
    private val prenomTag = "Prenom"
    private val etatSouscriptionTag = "EtatSouscription"
    private val emailTag = "Email"
    private val exMineurTag = "ExMineur"
    private val peuxModifierStatusTag = "PeuxModifierStatus"
    private val autreRepresentantLegalTag = "AutreRepresentantLegalAvecEDoc"

    private val clientBancairesTag = "ClientBancaires"
    private val clientBancaireTag = "ClientBancaireContexteEdocument"
    private val identifiantClientBancaireTag = "IdentifiantClientBancaire"
    private val contratsTag = "Contrats"
    private val stringTag = "string"

    private fun storeRetourValue(tag: String) {
        if (tag.equals(codeRetourTag, ignoreCase = true)) {
            personnes?.codeRetour = buffer.toString()
        }
        if (tag.equals(libelleRetourTag, ignoreCase = true)) {
            personnes?.libelleRetour = buffer.toString()
        }
    }

    private fun storeElementValue(tag: String) {
        if (tag.equals(identifiantPersonneTag, ignoreCase = true)) {
            personneCourante?.identifiantPersonne = buffer.toString()
        }
        if (tag.equals(nomDeFamilleTag, ignoreCase = true)) {
            personneCourante?.nomDeFamille = buffer.toString()
        }
        if (tag.equals(prenomTag, ignoreCase = true)) {
            personneCourante?.prenom = buffer.toString()
        }
        if (tag.equals(etatSouscriptionTag, ignoreCase = true)) {
            personneCourante?.etatSouscription = buffer.toString()
        }
        if (tag.equals(autreRepresentantLegalTag, ignoreCase = true)) {
            // String?.toBoolean is true only for "true" in any case, so "1" or empty text gives
            // false.
            personneCourante?.autreRepresentantLegalAvecEDoc = buffer?.toString().toBoolean()
        }
        if (tag.equals(emailTag, ignoreCase = true)) {
            personneCourante?.email = buffer.toString()
        }
        if (tag.equals(exMineurTag, ignoreCase = true)) {
            personneCourante?.isExMinor = buffer?.toString().toBoolean()
        }
        if (tag.equals(peuxModifierStatusTag, ignoreCase = true)) {
            // Defaults to true only when buffer is null; since startElement always sets it, text
            // such as "oui" still yields false.
            personneCourante?.canModifyStatus = buffer?.toString()?.toBoolean() ?: true
        }
        // One identifier feeds three places: the current client, the document-wide list and the
        // current person's list.
        if (tag.equals(identifiantClientBancaireTag, ignoreCase = true)) {
            clientBancaireCourant?.idClientBancaire = buffer.toString()
            identifiantsClientBancaire?.add(buffer.toString())
            personneValues?.add(buffer.toString())
        }

        if (tag.equals(stringTag, ignoreCase = true)) {
            contrats?.add(buffer.toString())
            allStrings?.add(buffer.toString())
            personneStrings?.add(buffer.toString())
        }
    }


    private fun handleEndTag(tag: String) {
        // Runs after storeElementValue, so an identifier that closes just before the client is
        // already set. The client gets the contrats list opened by the latest Contrats tag, and a
        // missing current client is replaced by an empty ClientBancaire.
        if (tag.equals(clientBancaireTag, ignoreCase = true)) {
            clientBancaireCourant?.listContrats = contrats
            clientsBancaires?.add(clientBancaireCourant ?: ClientBancaire())
        }
        if (tag.equals(personneContexteTag, ignoreCase = true)) {
            personneCourante?.listClientBancairesDeLaPersonne = personneValues
            personneCourante?.listContratsDeLaPersonne = personneStrings
            // clientsBancaires is created at each person's opening tag, so each person gets its own
            // list holding the clients parsed within that person.
            personneCourante?.listClientsBancaires= clientsBancaires
            personnesContexte?.add(personneCourante ?: PersonneContexteEdocument())
        }
    }


    fun getPersonnes(): Personnes? {
        return this.personnes
    }

    /**
     * A parser may split one text node into several calls, so the pieces are appended rather than
     * assigned.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        val s = String(ch, start, length)
        buffer?.append(s)
    }

    override fun endElement(uri: String, localName: String, name: String) {
        Logger.logTrace("mobile banking", buffer.toString())
        Logger.logTrace("mobile banking", "</$localName>")
        // Order matters: values are stored before handleEndTag adds the finished client or person
        // to its parent.
        storeRetourValue(localName)
        storeElementValue(localName)
        handleEndTag(localName)
        if (localName.equals(personnesTag, ignoreCase = true)) {
            // The list reference is attached, so persons added to personnesContexte later would
            // still appear in it.
            personnes?.personneContexteEdocument= personnesContexte
        }

    }

    override fun processingInstruction(target: String, data: String) {

        super.processingInstruction(target, data)
    }

    override fun startDocument() {
        super.startDocument()
        // A fresh root and fresh lists per document keep a reused handler from mixing the results
        // of two parses.
        this.personnes = Personnes()
        this.personnesContexte = ArrayList()
        this.clientsBancaires = ArrayList()
        this.contrats = ArrayList()
        this.identifiantsClientBancaire = ArrayList()
        allStrings = ArrayList()

    }

    override fun startElement(uri: String, localName: String, name: String, attributes: Attributes) {
        // Reset at every opening tag, including container tags, which discards any whitespace
        // gathered before it.
        buffer = StringBuffer()
        Logger.logTrace("mobile banking", "<$localName>")
        if (localName.equals(personneContexteTag, ignoreCase = true)) {
            this.personneCourante = PersonneContexteEdocument()
            this.personneValues = ArrayList()
            this.personneStrings = ArrayList()
            this.clientsBancaires = ArrayList()
        }

        if (localName.equals(clientBancaireTag, ignoreCase = true)) {
            this.clientBancaireCourant = ClientBancaire()

        }
        if (localName.equals(contratsTag, ignoreCase = true)) {
            this.contrats = ArrayList()

        }
    }
}
