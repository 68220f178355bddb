package com.melmelin.android.mobilebanking.pulsar.cloudcard

import android.content.Context
import android.content.Intent

import com.melmelin.android.mobilebanking.activities.cloudcard.ACloudCardCallConseiller
import com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard.ACloudCardEnrollCard
import com.melmelin.android.mobilebanking.activities.cloudcard.type.EnrolmentSource
import com.melmelin.android.mobilebanking.cloudcard.CloudCardInterstitialController
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardTypeAppelConseiller
import com.melmelin.android.mobilebanking.commons.entities.cloudcard.EligibiliteCloudCard
import com.melmelin.android.mobilebanking.commons.proxy.facade.http.HttpSoapResponseData
import com.melmelin.android.mobilebanking.controller.cloudcard.CloudCardRegistrationController
import com.melmelin.android.mobilebanking.controller.cloudcard.rx.CloudcardSDKControlerRx
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.sdk.ui.controller.navigation.SecurPassNavigationProvider

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Navigation provider to enroll, ack...
 *
 */
class BanqueCloudCardNavigationProvider: SecurPassNavigationProvider {

    /**
     * Builds the intent in which the user enters his enrollment PIN
     *
     * @param context the application context
     * @param transactionId id of pending transaction
     * @return an Intent to create with the transaction
     */
    override fun createPinIntent(
        context: Context,
        transactionId: String
    ): Single<Intent> {
        // Only the transaction id is forwarded. The variant below also forwards ibp.
        return CloudCardPinManager(context).fetchPinIntent(transactionId)
    }

    /**
     * Displays the CloudCard interstitial page
     *
     * @param context the application context
     */
    override fun showInterstitial(context: Context) {
        // A new controller is built on every call, and the same context is passed to both the
        // constructor and the call.
        CloudCardInterstitialController(context).showInterstitial(context)
    }

    /**
     * Prepare enrollment logic for reinstall/transfer: the enroll card screen when eligible,
     * otherwise the call advisor screen
     *
     * @param context the application context
     */
    override fun prepareReEnrolmentView(context: Context): Single<Intent> {
        // The authent is read when this method is called, not when the Single is subscribed.
        return CloudcardSDKControlerRx.getInstance(context).requestEligibility(context, Singleton.getInstance().authent)
            .flatMap(
                Function<HttpSoapResponseData<EligibiliteCloudCard>, Single<Intent>> { httpResponse ->
                    Single.just(
                        if (httpResponse.response.hasTel && httpResponse.response.hasCB)
                            ACloudCardEnrollCard.newIntent(
                                context,
                                CloudCardRegistrationController.defaultType.type,
                                EnrolmentSource.DEFAULT
                            )
                        else
                            ACloudCardCallConseiller.createIntent(
                                context,
                                CloudCardTypeAppelConseiller.REGISTERED_USER_NOT_ELIGIBLE
                            )
                    )
                })
    }

    /**
     * Builds the intent in which the user enters his enrollment PIN, with the given value
     *
     * @param context the application context
     * @param transactionId id of pending transaction
     */
    override fun createPinIntentWithValue(
        context: Context,
        transactionId: String,
        ibp: String?
    ): Single<Intent> {
        // Unlike createPinIntent, this forwards ibp, which may be null, together with the extra
        // true flag.
        return CloudCardPinManager(context).fetchPinIntent(transactionId, ibp, true)
    }

}
