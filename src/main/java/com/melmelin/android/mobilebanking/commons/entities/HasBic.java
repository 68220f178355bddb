package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

/**
 * HasBicUse answer: whether a BIC must be entered with the IBAN (Resultat).
 */
public class HasBic extends RetourObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean resultFlag;

	public void setResultFlag(boolean resultFlag) {
		this.resultFlag = resultFlag;
	}
}
