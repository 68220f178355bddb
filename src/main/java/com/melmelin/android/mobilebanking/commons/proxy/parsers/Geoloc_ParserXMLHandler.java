/*
 * Builds a Search from a streamed SAX reading of the locator answer. startDocument gives each
 * parse a fresh Search with empty city and item lists. startElement opens a CITY, ITEM or
 * SCHEDULES object and clears the text buffer, and characters gathers the element's text.
 * endElement trims that text and stores it in whichever object is open, adding finished cities and
 * items to the lists. getSearch returns null until a document has started.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.Search;
import com.melmelin.android.mobilebanking.commons.entities.SearchCity;
import com.melmelin.android.mobilebanking.commons.entities.SearchItem;
import com.melmelin.android.mobilebanking.commons.entities.SearchItemsSchedules;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the agency and ATM locator answer into a Search: STATUS, the CITY elements (the first one
 * is also the Search's city) and the ITEM elements with their SCHEDULES. Element names are those
 * of the entity fields (CITY_ID, NAME, ADDRESS1, MO1...); a flag element is true for "true" or "1".
 */
public class Geoloc_ParserXMLHandler extends DefaultHandler {

	/**
	 * The object getSearch returns; null until startDocument runs.
	 */
	private Search search;
	/**
	 * The open CITY, ITEM and SCHEDULES objects. Each is null outside its element, and
	 * endElement's branches test them to decide where a child value goes.
	 */
	private SearchCity city;
	private SearchItem item;
	private SearchItemsSchedules schedules;
	/**
	 * Text of the current element. Because it is cleared at every start tag, at a parent's end tag
	 * it holds only the text that followed its last child's start.
	 */
	private StringBuilder text = new StringBuilder();

	public Search getSearch() {
		return search;
	}

	@Override
	public void startDocument() {
		search = new Search();
		search.setCityList(new ArrayList<SearchCity>());
		search.setItemsList(new ArrayList<SearchItem>());
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Cleared here because characters may deliver one element's text in several chunks, and
		// all of them are appended until the end tag.
		text.setLength(0);
		if (localName.equals("CITY")) {
			city = new SearchCity();
		} else if (localName.equals("ITEM")) {
			item = new SearchItem();
		} else if (localName.equals("SCHEDULES") && item != null) {
			schedules = new SearchItemsSchedules();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		// Computed for every element but used only by the four flag cases. "TRUE" or "1" give
		// true; "yes", "0" or an empty value give false.
		boolean flag = value.equalsIgnoreCase("true") || value.equals("1");
		if (localName.equals("STATUS")) {
			search.setStatus(value);
		} else if (localName.equals("CITY")) {
			// The first CITY to close also becomes the Search's city, since the list is empty only
			// before that city is added.
			if (search.getCityList().isEmpty()) search.setCity(city);
			search.getCityList().add(city);
			city = null;
		} else if (localName.equals("ITEM")) {
			search.getItemsList().add(item);
			item = null;
		} else if (localName.equals("SCHEDULES") && schedules != null) {
			item.setSchedules(schedules);
			schedules = null;
		} else if (schedules != null) {
			switch (localName) {
				case "MO1": schedules.setMo1(value); break;
				case "MO2": schedules.setMo2(value); break;
				case "TU1": schedules.setTu1(value); break;
				case "TU2": schedules.setTu2(value); break;
				case "WE1": schedules.setWe1(value); break;
				case "WE2": schedules.setWe2(value); break;
				case "TH1": schedules.setTh1(value); break;
				case "TH2": schedules.setTh2(value); break;
				case "FR1": schedules.setFr1(value); break;
				case "FR2": schedules.setFr2(value); break;
				case "SA1": schedules.setSa1(value); break;
				case "SA2": schedules.setSa2(value); break;
				case "SU1": schedules.setSu1(value); break;
				case "SU2": schedules.setSu2(value); break;
			}
		} else if (item != null) {
			switch (localName) {
				case "ID": item.setId(value); break;
				case "NAME": item.setName(value); break;
				case "ADDRESS1": item.setAddress1(value); break;
				case "ADDRESS2": item.setAddress2(value); break;
				case "CITY_ID": item.setCityId(value); break;
				case "CITY_NAME": item.setCityName(value); break;
				case "COUNTRY_ID": item.setCountryId(value); break;
				case "REGION_ID": item.setRegionId(value); break;
				case "ZIP": item.setZip(value); break;
				case "LAT": item.setLat(value); break;
				case "LON": item.setLon(value); break;
				case "DIST": item.setDist(value); break;
				case "TEL": item.setTel(value); break;
				case "FAX": item.setFax(value); break;
				case "MAIL": item.setMail(value); break;
				case "WEB": item.setWeb(value); break;
				case "MASK": item.setMask(value); break;
				case "TYPE_ID": item.setTypeId(value); break;
				case "TARIFS": item.setTarifs(value); break;
				case "COMMENTARY": item.setCommentary(value); break;
				case "OPEN24": item.setOpen24(flag); break;
				case "WITH_DISTRIB": item.setWithDistrib(flag); break;
				case "MOBILITE_REDUITE": item.setMobiliteReduite(flag); break;
				case "LIBRE_SERVICE": item.setLibreService(flag); break;
			}
		} else if (city != null) {
			switch (localName) {
				case "CITY_ID": city.setCityId(value); break;
				case "COUNTRY_ID": city.setCountryId(value); break;
				case "REGION_ID": city.setRegionId(value); break;
				case "NAME": city.setName(value); break;
				case "ZIP": city.setZip(value); break;
				case "LAT": city.setLat(value); break;
				case "LON": city.setLon(value); break;
				case "HAS_STREET": city.setHasStreet(value); break;
			}
		}
	}
}
