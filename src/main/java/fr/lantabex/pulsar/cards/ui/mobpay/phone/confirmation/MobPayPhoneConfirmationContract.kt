/*
 * Defines the two sides of the phone-confirmation screen: the presenter loads the secured phone
 * and handles confirm or change, and the view shows the resulting message and records analytics
 * tags.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.phone.confirmation

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface MobPayPhoneConfirmationContract {
    interface View : BaseView<Presenter>, BaseError {
        fun trackTag(tagType: TagType)

        fun displayPhoneMessage(msg: StringFactory)
    }

    interface Presenter : BasePresenter<View> {
        fun confirmEnrolment()

        fun changePhoneNumber()

        fun loadSecureMobilePhone()
    }
}
