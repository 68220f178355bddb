/*
 * Builds an Authent object from a SAX stream of a single sign-on response. startDocument creates
 * the Authent with an empty Tdc as its terminal configuration and an empty service list.
 * startElement opens a fresh text buffer, characters appends to it, and endElement copies the
 * buffered text into the field whose tag name matches, ignoring case. Result fields, including the
 * pro flag, are read only after sso_BAPIResult has opened, service code and state only between
 * Service tags, and the list is attached when ListeServices closes.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Authent;
import com.melmelin.android.mobilebanking.commons.entities.ServiceAuthent;
import com.melmelin.android.mobilebanking.commons.entities.Tdc;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Authent_Sso_ParserXMLHandler extends DefaultHandler
{

    /** Le texte renvoyé. */
    private StringBuffer text;
    /**
     * Liste des services disponibles à récup
     */
    private ArrayList<ServiceAuthent> services;
    /**
     * Le service en cours
     */
    private ServiceAuthent currentService;
    /**
     * L'object avec les infos d'authentification
     */
    private Authent authent;
    /**
     * Quand on est dans le sso_BAPIResult
     */
    private boolean inResult;
    /**
     * Quand on est dans la balise service
     */
    private boolean inService;
    // RECUP DONNEES
    /**
     * Résultat AURATOR
     **/
    private final String ssoResultTag = "sso_BAPIResult";
    /**
     * Résultat AURATOR
     **/
    private final String codeRetourTag = "CodeRetour";
    /**
     * Résultat AURATOR
     **/
    private final String libelleRetourTag = "LibelleRetour";
    /**
     * Code caisse renvoyé par AURATOR
     **/
    private final String codeCaisseTag = "CodeCaisse";
    /**
     * Numéro abonné renvoyé par AURATOR
     **/
    private final String numeroAbonneTag = "NumeroAbonne";
    /**
     * Cryptage du numéro de l'abonné renvoyé par AURATOR
     **/
    private final String numeroAbonneCrypteTag = "NumeroAbonneCrypte";
    /**
     * Date de dernière connexion renvoyé par AURATOR
     **/
    private final String dateDerniereConnexionTag = "DateDerniereConnexion";
    /**
     * Civilité du client renvoyé par AURATOR
     **/
    private final String civiliteTag = "Civilite";
    /**
     * Nom du client renvoyé par AURATOR
     **/
    private final String nomTag = "Nom";
    /**
     * Prénom du client renvoyé par AURATOR
     **/
    private final String prenomTag = "Prenom";
    /**
     * Numéro person renvoyé par AURATOR
     **/
    private final String numeroPersonneTag = "NumeroPersonne";
    /**
     * ChangePwd renvoyé par AURATOR
     **/
    private final String changePwdTag = "ChangePwd";
    /**
     * NbEssais renvoyé par AURATOR
     **/
    private final String nbEssaisTag = "NbEssais";
    /**
     * Liste des services disponibles pour le client
     **/
    private final String listeServicesTag = "ListeServices";
    /**
     * Etat d'un service
     **/
    private final String etatTag = "Etat";
    /**
     * Code d'un service
     **/
    private final String codeTag = "Code";
    /**
     * Balise d'un service
     **/
    private final String serviceTag = "Service";
    /**
     * Niveau de service sélectionné
     **/
    private final String niveauServiceSelectionneTag = "NiveauServiceSelectionne";
    private final String numeroUsagerTag = "NumeroUsager";
    /**
     * Used for DateEnregistrement: the text must begin with date, a literal T, then 24-hour time,
     * or parse throws ParseException.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Holds no set-up; authent and the service list are created in startDocument, so getAuthent
     * returns null before a parse starts.
     */
    public Authent_Sso_ParserXMLHandler()
    {
        super();
    }

    /**
     * Returns the object from the latest parse; its service list is set only if a ListeServices
     * end tag was seen.
     */
    public Authent getAuthent()
    {
        return authent;
    }

    /**
     * An element's text can come in several chunks, so each one is appended to the buffer opened
     * by the latest startElement.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        String lecture = new String(ch, start, length);
        if (text != null)
        {
            text.append(lecture);
        }

    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException
    {
        // text cannot be null here since startElement always sets it first; it holds what was read
        // since the latest start tag, which for a leaf element is its whole content.
        Logger.logTrace("caisse epargne", text.toString());
        Logger.logTrace("caisse epargne", "</" + localName + ">");
        // TDC
        if (localName.equalsIgnoreCase("IdentifiantInterne"))
        {
            // Terminal fields are taken wherever they appear, with no inResult check. parseInt is
            // unguarded, so empty or non-numeric IdentifiantInterne, ModeEnregistrement, Status or
            // ModeVerif text throws NumberFormatException out of endElement and ends the parse.
            authent.getTerminalConfiance().setIdentifiantInterne(Integer.parseInt(text.toString()));
        }

        if (localName.equalsIgnoreCase("IdentifiantTerminal"))
        {
            authent.getTerminalConfiance().setIdentifiantTerminal(text.toString());
        }
        if (localName.equalsIgnoreCase("IdentifiantClient"))
        {
            authent.getTerminalConfiance().setIdentifiantClient(text.toString());
        }
        if (localName.equalsIgnoreCase("IdentifiantUsager"))
        {
            authent.getTerminalConfiance().setIdentifiantUsager(text.toString());
        }
        if (localName.equalsIgnoreCase("DateEnregistrement"))
        {
            try
            {
                // A ParseException is swallowed, so DateEnregistrement stays unset and parsing
                // continues.
                authent.getTerminalConfiance().setDateEnregistrement(dateFormat.parse(text.toString()));
            }
            catch (ParseException e)
            {
            }
        }
        if (localName.equalsIgnoreCase("ModeEnregistrement"))
        {
            authent.getTerminalConfiance().setModeEnregistrement(Integer.parseInt(text.toString()));
        }
        if (localName.equalsIgnoreCase("Device"))
        {
            authent.getTerminalConfiance().setDevice(text.toString());
        }
        if (localName.equalsIgnoreCase("Status"))
        {
            authent.getTerminalConfiance().setStatus(Integer.parseInt(text.toString()));
        }
        if (localName.equalsIgnoreCase("ModeVerif"))
        {
            authent.getTerminalConfiance().setModeVerif(Integer.parseInt(text.toString()));
        }

        // Code Retour
        if (localName.equalsIgnoreCase(codeRetourTag) && inResult)
        {
            // inResult becomes true at the sso_BAPIResult start tag and stays true, so result tags
            // before it are ignored and all later ones are read.
            authent.setCodeRetour(text.toString());
        }
        // Libelle Retour
        if (localName.equalsIgnoreCase(libelleRetourTag) && inResult)
        {
            authent.setLibelleRetour(text.toString());
        }
        // Code Caisse
        if (localName.equalsIgnoreCase(codeCaisseTag) && inResult)
        {
            authent.setCodeCaisse(text.toString());
        }
        // Numero abonne
        if (localName.equalsIgnoreCase(numeroAbonneTag) && inResult)
        {
            authent.setNumeroAbonne(text.toString());
        }
        // Numero abonne crypte
        if (localName.equalsIgnoreCase(numeroAbonneCrypteTag) && inResult)
        {
            authent.setNumeroAbonneCrypte(text.toString());
        }
        // Date derniere connexion
        if (localName.equalsIgnoreCase(dateDerniereConnexionTag) && inResult)
        {
            // Format de date à utiliser
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try
            {
                // Uses the local format declared just above, same pattern as the shadowed field;
                // on failure DateDerniereConnexion stays unset.
                authent.setDateDerniereConnexion(dateFormat.parse(text.toString()));
            }
            catch (ParseException e)
            {
            }
        }
        // Civilité
        if (localName.equalsIgnoreCase(civiliteTag) && inResult)
        {
            authent.setCivilite(text.toString());
        }
        // Nom
        if (localName.equalsIgnoreCase(nomTag) && inResult)
        {
            authent.setNom(text.toString());
        }
        // Prenom
        if (localName.equalsIgnoreCase(prenomTag) && inResult)
        {
            authent.setPrenom(text.toString());
        }
        // NumeroPersonne
        if (localName.equalsIgnoreCase(numeroPersonneTag) && inResult)
        {
            authent.setNumeroPersonne(text.toString());
        }
        // ChangePwd
        if (localName.equalsIgnoreCase(changePwdTag) && inResult)
        {
            authent.setChangePwd(text.toString());
        }
        // NbEssais
        if (localName.equalsIgnoreCase(nbEssaisTag) && inResult)
        {
            // Unguarded parseInt: "3" gives 3, empty text throws NumberFormatException.
            authent.setNbEssais(Integer.parseInt(text.toString()));
        }
        // Service
        if (localName.equalsIgnoreCase(codeTag) && inService)
        {
            // Code and Etat are read only while inService is true, so currentService is always the
            // one created at the enclosing Service start tag.
            currentService.setCode(text.toString());
        }
        if (localName.equalsIgnoreCase(etatTag) && inService)
        {
            currentService.setEtat(text.toString());
        }
        if(localName.equalsIgnoreCase(niveauServiceSelectionneTag) && inResult)
        {
        	// The tag name is matched ignoring case but the value is compared exactly: "PRO" sets
        	// pro to true, while "Pro" or " PRO" set it to false.
        	authent.setPro(text.toString().equals("PRO"));
        }
        // Fin de Service
        if (localName.equalsIgnoreCase(serviceTag))
        {
            // Stores the service built since its start tag and clears inService, so Code or Etat
            // outside a service are ignored.
            services.add(currentService);
            inService = false;
        }

        // Fin de la liste de services
        if (localName.equalsIgnoreCase(listeServicesTag))
        {
            // The list is passed by reference; with no ListeServices end tag setServiceAuthent is
            // never called.
            authent.setServiceAuthent(services);
        }

    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException
    {
        // Only delegates to DefaultHandler, which ignores processing instructions, so they never
        // change the result.
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();
        // Instanciation de l'objet Authent à remplir
        authent = new Authent();
        // Must run before any element, because every endElement branch writes into authent or its
        // Tdc; each parse starts from fresh objects.
        authent.setTerminalConfiance(new Tdc());
        // Instanciation de la liste de services disponibles
        services = new ArrayList<ServiceAuthent>();
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
            throws SAXException
    {
        // Début de balise on initialise le compteur de texte
        text = new StringBuffer();
        Logger.logTrace("caisse epargne", "<" + localName + ">");
        // Enables the result fields, including NiveauServiceSelectionne, for the rest of the
        // document.
        if (localName.equalsIgnoreCase(ssoResultTag))
        {
            inResult = true;
        }
        if (localName.equalsIgnoreCase(serviceTag))
        {
            // A new ServiceAuthent per Service start tag keeps every list entry a distinct object.
            currentService = new ServiceAuthent();
            inService = true;
        }
    }

}
