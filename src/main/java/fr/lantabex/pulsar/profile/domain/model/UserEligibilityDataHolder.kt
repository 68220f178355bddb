/*
 * Groups a phone, three flags, a civil status and a date manager.
 */
package fr.lantabex.pulsar.profile.domain.model

import fr.lantabex.pulsar.sdk.ui.physicalperson.CivilStatus
import fr.lantabex.pulsar.sdk.utils.IDateManager

/**
 * By default all three flags are true, phone is empty and both references are null.
 */
data class UserEligibilityDataHolder(
    val phone: String = "",
    val isPrivateEmailActive: Boolean = true,
    val isOtpEmailMobileActive: Boolean = true,
    val isProfileFeatureMobileEnabled: Boolean = true,
    val civilStatus: CivilStatus? = null,
    val dateManager: IDateManager? = null
)
