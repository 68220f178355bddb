/*
 * Describes one conversion between a source side and a target side. Each side has a country code,
 * a currency code in two string forms and a Base64 string named as a country flag, and the
 * conversion has one double value. Every field is set on its own through a setter with no checks.
 * Nothing links the source fields to the target fields, so a reader may get a partly filled object
 * with some values still null.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

import com.melmelin.android.mobilebanking.commons.entities.RetourObject;

public class TauxVisa extends RetourObject
{
	private static final long	serialVersionUID			= -5552070740027413033L;
	private String				countryCodeSource			;
	private String				countryCodeTarget			;
	
	private String				currencyCodeSource			;
	/**
	 * The Num variants are stored apart from the plain codes. Neither is derived from the other,
	 * so a caller must set both to get both.
	 */
	private String				currencyCodeSourceNum       ;
	private String				currencyCodeTarget			;
	private String				currencyCodeTargetNum       ;
	/**
	 * Defaults to 0.0 until setValue is called, so a zero value may mean the field was never set.
	 */
	private double				value                       ; 
	
	/**
	 * Stored as Base64 text. This class never encodes or decodes these values; it only passes the
	 * strings through.
	 */
	private String              flagcountrySourceBase64     ;
	private String              flagcountryTargetBase64     ;

	public void setValue( double p_value )
	{
		value = p_value;
	}

	public void setCountryCodeSource( String p_countryCode )
	{
		countryCodeSource = p_countryCode;
	}
	
	public String getCurrencyCodeSourceNum()
	{
		return currencyCodeSourceNum;
	}
	
	public void setCurrencyCodeSource( String p_currencyCodeSource )
	{
		currencyCodeSource = p_currencyCodeSource ;
	}
	
	public void setCurrencyCodeSourceNum( String p_currencyCodeSourceNum )
	{
		currencyCodeSourceNum = p_currencyCodeSourceNum ;
	}
	
	public void setCurrencyCodeTarget( String p_currencyCodeTarget )
	{
		currencyCodeTarget = p_currencyCodeTarget ;
	}
	
	public void setCurrencyCodeTargetNum( String p_currencyCodeTargetNum )
	{
		currencyCodeTargetNum = p_currencyCodeTargetNum ;
	}
	
	public double getValue()
	{
		return value;
	}
	
	public void setFlagcountryTargetBase64( String p_flagData )
	{
		flagcountryTargetBase64 = p_flagData ;
	}

	public String getCurrencyCodeSource()
	{
		return currencyCodeSource;
	}
		
	public void setCountryCodeTarget( String p_countryCode )
	{
		countryCodeTarget = p_countryCode;
	}
	
	public String getCurrencyCodeTarget()
	{
		return currencyCodeTarget;
	}

	public String getCurrencyCodeTargetNum()
	{
		return currencyCodeTargetNum;
	}
	
	public String getFlagcountrySourceBase64()
	{
		return flagcountrySourceBase64;
	}

	public String getFlagcountryTargetBase64()
	{
		return flagcountryTargetBase64;
	}
	
	public void setFlagcountrySourceBase64( String p_countryFlag )
	{
		flagcountrySourceBase64 = p_countryFlag;
	}
}
