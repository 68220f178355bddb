/*
 * Builds an MSIMessagesHeadersInfos from a SAX parse of a message-list response. startDocument
 * creates the result. At each start tag, startElement resets the text buffer, opens the message
 * list at HeadersList and a new MSIMessage at MsiMessageHeader. endElement copies the buffered
 * text into the header info or the current message, converting numbers, booleans and dates as it
 * goes. Each MsiMessageHeader is added when it closes, and the list is attached when HeadersList
 * closes, so the header fields must be nested in that order.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessage;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessagesHeadersInfos;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIGetMessagesList_ParserXMLHandler extends DefaultHandler {

	private MSIMessagesHeadersInfos headersInfos;

	/**
	 * Reset at every start tag, so the text read at a closing tag is that leaf element's own
	 * content.
	 */
	private StringBuffer textBuffer;
	
	/**
	 * Created at HeadersList start; the same reference is stored in headersInfos at its end, so
	 * messages added before then are all present.
	 */
	private ArrayList<MSIMessage> messages; 
	
	private MSIMessage currentMessage;
	
	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	
	private final String spaceUsedTag = "SpaceUsed";
	private final String isEndTag = "IsEnd";
	
	private final String headersListTag = "HeadersList";
	private final String messageHeaderTag = "MsiMessageHeader";
		private final String uniqueIdTag = "UniqueId";
		private final String fromNameTag = "Fromname";
		private final String toNameTag = "Toname";
		private final String toAddrTag = "Toaddr";
		private final String subjectTag = "Subjectfield";
		private final String dateTag = "Datefld";
		private final String messageSizeTag = "Messagesize";
		private final String seenFlagTag = "SeenFlag";
		private final String answeredFlagTag = "AnsweredFlag";
		private final String isAttachmentTag = "IsAttachment";
		
	/**
	 * One formatter per handler. SimpleDateFormat keeps internal state while parsing, so one
	 * handler instance should not parse on two threads at once.
	 */
	private final SimpleDateFormat dateFormat;
	
	public MSIGetMessagesList_ParserXMLHandler() {
		super();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss");
	}
	
	public MSIMessagesHeadersInfos getHeadersInfos() {
		return headersInfos;
	}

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
	 * Every message-field branch uses currentMessage, so those tags must appear inside a
	 * MsiMessageHeader.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		Logger.logTrace("banking", textBuffer.toString());
		Logger.logTrace("banking", "</" + localName + ">");
		if(localName.equalsIgnoreCase(codeRetourTag)) {
			headersInfos.setCodeRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(libelleRetourTag)) {
			headersInfos.setLibelleRetour(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(spaceUsedTag)) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text; it is
			// not caught here and ends the parse.
			headersInfos.setSpaceUsed(Integer.parseInt(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(isEndTag)) {
			headersInfos.setEnd(BooleanUtils.toBoolean(textBuffer.toString()));
		}
		// MsiMessageHeader closes after all its child fields, so the message is fully filled when
		// it is added.
		if (localName.equalsIgnoreCase(messageHeaderTag)) {
			messages.add(currentMessage);
		}
		if (localName.equalsIgnoreCase(headersListTag)) {
			headersInfos.setMessagesHeaders(messages);
		}
		if (localName.equalsIgnoreCase(uniqueIdTag)) {
			currentMessage.setMessageId(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(fromNameTag)) {
			currentMessage.setFromName(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(toNameTag)) {
			currentMessage.setToName(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(toAddrTag)) {
			currentMessage.setToAddress(textBuffer.toString());
		}
		if (localName.equalsIgnoreCase(subjectTag)) {
			currentMessage.setSubject(textBuffer.toString());
		}
		// Text that does not match the pattern, for example "12/03/2021", makes the message carry
		// the current time instead of failing the parse.
		if (localName.equalsIgnoreCase(dateTag)) {
			Date d;
			try {
				d = dateFormat.parse(textBuffer.toString());
			} catch (ParseException e) {
				d = new Date();
			}
			currentMessage.setDate(d);
		}
		if (localName.equalsIgnoreCase(messageSizeTag)) {
			currentMessage.setMessageSize(Integer.parseInt(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(seenFlagTag)) {
			// SeenFlag fills the message's read state and AnsweredFlag fills its answered state.
			// BooleanUtils converts the text for these flags, for IsEnd and for IsAttachment.
			currentMessage.setRead(BooleanUtils.toBoolean(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(answeredFlagTag)) {
			currentMessage.setAnswered(BooleanUtils.toBoolean(textBuffer.toString()));
		}
		if (localName.equalsIgnoreCase(isAttachmentTag)) {
			currentMessage.setAttachment(BooleanUtils.toBoolean(textBuffer.toString()));
		}
		
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		headersInfos = new MSIMessagesHeadersInfos();
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		Logger.logTrace("banking", "<" + localName + ">");
		textBuffer = new StringBuffer();
		if (localName.equalsIgnoreCase(headersListTag)) {
			messages = new ArrayList<MSIMessage>();
		}
		if (localName.equalsIgnoreCase(messageHeaderTag)) {
			currentMessage = new MSIMessage();
		}
	
	}
}
