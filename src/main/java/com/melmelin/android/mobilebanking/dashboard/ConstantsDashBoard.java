/*
 * Holds only a nested enum of error modes; the class has no other members.
 */
package com.melmelin.android.mobilebanking.dashboard;

public abstract class ConstantsDashBoard {

	public enum ModeErreur {
		RESEAU,
		INTERNET_KAPOUT,
		ALD_KAPOUT,
		FINSESSION,
		WS_SYNTHESE_KO,
		WS_DASH_KO
	}
}
