/*
 * Builds a ListeConnexionTdc, a return code and message plus a list of Connexion records, from SAX
 * events. startElement opens a fresh text buffer for every element and a new Connexion when
 * EntConnexion opens. endElement converts the buffered text by element name into ints, doubles,
 * dates or strings on the current Connexion, and appends it to the result's list when EntConnexion
 * closes. Element names are compared without regard to case, and each open and close is traced to
 * the log.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Connexion;
import com.melmelin.android.mobilebanking.commons.entities.ListeConnexionTdc;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ListeConnexion_ParserXMLHandler extends DefaultHandler 
{
	// données du service
	private ListeConnexionTdc result;
	/**
	 * Connection being filled; created at each EntConnexion start and appended at its end, so its
	 * field elements must appear inside EntConnexion.
	 */
	private Connexion connexion;
	
	// mécanismes internes de lecture du flux
    private StringBuffer textBuffer;
    private final String codeRetourTag="CodeRetour";
    private final String libelleRetourTag = "LibelleRetour";
    
    /**
     * Local date and time without a zone, read in the device's default time zone; parse(String)
     * stops after the seconds, so trailing text such as fractional seconds or an offset is ignored
     * rather than rejected.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
	public ListeConnexion_ParserXMLHandler() 
	{
		
	}
	
	public ListeConnexionTdc getResult()
	{
		return result;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		String lecture= new String( ch,start ,length);
		if(textBuffer!=null)
			textBuffer.append(lecture);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)throws SAXException 
	{
		// Logs the buffered text followed by the closing tag, giving one trace line per element
		// close.
		Logger.logTrace ( "RICE", (textBuffer.toString() + "</" + localName + ">" ));
		
		if (localName.equalsIgnoreCase (codeRetourTag))
			result.setCodeRetour ( textBuffer.toString () );
		if (localName.equalsIgnoreCase (libelleRetourTag))
			result.setLibelleRetour ( textBuffer.toString () );
		// Integer.parseInt needs the whole text to be a plain integer; empty text throws
		// NumberFormatException out of the parse.
		if (localName.equalsIgnoreCase ("IdentifiantInterne"))
			connexion.setIdentifiantInterne(Integer.parseInt(textBuffer.toString()));
		if (localName.equalsIgnoreCase ("IdentifiantInterneTerminal"))
			connexion.setIdentifiantInterneTerminal(Integer.parseInt(textBuffer.toString()));
		if (localName.equalsIgnoreCase ("DateAPI"))
		{
			Date date;
			try 
			{
				// An unparseable date is ignored, so the connection keeps whatever DateAPI it had,
				// and the rest of the element is still read.
				date = dateFormat.parse(textBuffer.toString());
				connexion.setDateAPI(date);
			} 
			catch (ParseException e) 
			{
				
			}
		}	
		if (localName.equalsIgnoreCase ("DateCollecte"))
		{
			Date date;
			try 
			{
				date = dateFormat.parse(textBuffer.toString());
				connexion.setDateCollecte(date);
			} 
			catch (ParseException e) 
			{
				
			}	
		}
		if (localName.equalsIgnoreCase ("AdresseIP"))
			connexion.setAdresseIP(textBuffer.toString());
		if (localName.equalsIgnoreCase ("Media"))
			connexion.setMedia(textBuffer.toString());
		if (localName.equalsIgnoreCase ("UserAgent"))
			connexion.setUserAgent(textBuffer.toString());
		// Text such as "48.85" becomes 48.85; non-numeric text throws NumberFormatException out of
		// the parse.
		if (localName.equalsIgnoreCase ("Latitude"))
			connexion.setLatitude(Double.parseDouble(textBuffer.toString()));
		if (localName.equalsIgnoreCase ("Longitude"))
			connexion.setLongitude(Double.parseDouble(textBuffer.toString()));
		if (localName.equalsIgnoreCase ("IndicateurJailbreak"))
			connexion.setIndicateurJailbreak(textBuffer.toString());
		if (localName.equalsIgnoreCase ("IdentifiantSession"))
			connexion.setIdentifiantSession(textBuffer.toString());
		if (localName.equalsIgnoreCase ("OS"))
			connexion.setOS(textBuffer.toString());
		if (localName.equalsIgnoreCase ("Version"))
			connexion.setVersion(textBuffer.toString());
		if (localName.equalsIgnoreCase ("Ville"))
			connexion.setVille(textBuffer.toString());
		if (localName.equalsIgnoreCase ("ApplicationUtilisee"))
			connexion.setApplicationUtilisee(textBuffer.toString());
		// Appends to the list returned by getListeConnexion, so that getter must give a mutable
		// list, since this handler never creates or sets one.
		if (localName.equalsIgnoreCase ("EntConnexion"))
			result.getListeConnexion().add(connexion);
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException 
	{
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument ();
		// Only the result is created here; the connection list comes from ListeConnexionTdc
		// itself.
		result = new ListeConnexionTdc ();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)throws SAXException 
	{
		textBuffer = new StringBuffer ();
		Logger.logTrace ( "RICE", "<" + localName + ">" );

		// Fields read after this point go to the new connection until EntConnexion closes.
		if (localName.equalsIgnoreCase("EntConnexion"))
			connexion = new Connexion();
	}
	
}
