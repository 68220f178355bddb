/*
 * Receives the success or failure of CloudCardSettingPresenter's request on the main thread.
 */
package com.melmelin.android.mobilebanking.presenter.view

interface CloudCardSettingView {
    fun onSettingsSaved()

    fun onSettingsError()
}
