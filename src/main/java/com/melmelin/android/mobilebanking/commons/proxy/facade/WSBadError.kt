/*
 * An exception whose message is the web service's return label.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade

class WSBadError(codeErreur: String, libelleError: String) : Throwable(libelleError)
