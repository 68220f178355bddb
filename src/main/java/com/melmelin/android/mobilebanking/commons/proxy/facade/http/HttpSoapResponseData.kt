/*
 * Pairs a typed SOAP result with the session data list returned alongside it.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade.http

import com.melmelin.android.mobilebanking.commons.entities.RetourObject

data class HttpSoapResponseData<T: RetourObject>(val response:T, val sessionData:ArrayList<String>)
