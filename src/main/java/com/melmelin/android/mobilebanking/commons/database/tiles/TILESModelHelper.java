/*
 * Serializable holder for a thread, category names, a context, a listener of an empty interface
 * and a tiles adapter reference, plus a shared table of colour strings.
 */
package com.melmelin.android.mobilebanking.commons.database.tiles;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class TILESModelHelper implements Serializable
{
	private static final long serialVersionUID= 6577145521843305170L;

	private Thread				mThread;


	private ArrayList<String>	mCategoriesNames;

	private Context				mContext;

	private TILESModelHelperListener	mListener;


	/**
	 * Sixteen six-character hexadecimal strings without a leading '#', shared by all instances.
	 */
	public static final String[]	colors	= { "6EBDE6" , "237EB6" , "0A5D88" , "E36A83" , "CD0622" , "920038" , "F0BE13" , "F89422" , "ED6300" , "BFBFBF" , "9A9B9C" , "595A5C" , "5A660C" , "A5B72F" , "CBCD37" , "976F22" };

	public interface TILESModelHelperListener
	{

	}

	private TILESModelDBAdapter	mDbAdapter;
}
