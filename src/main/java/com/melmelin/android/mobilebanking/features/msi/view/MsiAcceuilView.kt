/*
 * Callbacks a presenter uses to switch the messaging home between home, new message, list and
 * details, and to report errors.
 */
package com.melmelin.android.mobilebanking.features.msi.view

interface MsiAcceuilView {
    fun showHome()
    fun showMessage(message: CharSequence, errorMessage: String)
    fun clearForm()
    fun showErrorMessage()
    fun hideError()
    fun showNewMessage()
    fun showMessageList()
    fun showDetails()

    fun refreshView()
    fun showAccountNotInitialized()
    fun hideLoader2()
}
