package fr.lantabex.pulsar.promo.domain.model

/**
 * PromoPosition maps a promo family to its position code.
 */
enum class PromoPosition(val feature: PromoNativeAdSubFeature, val family: String, val code: String) {
    ACCOUNTS_ACCOUNT(PromoNativeAdSubFeature.ACCOUNT,"app_comptes_compte","1"),
    ACCOUNTS_REVOLVING(PromoNativeAdSubFeature.ACCOUNT, "app_comptes_credit_revolving","2"),
    ACCOUNTS_SAVINGS(PromoNativeAdSubFeature.ACCOUNT, "app_comptes_epargne","3"),
    ACCOUNTS_INVESTMENT(PromoNativeAdSubFeature.ACCOUNT, "app_comptes_placement_financier","4"),
    ACCOUNTS_INSURANCES(PromoNativeAdSubFeature.ACCOUNT, "app_comptes_assurance","5"),
    ACCOUNTS_MORTGAGE(PromoNativeAdSubFeature.ACCOUNT, "app_comptes_credit","6"),
    ACCOUNTS_OTHERS(PromoNativeAdSubFeature.ACCOUNT, "app_comptes_autre","7"),
    INSURANCE_OTHERS(PromoNativeAdSubFeature.INSURANCE,"app_assurance_autre","8"),
    COACH_PROMO(PromoNativeAdSubFeature.COACH,"app_budget_abonnement","9"),
    /**
     * Codes are not contiguous (9 is followed by 17), so they cannot be derived from ordinal.
     */
    ACCOUNTS_FUNDING(PromoNativeAdSubFeature.ACCOUNT,"app_comptes_financing","17");

    // Here we can have more families than positions, so we'll return a null object in that case
    companion object {
        /**
         * The match is exact and case-sensitive, and the first entry wins, so families must stay
         * unique.
         */
        fun fromFamily(family: String?) : PromoPosition? = values().find { it.family == family }
    }
}
