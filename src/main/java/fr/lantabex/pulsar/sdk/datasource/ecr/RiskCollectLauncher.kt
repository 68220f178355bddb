package fr.lantabex.pulsar.sdk.datasource.ecr

import fr.lantabex.pulsar.risk.domain.usecase.RiskAssessmentUseCase

/**
 * Starts the risk engine's collection of the device's data for the screen that calls it. The outside
 * risk engine is not rebuilt (see [RiskAssessmentUseCase]): a collection counts for the assessment
 * session that is open, and none is made while no session is open.
 */
class RiskCollectLauncher(private val riskAssessment: RiskAssessmentUseCase) {

    /** The sessions (user and session id) that a collection was launched for, in order. */
    val collections = mutableListOf<Pair<String, String>>()

    fun launch() {
        riskAssessment.session?.let { collections += it }
    }

    fun launchEmailCollect() = launch()

    fun launchMobileCollect() = launch()
}
