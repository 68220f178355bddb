package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ParamMenu;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuFonction;
import com.melmelin.android.mobilebanking.commons.entities.ParamMenuListe;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Traite les balises de la réponse du service distant.
 */
public class ParamMenu_ParserXMLHandler extends DefaultHandler
{
    private final String            codeRetourTag           = "CodeRetour";
    private final String            libelleRetourTag        = "LibelleRetour";
    private final String            resultatTag             = "Resultat";
    private final String            paramMenuTag            = "ParamMenu";
    private final String            delaiValiditeTag        = "DelaiValidite";
    private final String            lstFonctionnaliteTag    = "LstFonctionnalite";
    private final String            codeCaisseAssocieTag    = "CodeCaisseAssocie";
    private final String            connexionAssocieTag     = "ConnexionAssocie";
    private final String            fonctionnaliteTag       = "Fonctionnalite";
    private final String            nomTag                  = "Nom";
    private final String            urlStoreTag             = "UrlStore";
    private final String            urlApplicationTag       = "UrlApplication";
    private final String            affichageTag            = "Affichage";
    
    private StringBuffer            textBuffer;
    private ParamMenuListe          result;
    private ParamMenu               currentMenu;
    private ParamMenuFonction       currentFonction;
    private ArrayList<ParamMenu>    menus;
    private ArrayList<ParamMenuFonction>   fonctions;
    /**
     * xmlBuffer rebuilds the Resultat subtree as text. It keeps start tags without attributes, and
     * text only for the leaf tags handled in endElement, with no whitespace between tags. For
     * example: <Resultat><ParamMenu><DelaiValidite>30</DelaiValidite></ParamMenu></Resultat>.
     */
    private String                  xmlBuffer;
    private boolean                 recording;

    public ParamMenu_ParserXMLHandler()
    {
        // xmlBuffer is set only here and never in startDocument. A second parse with the same
        // instance would append to the first document's XML.
        xmlBuffer = "";
    }
    
    /*
    *  Méthode pour ajoute la texte récupéré dans la balise au xml de ParamMenuListe
    *  appelle si on est dans l'état recording
    */
    private void appendXml (String tag, String text)
    {
        // Nothing is recorded outside Resultat. Container tags pass null, which writes only their
        // closing tag.
        if ( recording ) 
        {
            if ( text != null )
                xmlBuffer = xmlBuffer + escapeXml(text) + "</"+ tag + ">";
            else
                xmlBuffer = xmlBuffer + "</"+ tag + ">";
        }
    }

    private static String escapeXml(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        // Récupération du contenu d'une balise (si existante).
        String str = new String(ch, start, length);
        if (textBuffer != null)
            textBuffer.append(str);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        Logger.logTrace("sample bank", "</" + localName + ">");

        // Dès que l'on détecte la fin d'une balise que l'on connaît, 
        // on récupère les attributs adéquats
        if (localName.equalsIgnoreCase(codeRetourTag))
        {
            result.setCodeRetour(textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(libelleRetourTag))
        {
            result.setLibelleRetour(textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(delaiValiditeTag))
        {
            // Integer.parseInt does not trim and rejects empty text, throwing
            // NumberFormatException and aborting the parse. DelaiValidite must appear inside a
            // ParamMenu so that currentMenu is set.
            int delai = Integer.parseInt(textBuffer.toString());
            currentMenu.setDelaiValidite(delai);
            this.appendXml(delaiValiditeTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(codeCaisseAssocieTag))
        {
            currentMenu.setCodeCaisseAssocie(textBuffer.toString());
            this.appendXml(codeCaisseAssocieTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(connexionAssocieTag))
        {
            currentMenu.setConnexionAssocie(textBuffer.toString());
            this.appendXml(connexionAssocieTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(nomTag))
        {
            // These leaf tags need an enclosing Fonctionnalite, which created currentFonction.
            currentFonction.setNom(textBuffer.toString());
            this.appendXml(nomTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(urlStoreTag))
        {
            currentFonction.setUrlStore(textBuffer.toString());
            this.appendXml(urlStoreTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(urlApplicationTag))
        {
            currentFonction.setUrlApplication(textBuffer.toString());
            this.appendXml(urlApplicationTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(affichageTag))
        {
            currentFonction.setAffichage(Boolean.parseBoolean(textBuffer.toString()));
            this.appendXml(affichageTag, textBuffer.toString());
        }
        else if (localName.equalsIgnoreCase(fonctionnaliteTag))
        {
            fonctions.add(currentFonction);
            this.appendXml(fonctionnaliteTag, null);
        }
        else if (localName.equalsIgnoreCase(lstFonctionnaliteTag))
        {
            this.appendXml(lstFonctionnaliteTag, null);
            // fonctions is replaced at each LstFonctionnalite start tag, so each menu keeps its
            // own list.
            currentMenu.setLstFonctionnalite(fonctions);
        }
        else if (localName.equalsIgnoreCase(paramMenuTag))
        {
            this.appendXml(paramMenuTag, null);
            menus.add(currentMenu);
        }
        
        // Si on est la fin du XML on ajoute le dernier tag
        if (localName.equalsIgnoreCase(resultatTag))
        {
            // The lists and the XML are stored on result only when Resultat closes. A response
            // without Resultat leaves them unset.
            xmlBuffer = xmlBuffer + "</"+ resultatTag + ">";
            
            result.setListeParamMenu(menus);
            result.setListeParamMenuXML(xmlBuffer);
            recording = false;
            Logger.logTrace("sample bank", xmlBuffer);
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException
    {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException
    {
        // menus is recreated for each document, unlike xmlBuffer.
        super.startDocument();

        // Création de l'objet ParamMenuListe qui contiendra le résultat
        result = new ParamMenuListe();
        // Initialisation de la liste de ParamMenu qui contiendra l'ensemble
        // des menus
        menus = new ArrayList<ParamMenu>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        textBuffer = new StringBuffer();
        
        Logger.logTrace("sample bank", "<" + localName + ">");
        
        // Si on détecte le tag Resultat on commence à enregistrer le XML
        if (localName.equalsIgnoreCase(resultatTag))
        {
            // recording is switched on before the append at the end of this method, so the opening
            // Resultat tag is itself recorded.
            recording = true;
        }
        
        // Si on détecte le tag ParamMenu on initialise un nouveau ParamMenu
        if ( localName.equalsIgnoreCase(paramMenuTag) )
        {
            currentMenu = new ParamMenu();
        }

        // Si on détecte le tag LstFonctionnalite on initialise une nouvelle
        // liste de ParamMenuFonction
        if ( localName.equalsIgnoreCase(lstFonctionnaliteTag) )
        {
            fonctions = new ArrayList<ParamMenuFonction>();
        }

        // Si on détecte le tag Fonctionnalite on initialise un nouveau
        // ParamMenuFonction
        if ( localName.equalsIgnoreCase(fonctionnaliteTag) )
        {
            currentFonction = new ParamMenuFonction();
        }
        
        //Xml de résultat
        if (recording) 
        {
            xmlBuffer = xmlBuffer + "<"+ localName + ">";
        }
    }

    /**
     * Méthode pour récupérer le résultat du parsing
     * @return ParamMenuListe l'objet contenant les paramètres
     */
    public ParamMenuListe getResult()
    {
        return result;
    }
}
