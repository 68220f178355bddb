/*
 * Holds the metadata and optional raw bytes of one message attachment on top of RetourObject.
 * Every field is written only through its setter, with no derivation between fields, so the caller
 * keeps related values consistent.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class MSIAttachment extends RetourObject {

	private final static long serialVersionUID = -6261723792925001752L;
	private String filename;
	private String path;
	private String contentType;
	private String contentTypePrimary; //text, image, application, multipart, etc...
	private String contentTypeSecundary; //html, plain, pdf, etc...
	private String contentId;
	private String contentTransferEncoding;
	private String disposition;
	/**
	 * Stored and returned by reference with no copy, so writing into the array from getBody
	 * changes this object's content.
	 */
	private byte[] body;
	/**
	 * Set on its own; nothing here keeps it equal to body.length, so a size can be present while
	 * body is still null.
	 */
	private int size;
	/**
	 * Starts false and changes only through setDownloaded, so the caller has to keep this flag in
	 * step with body.
	 */
	private boolean downloaded;

	
	// --------------------------------------------------------------------------------------------
	// --------------------------------------- SETTERS ------------------------------------
	// --------------------------------------------------------------------------------------------
	public void setSize(int size) {
		this.size = size;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentTypePrimary() {
		return contentTypePrimary;
	}
	
	/**
	 * Does not split the value into contentTypePrimary and contentTypeSecundary; those two are set
	 * separately, so all three need updating together.
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void setContentTypePrimary(String contentTypePrimary) {
		this.contentTypePrimary = contentTypePrimary;
	}
	public void setContentTypeSecundary(String contentTypeSecundary) {
		this.contentTypeSecundary = contentTypeSecundary;
	}
	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setBody(byte[] body) {
		this.body = body;
	}
	public byte[] getBody() {
		return body;
	}
	public void setContentTransferEncoding(String contentTransferEncoding) {
		this.contentTransferEncoding = contentTransferEncoding;
	}
	public String getContentTypeSecundary() {
		return contentTypeSecundary;
	}
	public String getFilename() {
		return filename;
	}
	public String getPath() {
		return path;
	}
	public boolean isDownloaded() {
		return downloaded;
	}
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
	
	
}
