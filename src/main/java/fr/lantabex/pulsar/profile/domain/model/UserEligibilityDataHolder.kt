package fr.lantabex.pulsar.profile.domain.model

import unnamed.gg2
import unnamed.yg1

/**
 * Every field has a default, so an argument-less holder enables all three flags.
 */
data class UserEligibilityDataHolder(
    val phone: String = "",
    val isPrivateEmailActive: Boolean = true,
    val isOtpEmailMobileActive: Boolean = true,
    val isProfileFeatureMobileEnabled: Boolean = true,
    val civilStatus: yg1? = null,
    val dateManager: gg2? = null
)
