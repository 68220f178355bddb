/*
 * Server answer that carries a byte array, storing and returning the same array reference.
 */
package com.melmelin.android.mobilebanking.commons.entities;

public class BufferPDF extends RetourObject
{

	private static final long	serialVersionUID	= -5552070740027413033L;

	private byte[]				flux;

	public void setFlux(byte[] flux)
	{
		this.flux = flux;
	}

	public byte[] getFlux()
	{
		return flux;
	}

}
