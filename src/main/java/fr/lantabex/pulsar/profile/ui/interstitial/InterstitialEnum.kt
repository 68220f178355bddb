/*
 * Pairs each interstitial action and media type with the strings and drawable it shows and with
 * whether it is mandatory. Callers turn an action/type pair into a constant through
 * findByActionAndType, which returns null when no constant matches the pair.
 */
package fr.lantabex.pulsar.profile.ui.interstitial

import fr.lantabex.pulsar.profile.R

/**
 * Enum constants for interstitials.
 */
enum class InterstitialEnum(val action: InterstitialActionEnum,
                            val type: InterstitialTypeEnum,
                            val toolbarTitle: Int,
                            val image: Int,
                            val title: Int,
                            val accepted: Int,
                            val refused: Int,
                            val mandatory: Boolean) {
    /**
     * Of the two constants, only this one is mandatory, and it uses the plain yes/no labels.
     */
    MOBILE_CREATE(InterstitialActionEnum.CREATE, InterstitialTypeEnum.MOBILE,
            R.string.interstitial_mobile_appbar_title, R.drawable.ic_interstitial_mobile,
            R.string.interstitial_mobile_title, R.string.interstitial_yes, R.string.interstitial_no, true),

    MOBILE_UPDATE(InterstitialActionEnum.UPDATE, InterstitialTypeEnum.MOBILE,
            R.string.interstitial_mobile_appbar_title, R.drawable.ic_interstitial_mobile,
            R.string.interstitial_mobile_update_title, R.string.interstitial_update_yes, R.string.interstitial_update_no, false);

    companion object {
        fun findByActionAndType(interstitialActionEnum: InterstitialActionEnum, interstitialTypeEnum: InterstitialTypeEnum): InterstitialEnum? {
            for (ie in InterstitialEnum.values()) {
                // Identity comparison is enough because enum constants are singletons; the first
                // match in declaration order is returned.
                if (ie.action === interstitialActionEnum && ie.type === interstitialTypeEnum) {
                    return ie
                }
            }
            return null
        }
    }
}
