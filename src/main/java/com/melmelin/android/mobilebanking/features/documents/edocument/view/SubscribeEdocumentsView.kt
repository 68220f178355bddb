/*
 * Screen contract that adds one call reporting a successful subscription.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.view

import com.melmelin.android.mobilebanking.view.WSView

interface SubscribeEdocumentsView : WSView {

    fun showSubscribeSuccess()

}
