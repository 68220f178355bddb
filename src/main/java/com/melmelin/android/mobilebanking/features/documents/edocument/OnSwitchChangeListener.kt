/*
 * Callback through which a switch row reports its position and new checked state.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument

interface OnSwitchChangeListener {
    fun onSwitchChanged(position: Int, checked : Boolean)
}
