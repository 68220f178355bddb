/*
 * Declares three argument-less callbacks: one for success and two for showing and hiding progress.
 */
package com.melmelin.android.mobilebanking.pulsar.login

interface PostAuthenticationCallback {
    fun onSuccess()
    fun showLoader()
    fun hideProgress()
}
