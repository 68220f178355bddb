/*
 * Adds a Descriptif, null until setDescriptif runs, to the DetailsAssurance fields.
 */
package com.melmelin.android.mobilebanking.commons.entities.assurance;

public class DetailsAssuranceFull  extends DetailsAssurance{

	private Descriptif descriptif;



	public void setDescriptif(Descriptif descriptif) {
		this.descriptif = descriptif;
	}

	public Descriptif getDescriptif() {
		return descriptif;
	}
}
