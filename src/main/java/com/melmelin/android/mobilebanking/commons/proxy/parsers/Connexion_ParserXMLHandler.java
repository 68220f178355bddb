/*
 * Fills one Connexion from a SAX parse of a connection response. startElement replaces the text
 * buffer, characters appends to it, and endElement copies it into the Connexion field whose tag
 * matches the closing element's local name, case-insensitively and at any depth. startDocument
 * creates the Connexion, so getConnexion returns null until a parse has started. Numeric and date
 * fields are converted from the text; malformed dates are skipped, but malformed numbers throw.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Connexion;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Connexion_ParserXMLHandler  extends DefaultHandler  {

    private final String                    tagCodeRetour               = "CodeRetour";
    private final String                    tagLibelleRetour            = "LibelleRetour";


    private Connexion						connexion;
    private StringBuffer                 	text;
    
    /**
     * Pattern for DateAPI and DateCollecte; text that does not match leaves the date unset.
     */
    private SimpleDateFormat 				dateFormat      = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public 	Connexion_ParserXMLHandler()
    {
		super();
    }
	public Connexion getConnexion() {
		return this.connexion;
	}

    

    /**
     * Text arriving before the first start tag is dropped because the buffer is still null; the
     * third argument is used as the character count.
     */
    @Override
    public void 					characters(char[] ch, int start, int end)
	    throws SAXException
	    {
		// Retrieves the string value
		String value = new String(ch, start, end);
		if (text == null)
		    return;
		else
		    text.append(value);
	    }

	    @Override
	    public void 					endElement(String uri, String localName, String qName)
	    throws SAXException
	    {
		// Logs the buffered text together with the closing tag.
		Logger.logTrace("RICE", text.toString() +"</" + localName + ">");
		if (localName.equalsIgnoreCase(tagCodeRetour)) {
		    connexion.setCodeRetour(text.toString());
		}
		if (localName.equalsIgnoreCase(tagLibelleRetour)) {
			connexion.setLibelleRetour(text.toString());
		}
		if (localName.equalsIgnoreCase("IdentifiantInterne")) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text; the
			// exception is unchecked, so it is not caught as a SAXException.
			connexion.setIdentifiantInterne(Integer.parseInt(text.toString()));
		}
		if (localName.equalsIgnoreCase("IdentifiantInterneTerminal")) {
			connexion.setIdentifiantInterneTerminal(Integer.parseInt(text.toString()));
		}
		if (localName.equalsIgnoreCase("DateAPI")) {
			Date date;
			try {
				// A ParseException is swallowed, so a malformed date leaves the field unset
				// without stopping the parse.
				date = dateFormat.parse(text.toString());
				connexion.setDateAPI(date);
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase("DateCollecte")) {
			Date date;
			try {
				date = dateFormat.parse(text.toString());
				connexion.setDateCollecte(date);
			} catch (ParseException e) {
			}
		}
		if (localName.equalsIgnoreCase("AdresseIP")) {
			connexion.setAdresseIP(text.toString());
		}
		if (localName.equalsIgnoreCase("Media")) {
			connexion.setMedia(text.toString());
		}
		if (localName.equalsIgnoreCase("UserAgent")) {
			connexion.setUserAgent(text.toString());
		}
		if (localName.equalsIgnoreCase("Latitude")) {
			// Double.parseDouble likewise throws NumberFormatException on empty or malformed text.
			connexion.setLatitude(Double.parseDouble(text.toString()));
		}
		if (localName.equalsIgnoreCase("Longitude")) {
			connexion.setLongitude(Double.parseDouble(text.toString()));
		}
		if (localName.equalsIgnoreCase("IndicateurJailbreak")) {
			connexion.setIndicateurJailbreak(text.toString());
		}
		if (localName.equalsIgnoreCase("IdentifiantSession")) {
			connexion.setIdentifiantSession(text.toString());
		}
		if (localName.equalsIgnoreCase("OS")) {
			connexion.setOS(text.toString());
		}
		if (localName.equalsIgnoreCase("Version")) {
			connexion.setVersion(text.toString());
		}
		if (localName.equalsIgnoreCase("Ville")) {
			connexion.setVille(text.toString());
		}
		if (localName.equalsIgnoreCase("ApplicationUtilisee")) {
			connexion.setApplicationUtilisee(text.toString());
		}
	    }

	    @Override
	    public void 					processingInstruction(String target, String data)
	    throws SAXException
	    {
		super.processingInstruction(target, data);
	    }

	    @Override
	    public void					 	startDocument() throws SAXException
	    {
		super.startDocument();
		// A new Connexion is created for each document, so each parse starts with empty fields.
		connexion = new Connexion();
	    }

	    /**
	     * Replacing the buffer at each start tag means that, at an end tag, it holds only the text
	     * after the last opened element.
	     */
	    @Override
	    public void 					startElement(String uri, String localName,
		    String qName, Attributes attributes) throws SAXException
	    {
		// Initializing the buffer
		text = new StringBuffer();

		Logger.logTrace("RICE", "<" + localName + ">");

		
	    }

}
