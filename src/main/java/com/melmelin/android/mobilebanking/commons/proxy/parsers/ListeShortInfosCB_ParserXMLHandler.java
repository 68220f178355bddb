/*
 * Builds a ListeShortInfosCB from a SAX stream of the bank-card list response. The result holds
 * the return code and label, one ShortInfosCB per InfosCB element and, inside each card, a list of
 * PaiementMobile entries. startElement clears the shared text buffer and creates the card or
 * mobile-payment object as its element opens. characters collects the element text, and endElement
 * copies that text into the field of the current object and adds finished objects to their lists
 * as their closing tags arrive. getListeShortInfos returns the result once parsing ends.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ListeShortInfosCB;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.PaiementMobile;
import com.melmelin.android.mobilebanking.commons.entities.cb_paiement.ShortInfosCB;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * Parser des messages XML de la liste des cartes bancaires
 *
 */
public class ListeShortInfosCB_ParserXMLHandler extends DefaultHandler {

    /**
     * Result object, replaced at each startDocument, so one handler instance can parse several
     * documents in turn.
     */
    private ListeShortInfosCB listeShortInfos;
    /**
     * Collects every card of the document. It is created once per document, not per ListeInfosCB,
     * and is attached to the result only when ListeInfosCB closes.
     */
    private ArrayList<ShortInfosCB> shortInfosList;
    /**
     * Card currently being filled. It is created when InfosCB opens and appended to shortInfosList
     * when InfosCB closes, so card fields are expected inside an InfosCB element.
     */
    private ShortInfosCB shortInfos;

    private PaiementMobile paiementMobile;
    /**
     * Mobile-payment list of the current card. A new list is created at each ListPaiementMobile
     * opening, so two cards never share entries.
     */
    private ArrayList<PaiementMobile> paiementMobileList;

    /**
     * Text of the element being read. It is reset at every start tag, so at a closing tag it holds
     * only the text read after the most recent opening tag; that is why only leaf elements carry
     * usable values.
     */
    private StringBuffer textBuffer;

    // balises de cartes bancaires
    private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    private final String listeInfosCbTag = "ListeInfosCB";
    private final String infosCbTag = "InfosCB";
    private final String libTypeDebitCarteTag = "LibTypeDebitCarte";
    private final String codeVisuelCarteTag = "CodeVisuelCarte";
    private final String libNumCarteVisibleTag = "LibNumCarteVisible";
    private final String libTitreCarteTag = "LibTitreCarte";
    private final String dateExpirationTag = "DateExpiration";
    private final String indicInhbVadTag = "IndicInhbVad";
    private final String etatActivationVadTag = "EtatActivationVad";
    private final String numrRibCpteTag = "NumrRibCpte";
    private final String numrContCartTag = "NumrContCart";
    private final String listPaiementMobileTag = "ListPaiementMobile";
    private final String paiementMobileTag = "PaiementMobile";
    private final String idntSuppCartTag = "IdntSuppCart";
    private final String idtGestrPortfCartTag = "IdtGestrPortfCart";
    private final String indicElgbSuppCartPortTag = "IndicElgbSuppCartPort";
    private final String indicEnrlCartPortfTag = "IndicEnrlCartPortf";
    private final String libCarteTag = "LibCarte";



    public ListeShortInfosCB getListeShortInfos() {
        return listeShortInfos;
    }

