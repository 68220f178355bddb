/*
 * Declares the screen operations that ParametersPresenter calls: loaders, the activated badge,
 * button state, identity and session text, and navigation to the cloud card, enrolment, Securpass,
 * advisor and login screens. It extends WSView.
 */
package com.melmelin.android.mobilebanking.features.parameters.view

import android.content.Context

import com.melmelin.android.mobilebanking.cloudcard.tag.EnrolmentSecurpassFeatureCustomTag
import com.melmelin.android.mobilebanking.cloudcard.tag.SecurpassFromCustomTag
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller
import com.melmelin.android.mobilebanking.view.WSView

interface ParametersView  : WSView {
    fun showWaitingScreen()
    fun showEnrolmentInProgress()
    fun showLoading()
    fun showActivated()
    fun hideActivated()
    fun setButtonEnabled(enabled: Boolean)
    fun openCloudCard(context: Context)
    /**
     * resetKeyring is nullable; ParametersPresenter always passes true.
     */
    fun openEnrolment(context: Context, featureTag: EnrolmentSecurpassFeatureCustomTag, fromTag: SecurpassFromCustomTag, resetKeyring: Boolean?)
    fun openSecurpass(context: Context, from: SecurpassFromCustomTag)
    fun openCallAdvisor(context: Context, typeErosService: CloudCardTypeAppelConseiller)
    fun openCloudCardLogin(context: Context)
    fun showUserIdentity(userIdentity: String)
    fun showSessionId(sessionId: String)
    fun hideLoading()
    fun showTechnicalError(errorMessage: String?)
    fun onFailure()
    fun showLoadingDialog(cancelable: Boolean)
}
