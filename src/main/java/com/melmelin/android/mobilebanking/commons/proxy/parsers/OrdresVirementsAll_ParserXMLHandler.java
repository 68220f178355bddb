/*
 * Turns a SAX stream of a transfer-orders response into one OrdresVirementsAll that holds a return
 * code, a return label and seven lists of OrdreVirement. The callbacks share an integer state that
 * records which element is open, plus listKind, which remembers which list the open order belongs
 * to. startElement moves one level down when it sees a child tag the current state expects, and
 * endElement moves back up when the matching tag closes, storing the buffered text in the current
 * order or in the result. characters gathers leaf text into textBuffer, and startElement resets
 * it. Call buildResult only after the parse has finished, since startDocument creates the result
 * object it fills.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.OrdreVirement;
import com.melmelin.android.mobilebanking.commons.entities.OrdresVirementsAll;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Traite les balises de la réponse du service distant.
 */
public class OrdresVirementsAll_ParserXMLHandler extends DefaultHandler
{
    /**
     * Each name is compared with equalsIgnoreCase against the localName the parser reports, so the
     * letter case used in the response does not matter.
     */
    private final String            resultatTag             = "Resultat";
    private final String            codeRetourTag           = "CodeRetour";
    private final String            libelleRetourTag        = "LibelleRetour";
    private final String            listAnnuleTag           = "ListAnnule";
    private final String            listExecuteTag          = "ListExecute";
    private final String            listRefuseTag           = "ListRefuse";
    private final String            listStockeTag           = "ListStocke";
    private final String            listEnCoursTag          = "ListEnCours";
    private final String            listEnCoursAnnulationTag= "ListEnCoursAnnulation";
    private final String            listAttenteDecisionTag  = "ListAttenteDecision";
    private final String            ordreVirementTag        = "OrdreVirement";
    private final String            numVirTag               = "NumVir";
    private final String            libVirTag               = "LibVir";
    private final String            libCptDebTag            = "LibCptDeb";
    private final String            numCptDebTag            = "NumCptDeb";
    private final String            libCptCredTag           = "LibCptCred";
    private final String            numCptCredTag           = "NumCptCred";
    private final String            dateDemVirTag           = "DateDemVir";
    private final String            dateEffetVirTag         = "DateEffetVir";
    private final String            dateExecVirTag          = "DateExecVir";
    private final String            montantVirTag           = "MontantVir";
    private final String            typeVirementTag         = "TypeVirement";
    private final String            codeTypeOpTag           = "CodeTypeOp";
    private final String            nomBenefTag             = "NomBenef";
    private final String            identBenfTag            = "IdentBenf";
    private final String            ibanBenefTag            = "IbanBenef";
    private final String            nomDonnOrdTag           = "NomDonnOrd";
    private final String            identDonnOrdTag         = "IdentDonnOrd";
    private final String            refBqOpTag              = "RefBqOp";
    private final String            motifVirTag             = "MotifVir";
    private final String            identEchSepaTag         = "IdentEchSepa";
    private final String            codeDeviseTag           = "CodeDevise";
    private final String            isCancellableTag        = "IsCancellable";

    /**
     * Created afresh by startDocument and completed by buildResult, which attaches the seven lists
     * to it.
     */
    private OrdresVirementsAll      result;
    /**
     * There is one list per status. They are created once in the constructor and never cleared, so
     * a second document parsed with the same handler adds its orders to those of the first.
     */
    private ArrayList<OrdreVirement> annuleesList;
    private ArrayList<OrdreVirement> executeesList;
    private ArrayList<OrdreVirement> refuseesList;
    private ArrayList<OrdreVirement> stockeesList;
    private ArrayList<OrdreVirement> enCoursList;
    private ArrayList<OrdreVirement> enCoursAnnulationList;
    private ArrayList<OrdreVirement> attenteDecisionList;
    /**
     * The order being filled by the field states. endElement replaces it with a new instance as
     * soon as a finished order is added to a list, so each list entry is a distinct object.
     */
    private OrdreVirement           currentOrdre;

    /**
     * Holds the text of the element most recently opened. characters appends to it and
     * startElement replaces it, so when a leaf closes it holds exactly that leaf's text.
     */
    private StringBuffer            textBuffer;
    /**
     * One instance is reused for the three date fields, which are read as year-month-day.
     */
    private SimpleDateFormat        dateFormat;
    /**
     * State codes: -1 is outside Resultat, 0 is inside Resultat, 1 and 2 are the two return
     * fields, 3 to 8 and 38 are inside one of the seven lists, 9 is inside an OrdreVirement, and
     * 16 to 37 are inside one of its fields. While an order is open, listKind holds 10 to 15 or
     * 39, naming the list the order will join.
     */
    private int state, listKind;
    

