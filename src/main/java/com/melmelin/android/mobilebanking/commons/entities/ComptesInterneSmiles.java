/*
 * Holds a loyalty card's number, its points and a posting date, and renders them as a French
 * display sentence.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComptesInterneSmiles implements Serializable {
	private static final long serialVersionUID = -6246089469554004320L;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	private String Cpt;
	private String Points;
	private Date DateImputation;

	public String getCpt() {
		return Cpt;
	}

	public String getPoints() {
		return Points;
	}

	public Date getDateImputation() {
		return DateImputation;
	}

	@Override
	public String toString() {
		// The date is printed through formatter as year-month-day with dashes, and the sentence
		// ends with a space and a newline.
		return "Votre carte S\'Miles n° " + this.Cpt +
				" totalise " + this.Points +
				" en date du " + formatter.format(this.DateImputation) + " \n";
	}
}
