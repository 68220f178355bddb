/*
 * Builds one MSIMessageParameters from a SAX parse of a message-parameters response. startDocument
 * creates the result, and startElement resets the shared text buffer and opens a new reason list
 * or reason. characters adds text to the buffer, and endElement copies it into the field named by
 * the closing tag. Read getMessageParameters only after the parse returns, since it is null before
 * startDocument runs. Tags match whole and ignoring case, so CodeRetour never triggers the Code
 * branch.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageParameters;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageReason;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIGetMessageParameters_ParserXMLHandler extends DefaultHandler {

	private MSIMessageParameters messageParameters;

	/**
	 * Replaced at every start tag, so a leaf element's own text reaches endElement, while a parent
	 * element sees only what followed its last child's start.
	 */
	private StringBuffer textBuffer;
	
	/**
	 * Created when Raisons opens; the same list object is given to messageParameters when Raisons
	 * closes, so every Raison added inside it is included.
	 */
	private ArrayList<MSIMessageReason> reasons; 
	
	/**
	 * The reason being filled; it is replaced at each Raison start and appended to reasons at its
	 * end.
	 */
	private MSIMessageReason reason;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String raisonsTag = "Raisons";
	private final String raisonTag = "Raison";
	private final String libelleTag = "Libelle";
	private final String codeTag = "Code";
	private final String libelleRecommandationsTag = "LibelleRecommandations";
	
	public MSIGetMessageParameters_ParserXMLHandler() {
		super();
	}
	
	public MSIMessageParameters getMessageParameters() {
		return messageParameters;
	}

	/**
	 * SAX may split one element's text across several calls, so the text is appended rather than
	 * assigned.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (textBuffer != null) {
			for (int i = start; i < start + length; i++) {
				textBuffer.append(ch[i]);
			}
		}
	}
	
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * The Raison, Libelle and Code branches need reason or reasons already created, so these tags
	 * are expected only inside Raison within Raisons.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		Logger.logTrace("banking", textBuffer.toString());
		Logger.logTrace("banking", "</" + localName + ">");
		if(localName.equalsIgnoreCase(codeRetourTag)) {
			messageParameters.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			messageParameters.setLibelleRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(raisonsTag)) {
			messageParameters.setReasons(reasons);
		}
		if (localName.equalsIgnoreCase(raisonTag)) {
			reasons.add(reason);
		}
		if (localName.equalsIgnoreCase(libelleTag)) {
			reason.setLibelle(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(codeTag)) {
			reason.setCode(textBuffer.toString());
		}
		// LibelleRecommandations text is stored as the parameters' legal information.
		if (localName.equalsIgnoreCase(libelleRecommandationsTag)) {
			messageParameters.setLegalInfos(textBuffer.toString());
		}
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		messageParameters = new MSIMessageParameters();
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		Logger.logTrace("banking", "<" + localName + ">");
		textBuffer = new StringBuffer();
		if (localName.equalsIgnoreCase(raisonsTag)) {
			reasons = new ArrayList<MSIMessageReason>();
		}
		if (localName.equalsIgnoreCase(raisonTag)) {
			reason = new MSIMessageReason();
		}
	}
}