    /**
     * Only the lists, the date format and a first empty order are prepared here; state, listKind
     * and result are set in startDocument.
     */
    public OrdresVirementsAll_ParserXMLHandler()
    {
        annuleesList = new ArrayList<OrdreVirement>();
        executeesList = new ArrayList<OrdreVirement>();
        refuseesList = new ArrayList<OrdreVirement>();
        stockeesList = new ArrayList<OrdreVirement>();
        enCoursList = new ArrayList<OrdreVirement>();
        enCoursAnnulationList = new ArrayList<OrdreVirement>();
        attenteDecisionList = new ArrayList<OrdreVirement>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentOrdre = new OrdreVirement();
    }

    /**
     * Sets all seven lists on the result again, so a list whose tag never appeared is still
     * returned as an empty list. Throws NullPointerException if no document was parsed, because
     * result is only created in startDocument.
     */
    public OrdresVirementsAll buildResult()
    {
        result.setListExecute(executeesList);
        result.setListAnnule(annuleesList);
        result.setListEnCours(enCoursList);
        result.setListEnCoursAnnulation(enCoursAnnulationList);
        result.setListRefuse(refuseesList);
        result.setListStocke(stockeesList);
        result.setListAttenteDecision(attenteDecisionList);
        return result;
    }

    /**
     * SAX may deliver one element's text in several chunks, so each call appends. Before the first
     * startElement, textBuffer is null and the text is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        // Récupération du contenu d'une balise (si existante).
        String str = new String(ch, start, length);
        if (textBuffer != null)
            textBuffer.append(str);
    }

    /**
     * A closing tag only acts when it matches the tag the current state expects. Any other closing
     * tag, such as that of an unrecognised element, leaves state unchanged.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Dès que l'on détecte la fin d'une balise que l'on connaît...
        Logger.logTrace("sample bank", textBuffer.toString());
        Logger.logTrace("sample bank", "</" + localName + ">");

        switch (state)
        {
        // Outside Resultat nothing needs storing when a tag closes.
        case -1:
            break;
        // Closing Resultat returns to the top level, where CodeRetour and LibelleRetour are
        // recognised again.
        case 0: // Resultat
            if (localName.equalsIgnoreCase(resultatTag))
            {
                state = -1;
            }
            break;
        case 1: // CodeRetour
            if (localName.equalsIgnoreCase(codeRetourTag))
            {
                // The return code and label are only read at the top level; inside Resultat,
                // startElement never enters states 1 or 2.
                result.setCodeRetour(textBuffer.toString());
                state = -1;
            }
            break;
        case 2: // LibelleRetour
            if (localName.equalsIgnoreCase(libelleRetourTag))
            {
                result.setLibelleRetour(textBuffer.toString());
                state = -1;
            }
            break;
        // Closing any list returns to state 0 so the next sibling list can be recognised.
        // buildResult repeats the setter call made here.
        case 3: // ListAnnule
            if (localName.equalsIgnoreCase(listAnnuleTag))
            {
                result.setListAnnule(annuleesList);
                state = 0;
            }
            break;
        case 4: // ListExecute
            if (localName.equalsIgnoreCase(listExecuteTag))
            {
                result.setListExecute(executeesList);
                state = 0;
            }
            break;
        case 5: // ListRefuse
            if (localName.equalsIgnoreCase(listRefuseTag))
            {
                result.setListRefuse(refuseesList);
                state = 0;
            }
            break;
        case 6: // ListStocke
            if (localName.equalsIgnoreCase(listStockeTag))
            {
                result.setListStocke(stockeesList);
                state = 0;
            }
            break;
        case 7: // ListEnCoursAnnulation
            if (localName.equalsIgnoreCase(listEnCoursAnnulationTag))
            {
                result.setListEnCoursAnnulation(enCoursAnnulationList);
                state = 0;
            }
            break;
        case 8: // ListEnCours
            if (localName.equalsIgnoreCase(listEnCoursTag))
            {
                result.setListEnCours(enCoursList);
                state = 0;
            }
            break;
        case 38: // ListAttenteDecision
            if (localName.equalsIgnoreCase(listAttenteDecisionTag))
            {
                result.setListAttenteDecision(attenteDecisionList);
                state = 0;
            }
            break;
        // Closing an order files it in the list chosen by listKind and returns to that list's
        // state. For example, listKind 12 adds the order to refuseesList and restores state 5, so
        // the next OrdreVirement inside ListRefuse is recognised.
        case 9: // OrdreVirement
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                //  Ajout de l'objet créé dans la bonne liste selon le listKind current
                switch (listKind)
                {
                case 10: // ListAnnule
                    annuleesList.add(currentOrdre);
                    state = 3;
                    break;
                case 11: // ListExecute
                    executeesList.add(currentOrdre);
                    state = 4;
                    break;
                case 12: // ListRefuse
                    refuseesList.add(currentOrdre);
                    state = 5;
                    break;
                case 13: // ListStocke
                    stockeesList.add(currentOrdre);
                    state = 6;
                    break;
                case 14: // ListEnCoursAnnulation
                    enCoursAnnulationList.add(currentOrdre);
                    state = 7;
                    break;
                case 15: // ListEnCours
                    enCoursList.add(currentOrdre);
                    state = 8;
                    break;
                case 39: // ListAttenteDecision
                	attenteDecisionList.add(currentOrdre);
                	state = 38;
                	break;
                }
                // Starts a fresh order for the next element. Without it, the next order's fields
                // would overwrite the object already stored in a list.
                currentOrdre = new OrdreVirement();
            }
            break;
        // Si détection Balise dans OrdreVirement
        case 16: // NumVir
            // Each field state stores the buffered text and returns to state 9, so the order's
            // next field can be recognised.
            if (localName.equalsIgnoreCase(numVirTag))
            {
                // Long.parseLong throws NumberFormatException on empty, padded or non-numeric
                // text. That exception is unchecked and is not caught here, so it propagates out
                // of the SAX parse.
                currentOrdre.setNumVir(Long.parseLong(textBuffer.toString()));
                state = 9;
            }
            break;
        case 17: // LibVir
            if (localName.equalsIgnoreCase(libVirTag))
            {
                currentOrdre.setLibVir(textBuffer.toString());
                state = 9;
            }
            break;
        case 18: // LibCptDeb
            if (localName.equalsIgnoreCase(libCptDebTag))
            {
                currentOrdre.setLibCptDeb(textBuffer.toString());
                state = 9;
            }
            break;
        case 19: // NumCptDeb
            if (localName.equalsIgnoreCase(numCptDebTag))
            {
                currentOrdre.setNumCptDeb(textBuffer.toString());
                state = 9;
            }
            break;
        case 20: // NumCptCred
            if (localName.equalsIgnoreCase(numCptCredTag))
            {
                currentOrdre.setNumCptCred(textBuffer.toString());
                state = 9;
            }
            break;
        case 21: // DateDemVir
            if (localName.equalsIgnoreCase(dateDemVirTag))
            {
                try
                {
                    // A ParseException is swallowed, leaving this date as the order already had
                    // it, while state still returns to 9 and parsing continues. With the default
                    // lenient format, out-of-range parts roll over (month 13 becomes January of
                    // the following year), and text after the day is ignored.
                    currentOrdre.setDateDemVir(dateFormat.parse(textBuffer.toString()));
                }
                catch (ParseException e)
                {
                    //ignore & continue
                }
                state = 9;
            }
            break;
        case 22: // DateEffetVir
            if (localName.equalsIgnoreCase(dateEffetVirTag))
            {
                try
                {
                    currentOrdre.setDateEffetVir(dateFormat.parse(textBuffer.toString()));
                }
                catch (ParseException e)
                {
                    //ignore & continue
                }
                state = 9;
            }
            break;
        case 23: // DateExecVir
            if (localName.equalsIgnoreCase(dateExecVirTag))
            {
                try
                {
                    currentOrdre.setDateExecVir(dateFormat.parse(textBuffer.toString()));
                }
                catch (ParseException e)
                {
                    //ignore & continue
                }
                state = 9;
            }
            break;
        case 24: // MontantVir
            if (localName.equalsIgnoreCase(montantVirTag))
            {
                // Float.parseFloat trims surrounding whitespace and expects a dot as the decimal
                // separator, for example 1250.50. A comma or empty text throws
                // NumberFormatException, which is not caught.
                currentOrdre.setMontantVir(Float.parseFloat(textBuffer.toString()));
                state = 9;
            }
            break;
        case 25: // TypeVirement
            if (localName.equalsIgnoreCase(typeVirementTag))
            {
                // Only Interne, in any letter case, gives INTERNE; any other value, including
                // empty text, gives EXTERNE.
                if ( textBuffer.toString().equalsIgnoreCase("Interne") )
                {
                    currentOrdre.setTypeVirement(Constantes.TypeVirement.INTERNE);
                }
                else
                {
                    currentOrdre.setTypeVirement(Constantes.TypeVirement.EXTERNE);
                }
                state = 9;
            }
            break;
        case 26: // CodeTypeOp
            if (localName.equalsIgnoreCase(codeTypeOpTag))
            {
                // Only S, in any letter case, gives TypeOperation.S; every other value falls back
                // to N.
                if ( textBuffer.toString().equalsIgnoreCase("S") )
                {
                    currentOrdre.setCodeTypeOp(Constantes.TypeOperation.S);
                }
                else
                {
                    currentOrdre.setCodeTypeOp(Constantes.TypeOperation.N);
                }
                state = 9;
            }
            break;
        case 27: // NomBenef
            if (localName.equalsIgnoreCase(nomBenefTag))
            {
                currentOrdre.setNomBenef(textBuffer.toString());
                state = 9;
            }
            break;
        case 28: // IdentBenf
            if (localName.equalsIgnoreCase(identBenfTag))
            {
                currentOrdre.setIdentBenf(textBuffer.toString());
                state = 9;
            }
            break;
        case 29: // IbanBenef
            if (localName.equalsIgnoreCase(ibanBenefTag))
            {
                currentOrdre.setIbanBenef(textBuffer.toString());
                state = 9;
            }
            break;
        case 30: // NomDonnOrd
            if (localName.equalsIgnoreCase(nomDonnOrdTag))
            {
                currentOrdre.setNomDonnOrd(textBuffer.toString());
                state = 9;
            }
            break;
        case 31: // IdentDonnOrd
            if (localName.equalsIgnoreCase(identDonnOrdTag))
            {
                currentOrdre.setIdentDonnOrd(textBuffer.toString());
                state = 9;
            }
            break;
        case 32: // RefBqOp
            if (localName.equalsIgnoreCase(refBqOpTag))
            {
                currentOrdre.setRefBqOp(textBuffer.toString());
                state = 9;
            }
            break;
        case 33: // MotifVir
            if (localName.equalsIgnoreCase(motifVirTag))
            {
                currentOrdre.setMotifVir(textBuffer.toString());
                state = 9;
            }
            break;
        case 34: // IdentEchSepa
            if (localName.equalsIgnoreCase(identEchSepaTag))
            {
                currentOrdre.setIdentEchSepa(textBuffer.toString());
                state = 9;
            }
            break;
        case 35: // LibCptCred
            if (localName.equalsIgnoreCase(libCptCredTag))
            {
                currentOrdre.setLibCptCred(textBuffer.toString());
                state = 9;
            }
            break;
        case 36: // CodeDevise
            if (localName.equalsIgnoreCase(codeDeviseTag))
            {
                currentOrdre.setCodeDevise(textBuffer.toString());
                state = 9;
            }
            break;
        case 37: // IsCancellable
            if (localName.equalsIgnoreCase(isCancellableTag))
            {
                // Boolean.parseBoolean yields true only for the word true in any letter case; yes,
                // 1 or empty text all give false.
                currentOrdre.setCancelable(Boolean.parseBoolean(textBuffer.toString()));
                state = 9;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException
    {
        super.processingInstruction(target, data);
    }

    /**
     * Resets the parse position and creates the result, but not the lists, which the constructor
     * made.
     */
    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // Starting at -1 means only CodeRetour, LibelleRetour or Resultat can be recognised first.
        state = -1;
        listKind = -1;
        result = new OrdresVirementsAll();
    }

    /**
     * Moves one level down when the opened tag is one the current state expects; any other tag
     * leaves state as it is.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        Logger.logTrace("sample bank", "<" + localName + ">");
        // Replaced on every opening tag, container or leaf, so any text gathered before a child
        // opens is discarded.
        textBuffer = new StringBuffer();

        // Dès que l'on détecte la balise correspondant à l'état courant, on
        // passe à l'état suivant.
        switch (state)
        {
        case -1:
            if (localName.equalsIgnoreCase(codeRetourTag))
            {
                state = 1;
            }
            else if (localName.equalsIgnoreCase(libelleRetourTag))
            {
                state = 2;
            }
            else if (localName.equalsIgnoreCase(resultatTag))
            {
                state = 0;
            }
            break;
        // The seven list tags are only recognised directly inside Resultat.
        case 0: // Resultat
            if (localName.equalsIgnoreCase(listAnnuleTag))
            {
                state = 3;
            }
            else if (localName.equalsIgnoreCase(listExecuteTag))
            {
                state = 4;
            }
            else if (localName.equalsIgnoreCase(listRefuseTag))
            {
                state = 5;
            }
            else if (localName.equalsIgnoreCase(listStockeTag))
            {
                state = 6;
            }
            else if (localName.equalsIgnoreCase(listEnCoursAnnulationTag))
            {
                state = 7;
            }
            else if (localName.equalsIgnoreCase(listEnCoursTag))
            {
                state = 8;
            }
            else if (localName.equalsIgnoreCase(listAttenteDecisionTag))
            {
            	state = 38;
            }
            break;
        // Entering an order records in listKind which list it came from. State 9 is shared by all
        // seven lists, so endElement needs listKind to file the order and return to the right list
        // state.
        case 3: // ListAnnule
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 10;
            }
            break;
        case 4: // ListExecute
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 11;
            }
            break;
        case 5: // ListRefuse
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 12;
            }
            break;
        case 6: // ListStocke
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 13;
            }
            break;
        case 7: // ListEnCoursAnnulation
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 14;
            }
            break;
        case 8: // ListEnCours
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 15;
            }
            break;
        case 38: // ListAttenteDecision
            if (localName.equalsIgnoreCase(ordreVirementTag))
            {
                state = 9;
                listKind = 39;
            }
            break;
        // Each field of an order maps to its own state, and a field name seen outside state 9 is
        // ignored.
        case 9: // OrdreVirement
            if (localName.equalsIgnoreCase(numVirTag))
            {
                state = 16;
            }
            else if (localName.equalsIgnoreCase(libVirTag))
            {
                state = 17;
            }
            else if (localName.equalsIgnoreCase(libCptDebTag))
            {
                state = 18;
            }
            else if (localName.equalsIgnoreCase(numCptDebTag))
            {
                state = 19;
            }
            else if (localName.equalsIgnoreCase(numCptCredTag))
            {
                state = 20;
            }
            else if (localName.equalsIgnoreCase(dateDemVirTag))
            {
                state = 21;
            }
            else if (localName.equalsIgnoreCase(dateEffetVirTag))
            {
                state = 22;
            }
            else if (localName.equalsIgnoreCase(dateExecVirTag))
            {
                state = 23;
            }
            else if (localName.equalsIgnoreCase(montantVirTag))
            {
                state = 24;
            }
            else if (localName.equalsIgnoreCase(codeDeviseTag))
            {
                // CodeDevise uses 36, LibCptCred 35 and IsCancellable 37, so state numbers do not
                // follow tag order; endElement has a matching case for each of them.
                state = 36;
            }
            else if (localName.equalsIgnoreCase(typeVirementTag))
            {
                state = 25;
            }
            else if (localName.equalsIgnoreCase(codeTypeOpTag))
            {
                state = 26;
            }
            else if (localName.equalsIgnoreCase(nomBenefTag))
            {
                state = 27;
            }
            else if (localName.equalsIgnoreCase(identBenfTag))
            {
                state = 28;
            }
            else if (localName.equalsIgnoreCase(ibanBenefTag))
            {
                state = 29;
            }
            else if (localName.equalsIgnoreCase(nomDonnOrdTag))
            {
                state = 30;
            }
            else if (localName.equalsIgnoreCase(identDonnOrdTag))
            {
                state = 31;
            }
            else if (localName.equalsIgnoreCase(refBqOpTag))
            {
                state = 32;
            }
            else if (localName.equalsIgnoreCase(motifVirTag))
            {
                state = 33;
            }
            else if (localName.equalsIgnoreCase(identEchSepaTag))
            {
                state = 34;
            }
            else if (localName.equalsIgnoreCase(libCptCredTag))
            {
                state = 35;
            }
            else if (localName.equalsIgnoreCase(isCancellableTag))
            {
                state = 37;
            }
            break;
        default:
            break;
        }
    }

}
