/*
 * Parses a configuration-message XML stream into a ConfigMsgInfo by feeding it through a new SAX
 * parser with GetConfigMsgInfo_ParserXMLHandler and returning the handler's info object.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.ConfigMsgInfo;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class GetConfigMsgInfo_Container {

    public static ConfigMsgInfo parse(InputStream stream) {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        ConfigMsgInfo info = null;
        SAXParser parser = null;

        try {
            parser = factory.newSAXParser();
        } catch (ParserConfigurationException e) {

        } catch (SAXException e) {
        }

        GetConfigMsgInfo_ParserXMLHandler handler = new GetConfigMsgInfo_ParserXMLHandler();

        try {
            parser.parse(stream, handler);
            // Reached only when parse returns normally; a SAXException or IOException leaves info
            // null, and the method returns that null.
            info = handler.getInfo();
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        return info;

    }
}
