package com.melmelin.android.mobilebanking.commons.entities;

import com.melmelin.android.mobilebanking.utils.StringUtils;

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

	/**
	 * The detail under the name of the history screen, and its lines joined as the older
	 * history screen shows them.
	 */
	public DetailOpContenu getLabel() {
		return Detail_op;
	}

	public String getLib_op() {
		return StringUtils.joinLines(Detail_op);
	}
}
