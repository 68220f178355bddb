package fr.lantabex.pulsar.profilesdk.ui.main.adapters

import androidx.annotation.StringRes
import fr.lantabex.pulsar.cards.domain.model.mobpay.MediaUsage
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.ui.model.Email
import fr.lantabex.pulsar.profile.ui.model.LandLinePhone
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.profile.ui.model.PostalAddress
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * A row of the user's profile (UserProfileContract.View.displayEntries), in display order.
 */
interface UserProfileEntry

/** The customer: name, identifier and bank. */
data class UserDetailsEntry(val fullName: String, val userId: StringFactory, val bankName: String) : UserProfileEntry

/** The entry to the customer's privacy choices. */
class PrivacyCenterEntry : UserProfileEntry

data class SectionEntry(@StringRes val title: Int) : UserProfileEntry

data class AddressEntry(
    @StringRes val title: Int = R.string.user_details_title_postal_address,
    val postalAddress: PostalAddress?
) : UserProfileEntry

/** The email of a usage; [isEbankingActivated] when the customer has media of that kind. */
data class EmailEntry(val isEbankingActivated: Boolean, val email: Email?, val mediaUsage: MediaUsage?) : UserProfileEntry

data class LandLinePhoneEntry(val landLinePhone: LandLinePhone?, val mediaUsage: MediaUsage?) : UserProfileEntry

data class MobilePhoneEntry(
    val mobilePhone: MobilePhone?,
    val isSecuredByTwoFactorAuthentication: Boolean,
    val mediaUsage: MediaUsage?
) : UserProfileEntry {
    @StringRes
    var title: Int = R.string.profile_mobile_title
}
