/*
 * Fills an AnrSamlCompletCallBack. startElement opens a new list at Destinations and a new
 * Destination at Dest. endElement first lets the base class store the code and label. It then sets
 * the current Destination's zone and delay, appends the Destination to the list at its Dest end,
 * and hands the list to the result at the Destinations end. Dest must sit inside Destinations, and
 * CodeZonegeo and DelaiHeures inside Dest, or the list or the destination is null when used.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.cloudcard.AnrSamlCompletCallBack;
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.Destination;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * AnrSamlCompleteCallBack result XML parser: reads the list of Destinations,
 * each Dest holding a CodeZonegeo and a DelaiHeures.
 */
public class AnrSamlCompleteCallBack_ParserXMLHandler extends AbstractGenericParserXMLHandler<AnrSamlCompletCallBack> {

    private final String destinationsTag = "Destinations";
    private final String destTag = "Dest";
    private final String zoneTag = "CodeZonegeo";
    private final String delayTag = "DelaiHeures";
    private ArrayList<Destination> destinations;
    private Destination destination;

    public AnrSamlCompleteCallBack_ParserXMLHandler() {
        super();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        if (localName.equalsIgnoreCase(destinationsTag)) {
            result.setDestinationList(destinations);
        } else if (localName.equalsIgnoreCase(destTag)) {
            destinations.add(destination);
            // Cleared so that a zone or delay tag outside a Dest fails instead of changing the
            // destination already added.
            destination = null;
        } else if (localName.equalsIgnoreCase(zoneTag)) {
            destination.setCodeZonegeo(textBuffer.toString());
        } else if (localName.equalsIgnoreCase(delayTag)) {
            // The text must be bare digits: "48" gives 48, while empty or padded text throws
            // NumberFormatException.
            destination.setDelaiHeures(Integer.parseInt(textBuffer.toString()));
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new AnrSamlCompletCallBack();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, qualifiedName, attributes);

        if (localName.equalsIgnoreCase(destinationsTag)) {
            destinations = new ArrayList<>();
        } else if (localName.equalsIgnoreCase(destTag)) {
            destination = new Destination();
        }
    }

}
