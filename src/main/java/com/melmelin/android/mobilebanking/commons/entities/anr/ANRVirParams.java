/*
 * Adds a Constantes.ANRVirType and a codeZone string to the RetourObject result fields. Both are
 * written through setters and stay null until set.
 */
package com.melmelin.android.mobilebanking.commons.entities.anr;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;
import com.melmelin.android.mobilebanking.commons.utils.Constantes;

public class ANRVirParams extends RetourObject {

	private static final long serialVersionUID = 231485770663378256L;
	private Constantes.ANRVirType virType;
	private String codeZone;
	
	public void setVirType(Constantes.ANRVirType virType) {
		this.virType = virType;
	}
	public void setCodeZone(String codeZone) {
		this.codeZone = codeZone;
	}

}