    /**
     * The parser may split one element's text over several calls, so each chunk is appended to the
     * buffer opened by the last start tag instead of replacing it.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String text = new String(ch, start, length);
        if (textBuffer != null) textBuffer.append(text);
    }

    /**
     * Dispatches on the closing local name, compared without case, to store the buffered text. The
     * checks are independent ifs, so a tag that matches none is ignored. Leaf tags set fields;
     * InfosCB, PaiementMobile and the two list tags then link finished objects into their parents.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        Logger.logTrace("caisse epargne", textBuffer.toString());
        Logger.logTrace("caisse epargne", ("</" + localName + ">"));

        // CodeRetour and LibelleRetour go on the top-level result at any nesting depth, since only
        // the local name is checked.
        if (localName.equalsIgnoreCase(codeRetourTag)) {
            listeShortInfos.setCodeRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libelleRetourTag)) {
            listeShortInfos.setLibelleRetour(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libTypeDebitCarteTag)) {
            shortInfos.setLibTypeDebitCarte(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(codeVisuelCarteTag)) {
            shortInfos.setCodeVisuelCarte(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libNumCarteVisibleTag)) {
            shortInfos.setLibNumCarteVisible(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libTitreCarteTag)) {
            shortInfos.setLibTitreCarte(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libCarteTag)) {
            shortInfos.setLibCarte(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(libNumCarteVisibleTag)) {
            shortInfos.setLibNumCarteVisible(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(dateExpirationTag)) {
            shortInfos.setDateExpiration(textBuffer.toString());
        }

        // Boolean.parseBoolean yields true only for the text true in any letter case; 1, yes or an
        // empty element all become false.
        if (localName.equalsIgnoreCase(indicInhbVadTag)) {
            shortInfos.setIndicInhbVad(Boolean.parseBoolean(textBuffer.toString()));
        }

        if (localName.equalsIgnoreCase(etatActivationVadTag)) {
            shortInfos.setEtatActivationVad(Boolean.parseBoolean(textBuffer.toString()));
        }

        if (localName.equalsIgnoreCase(numrRibCpteTag)) {
            shortInfos.setNumrRibCpte(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(numrContCartTag)) {
            shortInfos.setNumrContCart(textBuffer.toString());
        }

        // Mobile-payment fields go to the entry opened by the last PaiementMobile start tag.
        if (localName.equalsIgnoreCase(idntSuppCartTag)) {
            paiementMobile.setIdntSuppCart(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(idtGestrPortfCartTag)) {
            paiementMobile.setIdtGestrPortfCart(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(indicElgbSuppCartPortTag)) {
            paiementMobile.setIndicElgbSuppCartPort(textBuffer.toString());
        }

        if (localName.equalsIgnoreCase(indicEnrlCartPortfTag)) {
            paiementMobile.setIndicEnrlCartPortf(textBuffer.toString());
        }

        // The card is added only now, after all its child fields and its payment list have been
        // set on it.
        if (localName.equalsIgnoreCase(infosCbTag)) {
            shortInfosList.add(shortInfos);
        }

        // Attaches the whole list collected since startDocument. Without a ListeInfosCB closing
        // tag, the result keeps no card list.
        if (localName.equalsIgnoreCase(listeInfosCbTag)) {
            listeShortInfos.setListeShortInfosCB(shortInfosList);
        }

        // Each entry joins the list opened by the enclosing ListPaiementMobile tag, so it must be
        // nested in one.
        if (localName.equalsIgnoreCase(paiementMobileTag)) {
            paiementMobileList.add(paiementMobile);
        }

        // The list is attached to whichever card is current, which is the enclosing InfosCB when
        // ListPaiementMobile is nested inside it.
        if (localName.equalsIgnoreCase(listPaiementMobileTag)) {
            shortInfos.setListPaiementMobile(paiementMobileList);
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    /**
     * Creates the result and the card list before any element arrives, because endElement writes
     * into both without checking for null.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        listeShortInfos = new ListeShortInfosCB();
        shortInfosList = new ArrayList<ShortInfosCB>();
    }

    /**
     * Each opening tag starts a fresh text buffer and, for container tags, a fresh object, so the
     * values of one card or payment entry never leak into the next.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        textBuffer = new StringBuffer();
        Logger.logTrace("caisse epargne", ("<" + localName + ">"));

        if (localName.equalsIgnoreCase(infosCbTag)) {
            shortInfos = new ShortInfosCB();
        }

        if(localName.equalsIgnoreCase(listPaiementMobileTag)) {
            paiementMobileList = new ArrayList<PaiementMobile>();
        }

        if(localName.equalsIgnoreCase(paiementMobileTag)) {
            paiementMobile = new PaiementMobile();
        }
    }
}
