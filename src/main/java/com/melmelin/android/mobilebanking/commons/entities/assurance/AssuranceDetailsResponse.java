/*
 * Returns the full details of one insurance contract inside a RetourObject result.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

public class AssuranceDetailsResponse  extends RetourObject implements Serializable {

	private String contenuxml;
	/**
	 * Starts as an empty DetailsAssuranceFull, so getDetailsFull returns an object even before
	 * setDetailsFull is called.
	 */
	private DetailsAssuranceFull detailsFull =new DetailsAssuranceFull();

	private static final long serialVersionUID = -2903879229552577977L;

	public void setDetailsFull(DetailsAssuranceFull detailsFull) {
		this.detailsFull = detailsFull;
	}

	public DetailsAssuranceFull getDetailsFull() {
		return detailsFull;
	}
}
