package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class DetailOp  extends RetourObject  implements Serializable{
	
	private static final long serialVersionUID = -3733278246278758000L;
	/**
	 * Null until setDetailOp runs; getDetailOp returns it unchanged.
	 */
	private DetailOpContenu Detail_op = null;
	public DetailOp() {
		
		
	}

	public void setDetailOp(DetailOpContenu detailOp) {
		Detail_op = detailOp;
	}


	public DetailOpContenu getDetailOp() {
		return Detail_op;
	}


}
