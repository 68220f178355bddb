/*
 * Wraps a raw Hashtable, created empty, with the inherited return code and label; Hashtable
 * rejects null keys and values, and setParams swaps the whole table.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Hashtable;

public class Params extends RetourObject implements Serializable {

	private static final long serialVersionUID = 124355878609010777L;
	private Hashtable params = new Hashtable();
	
	public void setParams(Hashtable params) {
		this.params = params;
	}
	public Hashtable getParams() {
		return params;
	}	
}
