/*
 * Carries one exchange rate as a double in a RetourObject subclass.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class InfoExchange extends RetourObject
{
	private static final long	serialVersionUID	= -5552070740027413033L;
	/**
	 * Stays 0.0 until setRate is called, so a 0.0 read may mean the rate was never set.
	 */
	private double				rate                = 0.0			;

	public InfoExchange()
	{
	}

	public void setRate( double p_rate )
	{
		rate = p_rate;
	}
	
	public double getRate()
	{
		return rate;
	}
	
}
