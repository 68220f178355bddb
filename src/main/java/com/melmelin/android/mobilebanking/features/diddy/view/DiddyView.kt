/*
 * Lets a presenter ask its screen to display a fetched URL.
 */
package com.melmelin.android.mobilebanking.features.diddy.view

import com.melmelin.android.mobilebanking.view.WSView

interface DiddyView : WSView {

    fun showUrl(url : String)

}
