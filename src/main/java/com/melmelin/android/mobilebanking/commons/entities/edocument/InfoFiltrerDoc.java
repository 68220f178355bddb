/*
 * Carries a list of InfoDocument, an int TotalNbDoc and a string IndcSuite on top of RetourObject.
 * The count and the list are set separately, so nothing ties one to the other.
 */
package com.melmelin.android.mobilebanking.commons.entities.edocument;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoFiltrerDoc extends RetourObject implements Serializable {

	private static final long serialVersionUID = 9098971999992416351L;

	private int TotalNbDoc;
	
	private String IndcSuite;
	
	private ArrayList<InfoDocument> Document;

	public void setTotalNbDoc(int totalNbDoc) {
		this.TotalNbDoc = totalNbDoc;
	}

	public void setIndcSuite(String indcSuite) {
		this.IndcSuite = indcSuite;
	}

	/**
	 * Returns the value passed to setTotalNbDoc, not Document.size(). For example, it reads 0 with
	 * a list of three entries if only setDocument was called.
	 */
	public int getTotalNbDoc() {
		return this.TotalNbDoc;
	}

	public void setDocument(ArrayList<InfoDocument> document) {
		this.Document = document;
	}

	/**
	 * Returns the stored list itself, or null if setDocument never ran.
	 */
	public ArrayList<InfoDocument> getDocument() {
		return this.Document;
	}

	
	
}
