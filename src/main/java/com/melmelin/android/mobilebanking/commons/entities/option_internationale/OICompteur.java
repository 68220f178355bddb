/*
 * Holds one counter as a type code and three int totals; OIInfos picks counters out of its list by
 * that type code.
 */
package com.melmelin.android.mobilebanking.commons.entities.option_internationale;

import java.io.Serializable;

public class OICompteur implements Serializable {

	/**
	 * OIInfos matches this against "P", "R" and "V", ignoring case.
	 */
	private String _Type;
	/**
	 * The counts are primitive ints, so an unset count reads as 0 rather than null.
	 */
	private int _NbOperationGratuite;
	private int _NbMaxOperationGratuite;
	private int _NbOperationTarification;

	public void setType(String type) {
		_Type = type;
	}

	public int getNbOperationGratuite() {
		return _NbOperationGratuite;
	}

	public void setNbOperationTarification(int nbOperationTarification) {
		_NbOperationTarification = nbOperationTarification;
	}

	public String getType() {
		return _Type;
	}

	public int getNbMaxOperationGratuite() {
		return _NbMaxOperationGratuite;
	}

	public void setNbOperationGratuite(int nbOperationGratuite) {
		_NbOperationGratuite = nbOperationGratuite;
	}

	public void setNbMaxOperationGratuite(int nbMaxOperationGratuite) {
		_NbMaxOperationGratuite = nbMaxOperationGratuite;
	}

}
