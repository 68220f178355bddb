/*
 * Collects the return code, label, id, image, type and link of one ZoneInter from a SAX stream.
 * Each value comes from the text buffered between an element's opening and closing tags.
 * startDocument builds the result, and getZoneInter reads it afterwards.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ZoneInter;
import com.melmelin.android.mobilebanking.commons.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ZoneInter_ParserXMLHandler extends DefaultHandler {
	
	public ZoneInter_ParserXMLHandler() {
		super();
	}
	
	private ZoneInter zoneInter;
	/**
	 * Reset at every opening tag, so at a closing tag it holds the leaf value just read; it is
	 * null before the first element, which is why characters checks it.
	 */
	private StringBuffer text;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String idTag = "id";
	private final String imageTag = "image";
	private final String typeTag = "type";
	private final String linkTag = "link";
	
	public ZoneInter getZoneInter() {
		return zoneInter;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		String lecture = new String(ch, start, length);
		
		if(text != null) {
			text.append(lecture);
		}
	}
	
	/**
	 * Tags are matched by local name, ignoring case and at any depth, so a repeated tag such as id
	 * overwrites the earlier value and the last one wins.
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		Logger.logTrace("ZoneInter", text.toString() + "</" + localName + ">");
		
		if(localName.equalsIgnoreCase(codeRetourTag))
			zoneInter.setCodeRetour(text.toString());
		
		if(localName.equalsIgnoreCase(libelleRetourTag))
			zoneInter.setLibelleRetour(text.toString());
		
		if(localName.equalsIgnoreCase(idTag))
			zoneInter.setId(text.toString());
		
		if(localName.equalsIgnoreCase(imageTag))
			zoneInter.setImage(text.toString());
		
		if(localName.equalsIgnoreCase(typeTag))
			zoneInter.setType(text.toString());
		
		if(localName.equalsIgnoreCase(linkTag))
			zoneInter.setLink(text.toString());
	}
	
	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		zoneInter = new ZoneInter();
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		text = new StringBuffer();
		Logger.logTrace("ZoneInter", "<" + localName + ">");
	}
}
