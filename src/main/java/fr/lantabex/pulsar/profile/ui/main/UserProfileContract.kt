/*
 * The presenter loads the contact information and handles clicks on entries. The view shows
 * progress, the entry list or an error, and opens an update screen. For the mobile and the
 * address, an eligibility check ends either in openMobileUpdate or openAddressUpdate, or in the
 * matching show…Unavailable call.
 */
package fr.lantabex.pulsar.profile.ui.main

import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.EmailEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profilesdk.ui.main.adapters.UserProfileEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The user's profile: the customer, the media by usage and the postal addresses, and the update
 * of each.
 */
interface UserProfileContract {

    interface View : BaseView<Presenter> {
        fun showLoading()

        fun showProgress()

        /** [hasMedia] when the customer has private or professional media. */
        fun displayEntries(entries: List<UserProfileEntry>, hasMedia: Boolean)

        /**
         * The title is always given, while the message may be null.
         */
        fun displayError(title: StringFactory, message: StringFactory?)

        /**
         * The email entry is passed together with whether email editing is enabled.
         */
        fun openEmail(isEmailEnabled: Boolean, entry: EmailEntry)

        fun openMobileUpdate(mobilePhone: MobilePhone)

        fun showMobileUpdateUnavailable()

        fun openAddressUpdate()

        fun showAddressUpdateUnavailable()
    }

    interface Presenter : BasePresenter<View> {
        fun loadContactInformation()

        fun onEmailClicked(entry: EmailEntry)

        /**
         * The outcome arrives at the view as openMobileUpdate or showMobileUpdateUnavailable.
         */
        fun checkEligibilityToUpdateMobile(entry: MobilePhoneEntry)

        fun onEntryUpdateRequested(entry: UserProfileEntry)

        /**
         * The outcome arrives at the view as openAddressUpdate or showAddressUpdateUnavailable.
         */
        fun checkEligibilityToUpdateAddress()
    }
}
