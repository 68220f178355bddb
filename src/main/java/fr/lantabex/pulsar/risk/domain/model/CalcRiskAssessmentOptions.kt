/*
 * Numeric codes for the recalculation modes a risk assessment can request.
 */
package fr.lantabex.pulsar.risk.domain.model

enum class CalcRiskAssessmentOptions(
        val code: Int
) {
    OPTIONS_NO_OPT(0),
    OPTIONS_FORCE_RECALC(1),
    OPTIONS_FAST_RECALC(2),
}
