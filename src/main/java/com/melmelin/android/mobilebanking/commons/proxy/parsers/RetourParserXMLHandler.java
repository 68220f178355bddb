/*
 * Specialises the generic handler for RetourObject: at each startDocument it runs the superclass
 * step first, then places a new, empty RetourObject in the inherited result field.
 */
package com.melmelin.android.mobilebanking.commons.proxy.parsers;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import org.xml.sax.SAXException;

public class RetourParserXMLHandler extends AbstractGenericParserXMLHandler<RetourObject>{

	/**
	 * Constructeur par defaut
	 */
	public RetourParserXMLHandler(){
		super();
	}
	
	/**
	 * Debut du document XML
	 */
	public void startDocument() throws SAXException{
		super.startDocument();
		this.result = new RetourObject();
	}
}
