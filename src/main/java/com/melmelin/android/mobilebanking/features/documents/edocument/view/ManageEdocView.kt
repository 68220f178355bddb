/*
 * Screen contract for managing subscriptions: a loading flag, the contexts and subscribers lists
 * as PersonneContexteEdocument, and a subscription outcome with its message.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.view

import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.view.WSView

interface ManageEdocView : WSView {
    fun setLoading(isLoading: Boolean)
    fun showContexts(contexts: ArrayList<PersonneContexteEdocument>)
    fun showSubscribers(subscribers: ArrayList<PersonneContexteEdocument>)
    fun showSubscriptionResult(success: Boolean, message: String)
}
