/*
 * Throwable whose message is libelleRetour and which also carries a code.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

class RetourException(val libelleRetour: String?, val code: String?) : Throwable(libelleRetour, null)
