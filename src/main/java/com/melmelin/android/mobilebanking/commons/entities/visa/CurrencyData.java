/*
 * Holds four strings for one currency, each read and written through a getter and a setter with no
 * checks. A field reads null until its setter is called.
 */
package com.melmelin.android.mobilebanking.commons.entities.visa;

public class CurrencyData
{
	private String	code	;
	private String	name	;
	private String	symbol	;
	private String	flag	;

	public String getCurrencySymbol()
	{
		return symbol;
	}

	public String getCurrencyCode()
	{
		return code;
	}

	public String getCurrencyName()
	{
		return name;
	}

	public String getCurrencyFlag()
	{
		return flag;
	}

	public void setCurrencySymbol( String p_symbol)
	{
		symbol = p_symbol;
	}
	
	public void setCurrencyCode( String p_code)
	{
		code = p_code;
	}

	public void setCurrencyName( String p_name)
	{
		name = p_name;
	}

	public void setCurrencyFlag( String p_flag)
	{
		flag = p_flag;
	}
}
