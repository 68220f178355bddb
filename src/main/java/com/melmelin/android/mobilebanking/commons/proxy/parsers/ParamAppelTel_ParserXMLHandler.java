/*
 * Reads a SAX response into one ParamAppelTelephone, copying the text of seven known tags into its
 * fields. startDocument creates the result, startElement opens a new text buffer, characters fills
 * it, and endElement stores it when the closing tag is one of the known names. getResult hands
 * back the object once parsing is done.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ParamAppelTelephone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Traite les balises de la réponse du service distant.
 */
public class ParamAppelTel_ParserXMLHandler extends DefaultHandler
{
    private final String            codeRetourTag       = "CodeRetour";
    private final String            libelleRetourTag    = "LibelleRetour";
    private final String            codeAppliTag        = "CodeAppli";
    private final String            telephoneTag        = "Telephone";
    private final String            libelleTelTag       = "LibelleTel";
    private final String            libelleInfo1Tag     = "LibelleInfo1";
    private final String            libelleInfo2Tag     = "LibelleInfo2";

    /**
     * Null until startDocument runs, so getResult returns null for a handler that has not parsed
     * anything.
     */
    private ParamAppelTelephone     result;
    private StringBuffer            textBuffer;

    public ParamAppelTel_ParserXMLHandler()
    {
    }

   public ParamAppelTelephone getResult()
   {
      return result;
   }
   
   @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        // Récupération du contenu d'une balise (si existante).
        String str = new String(ch, start, length);
        // Text arriving while the buffer is null, such as text after a known tag has closed, is
        // dropped.
        if (textBuffer != null)
            textBuffer.append(str);
    }

    /**
     * Tags are matched by name alone, in any letter case and at any depth, so a repeated tag
     * overwrites the earlier value.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Dès que l'on détecte la fin d'une balise que l'on connaît...
        if (localName.equalsIgnoreCase(codeRetourTag))
        {
            result.setCodeRetour(textBuffer.toString());
            // Clearing the buffer makes characters ignore text that follows the closing tag, such
            // as whitespace, until the next element opens.
            textBuffer = null;
        }
        if (localName.equalsIgnoreCase(libelleRetourTag))
        {
            result.setLibelleRetour(textBuffer.toString());
            textBuffer = null;
        }
        if (localName.equalsIgnoreCase(codeAppliTag))
        {
            result.setCodeAppli(textBuffer.toString());
            textBuffer = null;
        }
        if (localName.equalsIgnoreCase(telephoneTag))
        {
            result.setTelephone(textBuffer.toString());
            textBuffer = null;
        }
        if (localName.equalsIgnoreCase(libelleTelTag))
        {
            result.setLibelleTel(textBuffer.toString());
            textBuffer = null;
        }
        if (localName.equalsIgnoreCase(libelleInfo1Tag))
        {
            result.setLibelleInfo1(textBuffer.toString());
            textBuffer = null;
        }
        if (localName.equalsIgnoreCase(libelleInfo2Tag))
        {
            result.setLibelleInfo2(textBuffer.toString());
            textBuffer = null;
        }    
    }

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException
    {
        super.processingInstruction(target, data);
    }

    @Override
    public void startDocument() throws SAXException
    {
        super.startDocument();

        // Création de l'objet qui contiendra le résultat
        result = new ParamAppelTelephone();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // Nouveau tampon pour le contenu de la balise
    	textBuffer = new StringBuffer();
    }
}
