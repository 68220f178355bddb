/*
 * Describes a local file to attach to a message. The constructor fixes the file, content type and
 * name, and always sets encoding to Base64 and charset to utf-8; with no setters, none of these
 * change after construction.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import java.io.File;
import java.io.Serializable;

public class MSIAttachedFile implements Serializable {

	private final static long serialVersionUID = -6786656887792505121L;
	private String cType;
	private String name;
	private String encoding;
	private String charset;
	private File file;
	
	public MSIAttachedFile(File f, String cType, String name) {
		this.file = f;
		this.cType = cType;
		this.name = name;
		this.encoding = "Base64";
		this.charset = "utf-8";
		
	}
	public String getCharset() {
		return charset;
	}
	public String getEncoding() {
		return encoding;
	}
	public File getFile() {
		return file;
	}
	public String getCType() {
		return cType;
	}
	public String getName() {
		return name;
	}
	
	
}
