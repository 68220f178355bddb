/*
 * Wraps a list of ANRItemParams inside a RetourObject, so the whole set of function parameters
 * travels as one serializable result.
 */
package com.melmelin.android.mobilebanking.commons.entities.anr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ANRAllParams extends RetourObject implements Serializable {
	private static final long serialVersionUID = 6037956442203436446L;
	private ArrayList<ANRItemParams> listParams;

	public ANRAllParams()
	{
		super();
		// The list starts empty, so getListParams returns a non-null list until setListParams is
		// given null.
		listParams = new ArrayList<ANRItemParams>();
	}
	
	public void setListParams(ArrayList<ANRItemParams> listParams) {
		this.listParams = listParams;
	}

	public ArrayList<ANRItemParams> getListParams() {
		return listParams;
	}
}
