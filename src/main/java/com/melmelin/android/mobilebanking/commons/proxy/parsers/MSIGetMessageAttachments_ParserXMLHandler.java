/*
 * Turns the SAX events of an attachment response into one MSIAttachment. It holds the return code
 * and label, content id and type with their primary and secondary parts, disposition, transfer
 * encoding, file name, size and the body decoded with Base64.decode. startElement clears the
 * shared text buffer, characters collects the text, and endElement copies it into the field whose
 * tag just closed. getAttachment returns the object created at startDocument.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAttachment;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.Base64;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIGetMessageAttachments_ParserXMLHandler extends DefaultHandler {

	private MSIAttachment attachment;

	/**
	 * Appended chunk by chunk, because a large body may reach characters in several pieces. It is
	 * cleared at each start tag.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String contentIdTag = "ContentId";
	private final String contentTypeTag = "ContentType";
	private final String ctypePrimaryTag = "CtypePrimary";
	private final String ctypeSecondaryTag = "CtypeSecondary";
	private final String dispositionTag = "Disposition";
	private final String contentTransferEncodingTag = "ContentTransferEncoding";
	private final String filenameTag = "Filename";
	private final String sizeTag = "Size";
	private final String bodyTag = "Body";

	public MSIAttachment getAttachment() {
		return attachment;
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

	/**
	 * Independent checks on the closing local name, compared without case. Each known leaf tag
	 * sets one field, and the rest are ignored.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("caisse epargne", textBuffer.toString());
		Logger.logTrace("caisse epargne", ("</" + localName + ">"));

		if (localName.equalsIgnoreCase(codeRetourTag))
			attachment.setCodeRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(libelleRetourTag))
			attachment.setLibelleRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(contentIdTag))
			attachment.setContentId(textBuffer.toString());

		if (localName.equalsIgnoreCase(contentTypeTag))
			attachment.setContentType(textBuffer.toString());

		if (localName.equalsIgnoreCase(ctypePrimaryTag))
			attachment.setContentTypePrimary(textBuffer.toString());

		if (localName.equalsIgnoreCase(ctypeSecondaryTag))
			attachment.setContentTypeSecundary(textBuffer.toString());

		if (localName.equalsIgnoreCase(dispositionTag))
			attachment.setDisposition(textBuffer.toString());

		if (localName.equalsIgnoreCase(contentTransferEncodingTag))
			attachment.setContentTransferEncoding(textBuffer.toString());

		if (localName.equalsIgnoreCase(filenameTag))
			attachment.setFilename(textBuffer.toString());

		// Size must be a plain decimal integer within int range. Empty or non-numeric text throws
		// NumberFormatException out of the parse.
		if (localName.equalsIgnoreCase(sizeTag))
			attachment.setSize(Integer.parseInt(textBuffer.toString()));
		
		if (localName.equalsIgnoreCase(bodyTag))
			try {
				attachment.setBody(Base64.decode(textBuffer.toString()));
			} catch (Exception e) {
				Logger.logWarning("caisse epargne", e.getMessage());
			}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// A new attachment per document, so a reused handler starts empty.
		attachment = new MSIAttachment();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");

		textBuffer = new StringBuffer();
	}

}
