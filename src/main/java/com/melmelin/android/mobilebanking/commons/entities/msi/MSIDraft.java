/*
 * Serializable draft record in which only draftId is exposed, through a getter and setter. As a
 * primitive it reads 0 until setDraftId is called.
 */
package com.melmelin.android.mobilebanking.commons.entities.msi;

import com.melmelin.android.mobilebanking.commons.utils.Constantes;

import java.io.Serializable;
import java.util.ArrayList;

public class MSIDraft implements Serializable{

	private final static long serialVersionUID = 1995809747083848253L;
	private Constantes.TypeDraft typeDraft;
	private String toName;
	private String toAdress;
	private String subject;
	private String content;
	private String date;
	private ArrayList<MSIAttachedFile> attachments;
	private int draftId;

	public int getDraftId() {
		return draftId;
	}

	public void setDraftId(int draftId) {
		this.draftId = draftId;
	}
}
