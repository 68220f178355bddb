/*
 * Extends Tile and adds only a nested three-value step enum.
 */
package com.melmelin.android.mobilebanking.dashboard.model.tablette;

public class TileFavTransfer extends Tile
{
	public enum Gender 
	{
		STEP_CHOOSE,
		STEP_CONFIRM,
		STEP_DONE		
	}
	
}
