/*
 * Holds an operation's detail: a value date, a holder name and the operation's label lines.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DetailOpContenu  implements Serializable{
	
	private static final long serialVersionUID = -2171977631068839163L;
	private Date dValBq = null;
	private String nomTit = null;
	/**
	 * Null until setLibsOpe runs; getLibsOpe hands back that same list, not a copy.
	 */
	private ArrayList<String> libsOpe = null;
	public DetailOpContenu () {
		
	}


	
	
	
	public void setDValBq(Date dValBq) {
		this.dValBq = dValBq;
	}

	public void setNomTit(String nomTit) {
		this.nomTit = nomTit;
	}

	public void setLibsOpe(ArrayList<String> libsOpe) {
		this.libsOpe = libsOpe;
	}

	public ArrayList<String> getLibsOpe() {
		return libsOpe;
	}



}
