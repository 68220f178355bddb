/*
 * Passes a RetourObject, serialized into a Handler message bundle under the given key, to a
 * WSCallback on the thread whose Looper this Handler is bound to.
 */
package com.melmelin.android.mobilebanking.data

import android.os.Handler
import android.os.Message
import com.melmelin.android.mobilebanking.commons.entities.RetourObject

class WSHandler(private val callback: WSCallback, private val key: String) : Handler() {

	override fun handleMessage(msg: Message?) {
		// A null message, a missing key or a value of another type falls back to a new
		// RetourObject, whose own code then picks the branch.
		val retour =
			msg?.data?.getSerializable(key) as? RetourObject
				?: RetourObject()

		if(retour.codeRetour.equals("0000", ignoreCase = true)) callback.onSuccess(retour)
		else callback.onError(retour)
	}
}
