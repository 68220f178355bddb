/*
 * Callback that receives the SearchCity whose row was tapped in AgenceCitiesAdapter.
 */
package com.melmelin.android.mobilebanking.adapters

import com.melmelin.android.mobilebanking.commons.entities.SearchCity

interface OnCityClickListener {
    fun onCityClick(city: SearchCity)
}
