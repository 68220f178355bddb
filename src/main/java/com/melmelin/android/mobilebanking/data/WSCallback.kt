/*
 * Receives a web-service result split by outcome; WSHandler calls onSuccess for code "0000" and
 * onError for any other code.
 */
package com.melmelin.android.mobilebanking.data

import com.melmelin.android.mobilebanking.commons.entities.RetourObject

/*
 *      Callback du WSHandler 
 *      -------------------------------------------------------------------------------------------
 */
interface WSCallback {
	fun onSuccess(retour: RetourObject)
	fun onError(retour: RetourObject)
}
