/*
 * Holds a single message as plain fields over RetourObject, filled through setters and read back
 * through getters. Nothing is parsed, converted or defaulted here, so each reference field is
 * null, and each numeric or boolean field is 0 or false, until its setter runs.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.util.ArrayList;
import java.util.Date;

public class MSIMessageContent extends RetourObject {

	private final static long serialVersionUID = 8950955738153347163L;

	private String messId;
	private String fromName;
	private String fromAddress;
	private String subject;
	private String textBody;
	private int messSize;
	private String charset;
	/**
	 * Kept by reference; setAttachments replaces it without copying, so edits to the caller's list
	 * show through getAttachments, and the getter may return null.
	 */
	private ArrayList<MSIAttachment> attachments; 
	private boolean isAnswered;
	/**
	 * The HTML and text bodies are independent: either or both may be null, and each carries its
	 * own content type string.
	 */
	private String htmlBody;
	private String htmlBodyContentType;
	private String textBodyContentType;
	/**
	 * java.util.Date is mutable and is stored and returned without copying, so changing the Date
	 * from getDate changes this message's date.
	 */
	private Date date;
	
	public void setDate(Date date) {
		this.date = date;
	}
	// --------------------------------------------------------------------------------------------
	// -------------------------------------- GETTERS --------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	public ArrayList<MSIAttachment> getAttachments() {
		return attachments;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	
	public String getFromAddress() {
		return fromAddress;
	}
	public String getFromName() {
		return fromName;
	}
	
	public void setMessId(String messId) {
		this.messId = messId;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getMessId() {
		return messId;
	}
	public String getSubject() {
		return subject;
	}
	
	public String getTextBody() {
		return textBody;
	}
	// --------------------------------------------------------------------------------------------
	// -------------------------------------- SETTERS --------------------------------------------
	// --------------------------------------------------------------------------------------------

	public void setMessSize(int messSize) {
		this.messSize = messSize;
	}
	
	/**
	 * Stored as given; nothing in this class applies it to decode the text or HTML bodies.
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getCharset() {
		return charset;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setHtmlBody(String htmlBody) {
		this.htmlBody = htmlBody;
	}
	public void setHtmlBodyContentType(String htmlBodyContentType) {
		this.htmlBodyContentType = htmlBodyContentType;
	}
	public String getHtmlBody() {
		return htmlBody;
	}
	
	public String getHtmlBodyContentType() {
		return htmlBodyContentType;
	}
	
	public void setTextBody(String textBody) {
		this.textBody = textBody;
	}
	public void setTextBodyContentType(String textBodyContentType) {
		this.textBodyContentType = textBodyContentType;
	}
	
	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}
	
	public void setAttachments(ArrayList<MSIAttachment> attachments) {
		this.attachments = attachments;
	}
}
