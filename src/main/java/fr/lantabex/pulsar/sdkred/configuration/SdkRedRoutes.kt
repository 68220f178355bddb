/*
 * Joins the route collections of each red SDK feature into a single internal routes value, which
 * keeps this module's routes in one place.
 */
package fr.lantabex.pulsar.sdkred.configuration

import fr.lantabex.pulsar.sdkred.comm.routes.edocumentsRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.documentsRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.contractsRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.msiRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.insurancesRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.smsWithdrawalRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.internationalOptionRouteNames
import fr.lantabex.pulsar.sdkred.comm.routes.redRiaRouteUrls

/**
 * Operand order matters: if these collections are maps, a key present in more than one keeps the
 * value from the later operand, so redRiaRouteUrls would win over the route name sets listed
 * before it.
 */
internal val routes =
    edocumentsRouteNames +
            documentsRouteNames +
            contractsRouteNames +
            msiRouteNames +
            insurancesRouteNames +
            smsWithdrawalRouteNames +
            internationalOptionRouteNames +
            redRiaRouteUrls
