/*
 * Contract keyed by an eDocId that shows the subscriber models, or the subscription state of given
 * persons. Unlike the other views here, it does not extend WSView.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.view

import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.features.documents.edocument.model.SubscriberEdocumentModel

interface MultiSubEdocView {
    fun showSubscriberList(eDocId: String, subscribers: List<SubscriberEdocumentModel>)
    fun showSubscriptionStatus(eDocId: String, persons: ArrayList<PersonneContexteEdocument>, isSubscribed: Boolean)
}
