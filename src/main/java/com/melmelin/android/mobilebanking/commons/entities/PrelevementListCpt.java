/*
 * Groups a list of Prelevement with an account string and an int position, all without accessors.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PrelevementListCpt implements Serializable {

	private static final long serialVersionUID = -837216996015968384L;

	private ArrayList<Prelevement> listPrelevementCpt;
	private String cptPrelev;
	private int pos;

}
