package com.melmelin.android.mobilebanking.commons.entities.msi;

import java.io.Serializable;
import java.util.Date;

/**
 * A class to handle the message container from MSI.
 * 
 *
 */
public class MSIMessage implements Serializable {
	/**
	 * Serie version
	 */
	private static final long	serialVersionUID	= 6259028540627177144L;
	/**
	 * Message id
	 */
	private String				messId;
	/**
	 * Date
	 */
	private Date				date;
	/**
	 * Message size
	 */
	private int					messSize;
	/**
	 * Flag : has the message been read.
	 */
	private boolean				isReaden;
	/**
	 * Flag : Does the message has attachement.
	 */
	private boolean				haveAttachement;
	/**
	 * Subject
	 */
	private String				subject;
	/**
	 * Sender Name
	 */
	private String				fromName;
	/**
	 * Recipient address
	 */
	private String				toAddress;
	/**
	 * Recipient name
	 */
	private String				toName;
	/**
	 * Message content
	 */
	private MSIMessageContent msgContent;
	/**
	 * Flag : Has the message been answered
	 */
	private boolean isAnswered;
	
	
	/**
	 * Getter : Message date
	 * @return date
	 */
	public Date getDate() {
		// Returns the stored Date itself, not a copy. Changes made through it alter this message's
		// date.
		return date;
	}
	
	/**
	 * Setter : Message date
	 * 
	 * @param date Date
	 */
	public void setDate(Date date) {
		// Keeps the caller's Date reference. Null is accepted.
		this.date = date;
	}
	
	/**
	 * Setter : Message read state
	 * @param isReaden
	 */
	public void setRead(boolean isReaden) {
		// Writes isReaden, which isRead returns. A new message reads as unread until this is
		// called with true.
		this.isReaden = isReaden;
	}

	/**
	 * Setter : Messaage subject
	 * 
	 * @param subject
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	/**
	 * Getter : Messagesubject
	 * 
	 * @return subject
	 */
	public String getSubject() {
		return subject;
	}
	
	
	/**
	 * Setter : Sender name
	 * 
	 * @param fromName
	 */
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	
	/**
	 * Getter : Sender name
	 * 
	 * @return fromName
	 */
	public String getFromName() {
		return fromName;
	}

	/**
	 * Setter : message size
	 * 
	 * @param messSize
	 */
	public void setMessageSize(int messSize) {
		this.messSize = messSize;
	}

	
	/**
	 * Setter : Attachement
	 * 
	 * @param isAttachment
	 */
	public void setAttachment(boolean isAttachment)	{
		// Writes haveAttachement, which hasAttachment returns. Defaults to false.
		this.haveAttachement = isAttachment;
	}
	
	/**
	 * Getter : Has the message an attachement
	 * 
	 * @return true or false
	 */
	public boolean hasAttachment() {
		return haveAttachement;
	}

	/**
	 * Setter : Message id
	 * 
	 * @param messId
	 */
	public void setMessageId(String messId)	{
		// Kept as given. Nothing here checks for null or for the same id on several messages.
		this.messId = messId;
	}
	
	/**
	 * Getter : Message id
	 * 
	 * @return messid
	 */
	public String getMessageId() {
		return messId;
	}
	
	/**
	 * Getter : message read state
	 * 
	 * @return read state
	 */
	public boolean isRead() {
		return isReaden;
	}
	
	/**
	 * Setter : recipient address
	 * 
	 * @param toAddress
	 */
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	/**
	 * Setter : recipient name
	 * @param toName
	 */
	public void setToName(String toName) {
		this.toName = toName;
	}
	
	/**
	 * Setter : Has the message already been answered
	 * @param isAnswered Boolean
	 */
	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}

	public MSIMessage() {
	}

	/**
	 * A message built by the list screen itself (its "more messages" row, id "99999999").
	 */
	public MSIMessage(String messId, String subject, String fromName, String toName, Date date, MSIMessageContent msgContent) {
		this.messId = messId;
		this.subject = subject;
		this.fromName = fromName;
		this.toName = toName;
		this.date = date;
		this.msgContent = msgContent;
	}

	public String getMessId() {
		return getMessageId();
	}
}
