/*
 * Fills an MSIAccountStatus from the SAX events of an account-status response: the return code and
 * label, five flags converted through BooleanUtils.toBoolean, and the unread-message count. Each
 * start tag clears a shared text buffer, and characters appends to it. When a known element
 * closes, its buffered text is copied into the matching field. The status object is created at
 * startDocument and read back with getAccountStatus.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIAccountStatus;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.BooleanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MSIGetAccountStatus_ParserXMLHandler extends DefaultHandler {

	private MSIAccountStatus accountStatus;

	/**
	 * Reset on each start tag, so when a tag closes it holds only the text read since the latest
	 * opening tag.
	 */
	private StringBuffer textBuffer;

	private final String codeRetourTag = "CodeRetour";
	private final String libelleRetourTag = "LibelleRetour";
	private final String isActivatedTag = "IsActivated";
	private final String isExistsTag = "IsExists";
	private final String isInitializedTag = "IsInitialized";
	private final String isBlockedTag = "IsBlocked";
	private final String onMaintenanceTag = "OnMaintenance";
	private final String nbUnreadMsgTag = "NbUnreadMsg";

	public MSIAccountStatus getAccountStatus() {
		return accountStatus;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks are appended because one element's text can arrive over several calls.
		if (textBuffer != null)
			for (int i = start; i < start + length; ++i)
				textBuffer.append(ch[i]);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Tags are compared case-insensitively and only by local name, so a matching tag at any depth
	 * sets the field. Unknown tags are ignored.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Logger.logTrace("caisse epargne", textBuffer.toString());
		Logger.logTrace("caisse epargne", ("</" + localName + ">"));

		if (localName.equalsIgnoreCase(codeRetourTag))
			accountStatus.setCodeRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(libelleRetourTag))
			accountStatus.setLibelleRetour(textBuffer.toString());

		if (localName.equalsIgnoreCase(isActivatedTag))
			accountStatus.setActived(BooleanUtils.toBoolean(textBuffer.toString()));

		if (localName.equalsIgnoreCase(isExistsTag))
			accountStatus.setExist(BooleanUtils.toBoolean(textBuffer.toString()));

		if (localName.equalsIgnoreCase(isInitializedTag))
			accountStatus.setInitialized(BooleanUtils.toBoolean(textBuffer.toString()));

		if (localName.equalsIgnoreCase(isBlockedTag))
			accountStatus.setBlocked(BooleanUtils.toBoolean(textBuffer.toString()));

		if (localName.equalsIgnoreCase(onMaintenanceTag))
			accountStatus.setOnMaintenance(BooleanUtils.toBoolean(textBuffer.toString()));
		
		// Integer.parseInt rejects empty or non-numeric text with an unchecked
		// NumberFormatException, which leaves this handler and stops the parse.
		if (localName.equalsIgnoreCase(nbUnreadMsgTag))
			accountStatus.setNbUnreadMessage(Integer.parseInt(textBuffer.toString()));
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// Created before any element is handled, because endElement writes into it
		// unconditionally.
		accountStatus = new MSIAccountStatus();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		Logger.logTrace("caisse epargne", "<" + localName + ">");

		textBuffer = new StringBuffer();
	}
}
