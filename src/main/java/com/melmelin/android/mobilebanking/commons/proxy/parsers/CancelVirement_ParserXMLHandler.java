/*
 * Builds one RetourObject per XML document from SAX callbacks. startDocument creates the object,
 * startElement starts a fresh text buffer at each opening tag, characters appends element text to
 * it, and endElement copies the buffer into the return code or the label when the closing tag is
 * CodeRetour or LibelleRetour, compared without regard to case. Because the buffer is reset at
 * each opening tag, the text seen at a closing tag is whatever came after the most recent opening
 * tag.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CancelVirement_ParserXMLHandler extends DefaultHandler {  

	private RetourObject retour;
	
	private final String codeRetourTag = "CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    
    public RetourObject getRetour() {
    	return this.retour;
    }
    
    /**
     * Text of the element being read; replaced by a new buffer at every opening tag.
     */
    private StringBuffer text;
    
    //pour recuperer le texte
    public void characters(char[] ch, int start, int length) throws SAXException{
     String lu = new String (ch, start, length);
     // characters can be called several times for one element, so the pieces are appended; text
     // before the first opening tag is dropped because the buffer is still null then.
     if (text != null) text.append(lu); 
    }  
    
    /************************************************************************
     *  peut servir si on veut faire un traitement a la fin du parsing
     */
    public void endDocument() throws SAXException{
     super.endDocument();      
    }
    
    /*******************************************************************
     *  balise fermante
     */
    public void endElement(String nameSpaceURI, String localName,
     String rawName) throws SAXException{
		
		// Both checks run on every closing tag, but the two tag names differ, so at most one field
		// is set per tag.
		if (localName.equalsIgnoreCase(codeRetourTag)) {
			retour.setCodeRetour(text.toString());
		}

		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			retour.setLibelleRetour(text.toString());
		}
		
	}
    
    
    /******************************************************************************************
    * traitement de directives specifiques
    */
    public void processingInstruction(String target, String data) throws SAXException {
     super.processingInstruction(target, data);
    }
    
    /****************************************************************
     *  debut lecture du doc XML : on cree l'objet resultat
     */
    public void startDocument() throws SAXException{
     super.startDocument();
     // A new object for each document, so getRetour reflects only the most recent parse.
     retour = new RetourObject();
    }
    
    /**************************************************************************
     *  appele a chaque balise ouvrante
     */
     public void startElement(String namespaceURI, String localName, String rawName,        
    Attributes attributs ) throws SAXException {
       // Example: for <CodeRetour>00</CodeRetour> the buffer is reset here, characters appends
       // "00", and endElement stores "00" as the return code.
       text = new StringBuffer();
    }
}
