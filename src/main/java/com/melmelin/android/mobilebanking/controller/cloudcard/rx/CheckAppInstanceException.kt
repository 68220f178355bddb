/*
 * Throwable that keeps a URL privately and passes no message to Throwable.
 */
package com.melmelin.android.mobilebanking.controller.cloudcard.rx

class CheckAppInstanceException(private val url: String) : Throwable()
