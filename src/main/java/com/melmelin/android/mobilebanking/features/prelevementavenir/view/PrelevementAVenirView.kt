package com.melmelin.android.mobilebanking.features.prelevementavenir.view

import com.melmelin.android.mobilebanking.features.prelevementavenir.presenter.PrelevementAVenirPresenter

interface PrelevementAVenirView {
    /**
     * Receives every section built by buildSections in a single call.
     */
    fun showSections(section: PrelevementAVenirPresenter.CollDatesSection)
}
