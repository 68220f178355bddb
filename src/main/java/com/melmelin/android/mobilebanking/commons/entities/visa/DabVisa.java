/*
 * Mutable bean extending RetourObject for one DabVisa entry: a latitude and longitude pair, a
 * score, a description and an adresse, all set through setters with no validation.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class DabVisa extends RetourObject
{
	private static final long	serialVersionUID	= -5552070740027413033L;
	/**
	 * Both coordinates default to 0.0 until they are set. By these fields alone, an unset entry
	 * cannot be told apart from one placed at 0,0.
	 */
	private double				latitude			;
	private double				longitude			;
	
	private double				score				;
	private String				description			;
	private String				adresse				;

	public void setLatitude( double p_latitude )
	{
		latitude = p_latitude;
	}

	public void setLongitude( double p_longitude )
	{
		longitude = p_longitude;
	}

	public void setScore( double p_score )
	{
		score = p_score;
	}
	
	public String getDescription()
	{
		return description;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}
	
	public String getAdresse()
	{
		return adresse;
	}
	
	public void setDescription(String p_desc)
	{
		description = p_desc;
	}
	
	public void setAdresse(String p_adresse)
	{
		adresse = p_adresse;
	}
}
