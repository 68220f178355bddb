/*
 * Result object extending RetourObject that wraps a single OperationPlanifiee, which can be set
 * but not read from this class.
 */
package com.melmelin.android.mobilebanking.commons.entities.geronimo;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

import java.io.Serializable;

public class OperationPlanifieeDetailsResult extends RetourObject implements Serializable {
	
	private static final long serialVersionUID = -7792101040737105640L;
	
	private OperationPlanifiee opPlanifiee;

	public void setOpPlanifiee(OperationPlanifiee o) {opPlanifiee=o;}
}
