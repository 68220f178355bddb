/*
 * Builds a ZonesMedia from a SAX stream: the return code and label, plus one ZoneMedia per
 * ZoneMedia element holding its zone id, link and portrait and landscape image URLs. startElement
 * opens a new entry and empties the text buffer. endElement copies leaf values into the open entry
 * and appends it when its tag closes. getZonesMedia attaches the collected list to the result.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ZoneMedia;
import com.melmelin.android.mobilebanking.commons.entities.ZonesMedia;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ZonesMedia_ParserXMLHandler extends DefaultHandler {
	
	public ZonesMedia_ParserXMLHandler() {
		super();
	}
	
	private ZonesMedia zonesMedia;
	private ArrayList<ZoneMedia> zoneMedias;
	
	private boolean inZoneMedia;
	private ZoneMedia currentZoneMedia;
	
	private StringBuffer text;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String zoneMediaTag = "ZoneMedia";
	private final String idZoneTag = "IdZone";
	private final String linkTag = "Link";
	private final String imagePortraitTag = "imagePortrait";
	private final String imageLandscapeTag = "imageLandscape";
	
	/**
	 * Attaches the list on every call, so it must run after parsing; before startDocument the
	 * result is null and this throws NullPointerException.
	 */
	public ZonesMedia getZonesMedia() {
		zonesMedia.setListZoneMedia(zoneMedias);
		return zonesMedia;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		String lecture = new String(ch, start, length);
		
		if(text != null) {
			text.append(lecture);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if(localName.equalsIgnoreCase(codeRetourTag))
			zonesMedia.setCodeRetour(text.toString());
		
		if(localName.equalsIgnoreCase(libelleRetourTag))
			zonesMedia.setLibelleRetour(text.toString());
		
		
		// Entry fields are set only while a ZoneMedia is open, so same-named tags outside an entry
		// are ignored.
		if(localName.equalsIgnoreCase(idZoneTag) && inZoneMedia)
			currentZoneMedia.setIdZone(text.toString());
		
		if(localName.equalsIgnoreCase(linkTag) && inZoneMedia)
			currentZoneMedia.setLink(text.toString());
		
		if(localName.equalsIgnoreCase(imagePortraitTag) && inZoneMedia)
			currentZoneMedia.setUrlImagePortrait(text.toString());
		
		if(localName.equalsIgnoreCase(imageLandscapeTag) && inZoneMedia)
			currentZoneMedia.setUrlImageLandscape(text.toString());

		// Appends the object filled above and clears the flag; the next ZoneMedia start creates a
		// new object, so listed entries are not reused.
		if(localName.equalsIgnoreCase(zoneMediaTag)) {
			zoneMedias.add(currentZoneMedia);
			inZoneMedia = false;
		}
	}
	
	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		zonesMedia = new ZonesMedia();
		zoneMedias = new ArrayList<ZoneMedia>();
		
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		text = new StringBuffer();
		
		if(localName.equalsIgnoreCase(zoneMediaTag)) {
			currentZoneMedia = new ZoneMedia();
			inZoneMedia = true;
		}
	}
}
