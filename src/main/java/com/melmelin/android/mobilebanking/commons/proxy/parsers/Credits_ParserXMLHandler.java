/*
 * Builds a CreditResponse from a GetCreditsResult reply: the return code and label, plus one flat
 * list that interleaves header entries and credits. startDocument creates the list; opening
 * GetCreditsResult creates the response, opening ContainerCredits starts a container, opening
 * LstCredits adds a header Credit carrying that container's title, and opening Credit starts a
 * credit whose fields endElement fills until the closing Credit tag adds it to the list. The
 * inCredit and inContainer flags decide which object a closing tag updates, and the list is
 * attached to the response only when GetCreditsResult closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.credits.ContainerCredits;
import com.melmelin.android.mobilebanking.commons.entities.credits.Credit;
import com.melmelin.android.mobilebanking.commons.entities.credits.CreditResponse;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Credits_ParserXMLHandler extends DefaultHandler {


    /**
     * Created only when GetCreditsResult opens, so CodeRetour and LibelleRetour must sit inside
     * that element; getResponse returns null if it never appears.
     */
    private CreditResponse response;

    /**
     * Flat list in document order: for each LstCredits, a HEADER entry followed by the OBJECT
     * credits read after it.
     */
    private ArrayList<Credit> credits;

    private Credit currentCredit;
    /**
     * Replaced at each ContainerCredits start; only its title is read back, when LstCredits opens.
     */
    private ContainerCredits containerCredits;

    private final String tagGetCreditsResult = "GetCreditsResult";

    private final String tagCodeRetour = "CodeRetour";
    private final String tagLibelleRetour = "LibelleRetour";
    private final String tagContainerCredits = "ContainerCredits";

    private final String tagTitle = "Title";
    private final String tagTypeCredit = "TypeCredit";
    private final String tagLstCredits = "LstCredits";

    private final String tagCredit = "Credit";
    private final String tagCdtCre = "CdtCre";
    private final String tagCdidCred = "CdidCred";
    private final String tagNucona = "Nucona";
    private final String tagDateOuvert = "DateOuvert";
    private final String tagDatePremEch = "DatePremEch";
    private final String tagDateProEch = "DateProEch";
    private final String tagMcapitInit = "McapitInit";
    private final String tagCdvCaprir = "CdvCaprir";
    private final String tagMcapitInitBis = "McapitInitBis";
    private final String tagCdvCaprirBis = "CdvCaprirBis";
    private final String tagMcapitRest = "McapitRest";
    private final String tagCdvCapr = "CdvCapr";
    private final String tagMcapitRestBis = "McapitRestBis";
    private final String tagCdvCaprBis = "CdvCaprBis";
    private final String tagMecheance = "Mecheance";
    private final String tagCdvEchean = "CdvEchean";
    private final String tagMecheanceBis = "MecheanceBis";
    private final String tagCdvEcheanBis = "CdvEcheanBis";
    private final String tagDateDerEch = "DateDerEch";
    private final String tagNbEchean = "NbEchean";
    private final String tagTaux = "Taux";
    private final String tagMntiIntPe = "MntiIntPe";
    private final String tagCdvInt = "CdvInt";
    private final String tagMntiIntPeBis = "MntiIntPeBis";
    private final String tagCdvIntBis = "CdvIntBis";
    private final String tagPeriodicite = "Periodicite";
    private final String tagTeg = "Teg";
    private final String tagMontantDisponible = "MontantDisponible";
    private final String tagClientFinancable = "ClientFinancable";
    private final String tagTypeProduitCredPerm = "TypeProduitCredPerm";
    private final String tagMontantCMA = "MontantCMA";

    /**
     * True between the opening and closing Credit tags; gates the per-credit field mapping in
     * endElement.
     */
    private boolean inCredit = false;
    /**
     * Stays true while the container's LstCredits and credits are read, but only Title and
     * TypeCredit closings change the container.
     */
    private boolean inContainer = false;

    private StringBuffer buffer;

    /**
     * Expects year-month-day, a literal T, then hours, minutes and seconds, with no time zone or
     * fraction part, read in the default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    public Credits_ParserXMLHandler() {
        super();
    }

    public CreditResponse getResponse() {
        return response;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String text = new String(ch, start, length);
        if (buffer != null) {
            buffer.append(text);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {

        // RetourObject
        if (localName.equalsIgnoreCase(tagCodeRetour)) {
            response.setCodeRetour(buffer.toString());
        } else if (localName.equalsIgnoreCase(tagLibelleRetour)) {
            response.setLibelleRetour(buffer.toString());
        } else if(localName.equalsIgnoreCase(tagCredit)) {
            currentCredit.setObjectType(Constantes.TypeObject.OBJECT);
            credits.add(currentCredit);
            inCredit = false;
        }

        // ContainerCredits
        if(inContainer) {
            if (localName.equalsIgnoreCase(tagTypeCredit)) {
                // Only IM, CN and CR are mapped, ignoring case; any other code leaves the type
                // unset.
                if(buffer.toString().equalsIgnoreCase("IM")) {
                    containerCredits.setTypeCredit(Constantes.TypeCredit.IM);
                } else if(buffer.toString().equalsIgnoreCase("CN")) {
                    containerCredits.setTypeCredit(Constantes.TypeCredit.CN);
                } else if(buffer.toString().equalsIgnoreCase("CR")) {
                    containerCredits.setTypeCredit(Constantes.TypeCredit.CR);
                }
            } else if (localName.equalsIgnoreCase(tagTitle)) {
                containerCredits.setTitle(buffer.toString());
            }

        }

        // Closing ContainerCredits ends the routing of Title and TypeCredit to the container; such
        // tags outside any container are ignored.
        if(localName.equalsIgnoreCase(tagContainerCredits)) {
            inContainer = false;
        }

        // Credit
        if(inCredit) {
            if (localName.equalsIgnoreCase(tagCdtCre)) {
                if(buffer.toString().equalsIgnoreCase("IM")) {
                    currentCredit.setCdtCre(Constantes.TypeCredit.IM);
                } else if(buffer.toString().equalsIgnoreCase("CN")) {
                    currentCredit.setCdtCre(Constantes.TypeCredit.CN);
                } else if(buffer.toString().equalsIgnoreCase("CR")) {
                    currentCredit.setCdtCre(Constantes.TypeCredit.CR);
                }

            } else if (localName.equalsIgnoreCase(tagCdidCred)) {
                currentCredit.setCdidCred(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagNucona)) {
                currentCredit.setNucona(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagDateOuvert)) {
                // A date that does not match the pattern raises ParseException, which is caught
                // and leaves that date unset; the same holds for the other date tags.
                try {
                    currentCredit.setDateOuvert(dateFormat.parse(buffer.toString()));
                } catch (ParseException e) {
                }
            } else if (localName.equalsIgnoreCase(tagDatePremEch)) {
                try {
                    currentCredit.setDatePremEch(dateFormat.parse(buffer.toString()));
                } catch (ParseException e) {
                }
            } else if (localName.equalsIgnoreCase(tagDateProEch)) {
                try {
                    currentCredit.setDateProEch(dateFormat.parse(buffer.toString()));
                } catch (ParseException e) {
                }
            } else if (localName.equalsIgnoreCase(tagMcapitInit)) {
                currentCredit.setMcapitInit(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvCaprir)) {
                currentCredit.setCdvCaprir(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagMcapitInitBis)) {
                currentCredit.setMcapitInitBis(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvCaprirBis)) {
                currentCredit.setCdvCaprirBis(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagMcapitRest)) {
                currentCredit.setMcapitRest(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvCapr)) {
                currentCredit.setCdvCapr(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagMcapitRestBis)) {
                currentCredit.setMcapitRestBis(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvCaprBis)) {
                currentCredit.setCdvCaprBis(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagMecheance)) {
                currentCredit.setMecheance(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvEchean)) {
                currentCredit.setCdvEchean(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagMecheanceBis)) {
                currentCredit.setMecheanceBis(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvEcheanBis)) {
                currentCredit.setCdvEcheanBis(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagDateDerEch)) {
                try {
                    currentCredit.setDateDerEch(dateFormat.parse(buffer.toString()));
                } catch (ParseException e) {
                }
            } else if (localName.equalsIgnoreCase(tagNbEchean)) {
                // Integer.parseInt: "120" gives 120, while a decimal such as "120.0" or empty text
                // throws NumberFormatException out of the parse.
                currentCredit.setNbEchean(Integer.parseInt(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagTaux)) {
                double tauxDouble = Double.parseDouble(buffer.toString());
                // The incoming rate is divided by 1000, e.g. "3750" becomes 3.75; zero stays zero.
                tauxDouble = tauxDouble != 0 ? (tauxDouble / 1000) : tauxDouble;
                currentCredit.setTaux(tauxDouble);
            } else if (localName.equalsIgnoreCase(tagMntiIntPe)) {
                currentCredit.setMntiIntPe(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvInt)) {
                currentCredit.setCdvInt(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagMntiIntPeBis)) {
                currentCredit.setMntiIntPeBis(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagCdvIntBis)) {
                currentCredit.setCdvIntBis(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagPeriodicite)) {
                currentCredit.setPeriodicite(buffer.toString());
            } else if (localName.equalsIgnoreCase(tagTeg)) {
                double tegDouble = Double.parseDouble(buffer.toString());
                // Same scaling as Taux: "4125" becomes 4.125.
                tegDouble = tegDouble != 0 ? (tegDouble / 1000) : tegDouble;
                currentCredit.setTeg(tegDouble);
            } else if (localName.equalsIgnoreCase(tagClientFinancable)) {
                // Boolean.parseBoolean gives true only for "true" in any case; anything else,
                // including empty text, gives false.
                currentCredit.setClientFinancable(Boolean.parseBoolean(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagMontantDisponible)) {
                // Only this amount is divided by 100, e.g. "250000" becomes 2500.0; the other
                // amounts are stored as sent.
                currentCredit.setMontantDisponible(Double.parseDouble(buffer.toString())/100);
            } else if (localName.equalsIgnoreCase(tagMontantCMA)) {
                currentCredit.setMontantCMA(Double.parseDouble(buffer.toString()));
            } else if (localName.equalsIgnoreCase(tagTypeProduitCredPerm)) {
                currentCredit.setTypeProduit(buffer.toString());
            }
        }

        // The list is handed over only here, so a reply that ends before GetCreditsResult closes
        // yields a response on which setListCredits was never called.
        if(localName.equalsIgnoreCase(tagGetCreditsResult)) {
            response.setListCredits(credits);
        }

    }


    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Fresh list per parse; every header and credit lands in this one list, whatever container
        // it came from.
        credits = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {

        // Every start tag resets the buffer, so a closing tag sees only the text since the last
        // opening tag.
        buffer = new StringBuffer();
        if (localName.equalsIgnoreCase(tagCredit)) {
            // Opening a new Credit replaces any unfinished previous one; a credit reaches the list
            // only when its closing tag arrives.
            currentCredit = new Credit();
            inCredit = true ;
        } else if (localName.equalsIgnoreCase(tagContainerCredits)) {
            containerCredits = new ContainerCredits();
            inContainer = true;
        } else if (localName.equalsIgnoreCase(tagGetCreditsResult)) {
            response = new CreditResponse();
        } else if (localName.equalsIgnoreCase(tagLstCredits)) {
            // Header entry carrying the container title
            Credit creditTitle = new Credit();
            // Needs an open ContainerCredits whose Title has already closed, otherwise the header
            // gets whatever title is set at that moment; the title is stored in CdidCred and the
            // entry is marked HEADER so it can be told apart from OBJECT entries.
            creditTitle.setCdidCred(containerCredits.getTitle());
            creditTitle.setObjectType(Constantes.TypeObject.HEADER);
            credits.add(creditTitle);
        }

    }
}
