package com.melmelin.android.mobilebanking.commons.entities

import java.io.Serializable

class RechercherEligibiliteExtensionPremium : RetourObject(), Serializable {

	var ConseillerJoignable: Boolean = false
	var IsExtensionPremium: Boolean = false
	var TelConseillerPremium: String = ""

	companion object {
		/**
		 * A fixed serialVersionUID keeps serialized instances compatible when fields change.
		 */
		private const val serialVersionUID = -1283680880354013705L
	}
}
