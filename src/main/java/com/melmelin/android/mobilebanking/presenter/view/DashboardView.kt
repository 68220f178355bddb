/*
 * Loader controls driven by DashboardPresenter. hideLoading may be called several times for one
 * showLoading.
 */
package com.melmelin.android.mobilebanking.presenter.view

interface DashboardView {

    fun showLoading()
    fun hideLoading()

}
