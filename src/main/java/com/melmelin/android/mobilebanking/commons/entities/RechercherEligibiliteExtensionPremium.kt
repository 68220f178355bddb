/*
 * Serializable result with premium-extension eligibility flags and an advisor phone number, which
 * defaults to empty. The fixed serialVersionUID pins the serialized class version.
 */
package com.melmelin.android.mobilebanking.commons.entities

import java.io.Serializable

class RechercherEligibiliteExtensionPremium : RetourObject(), Serializable {

	var isConseillerJoignable: Boolean = false
	var isExtensionPremium: Boolean = false
	var telConseillerPremium: String = ""

	companion object {
		private const val serialVersionUID = -1283680880354013705L
	}
}
