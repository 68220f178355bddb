/*
 * Builds an MSIMessageContent from the SAX events of a message-content response: header fields,
 * size, answered flag, charset, text and HTML bodies, and a list of attachments. Attachments come
 * from string elements. Each opening string tag creates an MSIAttachment, and its closing tag
 * stores the text as the file name and adds the attachment to the list opened by the
 * AttachmentsList start tag. That list is handed to the message when AttachmentsList closes.
 * startElement resets the shared text buffer, characters fills it, and endElement reads it.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment;
import com.melmelin.android.mobilebanking.commons.entities.msi.MSIMessageContent;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIGetMessageContent_ParserXMLHandler extends DefaultHandler {

	private MSIMessageContent messageContent;
	/**
	 * Created at each AttachmentsList start tag and attached to the message at its end, so string
	 * elements are expected inside it.
	 */
	private ArrayList<MSIAttachment> attachments;
	/**
	 * Attachment being built; this response fills only its file name.
	 */
	private MSIAttachment attachment;

	/**
	 * Reset at every start tag, so only leaf elements yield their own text.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String uniqueIdTag = "UniqueId";
	private final String fromAddrTag = "FromAddr";
	private final String fromNameTag = "FromName";
	private final String subjectTag = "Subjectfield";
	private final String dateFieldTag = "DateField";
	private final String messageSizeTag = "MessageSize";
	private final String answeredFlagTag = "AnsweredFlag";
	private final String attachmentsListTag = "AttachmentsList";
	private final String charsetTag = "Charset";
	private final String textBodyTag = "TextBody";
	private final String textBodyContentTypeTag = "TextBodyContentType";
	private final String htmlBodyTag = "HtmlBody";
	private final String htmlBodyContentTypeTag = "HtmlBodyContentType";
	
	/**
	 * Element name of each attachment file name within AttachmentsList.
	 */
	private final String stringTag = "string";

	/**
	 * Shared formatter; SimpleDateFormat keeps parse state, so one handler must not parse on
	 * several threads at once.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss");

	public MSIMessageContent getMessageContent() {
		return messageContent;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (textBuffer != null)
			for (int i = start; i < start + length; ++i)
				textBuffer.append(ch[i]);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("caisse epargne", textBuffer.toString());
		Logger.logTrace("caisse epargne", ("</" + localName + ">"));

		if (localName.equalsIgnoreCase(codeRetourTag))
			messageContent.setCodeRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(libelleRetourTag))
			messageContent.setLibelleRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(uniqueIdTag))
			messageContent.setMessId(textBuffer.toString());
		
		if (localName.equalsIgnoreCase(fromAddrTag))
			messageContent.setFromAddress(textBuffer.toString());

		if (localName.equalsIgnoreCase(fromNameTag))
			messageContent.setFromName(textBuffer.toString());

		if (localName.equalsIgnoreCase(subjectTag))
			messageContent.setSubject(textBuffer.toString());

		// When DateField does not match the pattern, the current time is stored instead, so the
		// message gets a date whenever a DateField element closes.
		if (localName.equalsIgnoreCase(dateFieldTag)) {
			Date date = null;
			try {
				date = dateFormat.parse(textBuffer.toString());
			} catch (ParseException e) {
				date = new Date();
			}
			messageContent.setDate(date);
		}

		// Empty or non-numeric text throws an unchecked NumberFormatException that ends the parse.
		if (localName.equalsIgnoreCase(messageSizeTag))
			messageContent.setMessSize(Integer.parseInt(textBuffer.toString()));

		if (localName.equalsIgnoreCase(answeredFlagTag))
			messageContent.setAnswered(BooleanUtils.toBoolean(textBuffer.toString()));

		// Hands over the list built since the AttachmentsList start tag. If that element never
		// appears, this parse sets no attachment list on the message.
		if (localName.equalsIgnoreCase(attachmentsListTag))
			messageContent.setAttachments(attachments);
		
		if (localName.equalsIgnoreCase(charsetTag))
			messageContent.setCharset(textBuffer.toString());
		
		if (localName.equalsIgnoreCase(textBodyTag))
			messageContent.setTextBody(textBuffer.toString());

		if (localName.equalsIgnoreCase(textBodyContentTypeTag))
			messageContent.setTextBodyContentType(textBuffer.toString());
		
		if (localName.equalsIgnoreCase(htmlBodyTag))
			messageContent.setHtmlBody(textBuffer.toString());

		if (localName.equalsIgnoreCase(htmlBodyContentTypeTag))
			messageContent.setHtmlBodyContentType(textBuffer.toString());
		
		// An attachment is added only when its string element closes, after its file name has been
		// set.
		if (localName.equalsIgnoreCase(stringTag)) {
			attachment.setFilename(textBuffer.toString());
			attachments.add(attachment);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// A new content object per document, so nothing from an earlier parse carries over.
		messageContent = new MSIMessageContent();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");

		textBuffer = new StringBuffer();

		// A new list per AttachmentsList, so attachments from an earlier parse are not carried
		// over.
		if (localName.equalsIgnoreCase(attachmentsListTag))
			attachments = new ArrayList<MSIAttachment>();

		if (localName.equalsIgnoreCase(stringTag))
			attachment = new MSIAttachment();
	}

}
