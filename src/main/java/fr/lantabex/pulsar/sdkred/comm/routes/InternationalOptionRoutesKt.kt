/*
 * Maps all five InternationalOptionRoutes keys to name strings, in the same order as the enum.
 */
@file:JvmName("InternationalOptionRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

/**
 * SUBSCRIBE and SUBSTITUTE map to different names; a key left out here would make get return null
 * rather than throw.
 */
val internationalOptionRouteNames =
    mapOf(
        InternationalOptionRoutes.GET_ELIGIBILITY to "OptionInterEligibilite",
        InternationalOptionRoutes.GET_CONSUMPTION to "OptionInterRecupererCompteurs",
        InternationalOptionRoutes.CANCEL_OPTION to "OptionInterResilier",
        InternationalOptionRoutes.SUBSCRIBE to "OptionInterSouscrire",
        InternationalOptionRoutes.SUBSTITUTE to "OptionInterModifier"
    )
