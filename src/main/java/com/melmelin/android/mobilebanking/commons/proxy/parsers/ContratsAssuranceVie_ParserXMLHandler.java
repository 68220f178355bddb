/*
 * Turns SAX events into a ContratAssuranceVieResponse holding a list of ContratAssuranceVie
 * objects. startElement resets the text buffer and, depending on the tag, opens a new contract,
 * family or response object. endElement copies the buffered text into whichever object is open,
 * guided by the inContract and inFamily flags. A contract joins the shared list when its own
 * element closes, and the list is attached to the response when the result element closes. All
 * tags are matched by local name, ignoring case.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVie;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.ContratAssuranceVieResponse;
import com.melmelin.android.mobilebanking.commons.entities.assurancevie.FamilleAssuranceVie;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContratsAssuranceVie_ParserXMLHandler extends DefaultHandler {

    /**
     * codeRetour tag
     */
    private final String codeRetourTag = "CodeRetour";

    /**
     * libelleRetour tag
     */
    private final String libelleRetourTag = "LibelleRetour";

    /**
     * result tag
     */
    private final String resultTag = "RecupererContratsAssuranceVieResult";

    /**
     * familyList tag
     */
    private final String familyListTag = "LstFam";

    /**
     * family tag
     */
    private final String familyTag = "FamAssVie";

    /**
     * familyId tag
     */
    private final String familyIdTag = "IdntFam";

    /**
     * contractList tag
     */
    private final String contractListTag = "LstCtr";

    /**
     * contract tag
     */
    private final String contractTag = "CtrAssVie";

    /**
     * IdntCtr tag
     */
    private final String contractIdTag = "IdntCtr";

    /**
     * IdntPro tag
     */
    private final String proIdTag = "IdntPro";

    /**
     * CdPrd tag
     */
    private final String productCodeTag = "CdPrd";

    /**
     * LibPrd tag
     */
    private final String productLabelTag = "LibPrd";

    /**
     * MntCtr tag
     */
    private final String contractAmountTag = "MntCtr";

    /**
     * CdvCtr tag
     */
    private final String contractCheckTag = "CdvCtr";

    /**
     * IdntRol tag
     */
    private final String roleIdTag = "IdntRol";

    /**
     * Text buffer
     */
    private StringBuffer textBuffer;

    /**
     * Response object
     */
    private ContratAssuranceVieResponse response;

    /**
     * Liste des contrats
     */
    private ArrayList<ContratAssuranceVie> contrats;

    /**
     * Contrat en cours
     */
    private ContratAssuranceVie contrat;

    /**
     * Famille en cours
     */
    private FamilleAssuranceVie famille;

    /**
     * True from a CtrAssVie start tag to its end tag; field tags update the current contract only
     * while it is set.
     */
    private boolean inContract = false;

    /**
     * Set when a FamAssVie starts but cleared only when the enclosing LstFam ends, so an IdntFam
     * closing anywhere in between updates the most recently opened family.
     */
    private boolean inFamily = false;

    /**
     * Get the response object
     *
     * @return response object
     */
    public ContratAssuranceVieResponse getResponse() {
        // Null until a RecupererContratsAssuranceVieResult start tag has been seen.
        return response;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        final String chars = new String(ch, start, length);
        // Chunks are appended because one element's text may arrive in several calls; the buffer
        // is the one begun at the most recent start tag.
        if (textBuffer != null) {
            textBuffer.append(chars);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // These setters write into response, which exists only once the result element has
        // started, so CodeRetour and LibelleRetour must sit inside it.
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            response.setCodeRetour(textBuffer.toString());
        } else if (localName.equalsIgnoreCase(libelleRetourTag)) {
            response.setLibelleRetour(textBuffer.toString());
        } else if (localName.equalsIgnoreCase(contractTag)) {
            // The contract is added on its own end tag, after its child fields were set by their
            // earlier end tags; clearing inContract here stops later field tags from touching it.
            contrats.add(contrat);
            inContract = false;
        }

        if (inFamily) {
            if (localName.equalsIgnoreCase(familyIdTag)) {
                // The IdntFam text is parsed as an int, so 2 becomes 2; empty, padded or
                // non-numeric text throws NumberFormatException out of endElement.
                famille.setCount(Integer.parseInt(textBuffer.toString()));
            }
        }

        if (localName.equalsIgnoreCase(familyListTag)) {
            inFamily = false;
        }

        if (inContract) {
            if (localName.equalsIgnoreCase(contractIdTag)) {
                // The tag-to-setter pairing is as written: IdntCtr goes to the contract number,
                // IdntPro to the label, CdPrd to the type, LibPrd to the subscription date, CdvCtr
                // to the status and IdntRol to the url.
                contrat.setContractNumber(textBuffer.toString());
            } else if (localName.equalsIgnoreCase(proIdTag)) {
                contrat.setLabel(textBuffer.toString());
            } else if (localName.equalsIgnoreCase(productCodeTag)) {
                contrat.setType(textBuffer.toString());
            } else if (localName.equalsIgnoreCase(productLabelTag)) {
                contrat.setSubscriptionDate(textBuffer.toString());
            } else if (localName.equalsIgnoreCase(contractAmountTag)) {
                // MntCtr is parsed as a double, so 1250.50 becomes 1250.5; empty text throws
                // NumberFormatException.
                contrat.setBalance(Double.parseDouble(textBuffer.toString()));
            } else if (localName.equalsIgnoreCase(contractCheckTag)) {
                contrat.setStatus(textBuffer.toString());
            } else if (localName.equalsIgnoreCase(roleIdTag)) {
                contrat.setUrl(textBuffer.toString());
            }
        }

        if (localName.equalsIgnoreCase(resultTag)) {
            // The list is passed by reference when the result element closes, so it holds every
            // contract whose end tag came before that point.
            response.setListContratAssuranceVie(contrats);
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // A new list per document keeps contracts from an earlier parse out of the next response.
        contrats = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // Resetting the buffer at every start tag means each end tag reads only the text received
        // since the most recent start.
        textBuffer = new StringBuffer();
        if (localName.equalsIgnoreCase(contractTag)) {
            contrat = new ContratAssuranceVie();
            inContract = true;
        } else if (localName.equalsIgnoreCase(familyTag)) {
            famille = new FamilleAssuranceVie();
            inFamily = true;
        } else if (localName.equalsIgnoreCase(resultTag)) {
            response = new ContratAssuranceVieResponse();
        }
    }
}
