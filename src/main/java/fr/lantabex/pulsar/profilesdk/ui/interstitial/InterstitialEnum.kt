/*
 * Maps each pair of interstitial action and contact type (mobile, email or professional email) to
 * the string and drawable resource ids its screen shows, plus a mandatory flag.
 * findByActionAndType looks up the matching constant. The professional-email constants copy every
 * field except type from their email counterparts, so edits to EMAIL_CREATE or EMAIL_UPDATE carry
 * over to them.
 */
package fr.lantabex.pulsar.profilesdk.ui.interstitial

import fr.lantabex.pulsar.profile.ui.interstitial.InterstitialActionEnum as InterstitialAction
import fr.lantabex.pulsar.profilesdk.R

/**
 * The Int properties are Android resource ids, not text, so they have to be resolved through
 * Resources before they can be displayed.
 */
enum class InterstitialEnum(
        val action: InterstitialAction,
        val type: InterstitialType,
        val toolbarTitle: Int,
        val image: Int,
        val title: Int,
        val titleFallback: Int,
        val mention: Int,
        val accepted: Int,
        val refused: Int,
        val mandatory: Boolean
) {
    MOBILE_CREATE(
            action = InterstitialAction.CREATE,
            type = InterstitialType.MOBILE,
            toolbarTitle = R.string.f0,
            image = R.drawable.a,
            title = R.string.h0,
            titleFallback = R.string.i0,
            mention = R.string.g0,
            accepted = R.string.e0,
            refused = R.string.F,
            mandatory = false
    ),
    /**
     * Shares toolbarTitle, image and mention with MOBILE_CREATE, but uses its own title, fallback
     * and button texts.
     */
    MOBILE_UPDATE(
            action = InterstitialAction.UPDATE,
            type = InterstitialType.MOBILE,
            toolbarTitle = R.string.f0,
            image = R.drawable.a,
            title = R.string.j0,
            titleFallback = R.string.k0,
            mention = R.string.g0,
            accepted = R.string.I,
            refused = R.string.H,
            mandatory = false
    ),
    EMAIL_CREATE(
            action = InterstitialAction.CREATE,
            type = InterstitialType.EMAIL,
            toolbarTitle = R.string.U,
            image = R.drawable.b,
            title = R.string.Y,
            titleFallback = R.string.Z,
            mention = R.string.V,
            accepted = R.string.e0,
            refused = R.string.F,
            mandatory = false
    ),
    /**
     * Constants are constructed in declaration order, so EMAIL_CREATE must stay above this
     * constant for its values to be read here.
     */
    EMAIL_PRO_CREATE(
            action = EMAIL_CREATE.action,
            type = InterstitialType.EMAIL_PRO,
            toolbarTitle = EMAIL_CREATE.toolbarTitle,
            image = EMAIL_CREATE.image,
            title = EMAIL_CREATE.title,
            titleFallback = EMAIL_CREATE.titleFallback,
            mention = EMAIL_CREATE.mention,
            accepted = EMAIL_CREATE.accepted,
            refused = EMAIL_CREATE.refused,
            mandatory = EMAIL_CREATE.mandatory
    ),
    EMAIL_UPDATE(
            action = InterstitialAction.UPDATE,
            type = InterstitialType.EMAIL,
            toolbarTitle = R.string.U,
            image = R.drawable.b,
            title = R.string.b0,
            titleFallback = R.string.c0,
            mention = R.string.a0,
            accepted = R.string.I,
            refused = R.string.H,
            mandatory = false
    ),
    EMAIL_PRO_UPDATE(
            action = EMAIL_UPDATE.action,
            type = InterstitialType.EMAIL_PRO,
            toolbarTitle = EMAIL_UPDATE.toolbarTitle,
            image = EMAIL_UPDATE.image,
            title = EMAIL_UPDATE.title,
            titleFallback = EMAIL_UPDATE.titleFallback,
            mention = EMAIL_UPDATE.mention,
            accepted = EMAIL_UPDATE.accepted,
            refused = EMAIL_UPDATE.refused,
            mandatory = EMAIL_UPDATE.mandatory
    );

    companion object {
        /**
         * Scans values() for a constant whose action and type both match. Each pair occurs only
         * once, so the order of the constants does not affect the result. For example, (UPDATE,
         * EMAIL_PRO) returns EMAIL_PRO_UPDATE, and a pair with no matching constant returns null.
         */
        fun findByActionAndType(interstitialActionEnum: InterstitialAction, interstitialTypeEnum: InterstitialType): InterstitialEnum? =
                values().find { interstitial -> interstitial.action == interstitialActionEnum && interstitial.type == interstitialTypeEnum }
    }
}
