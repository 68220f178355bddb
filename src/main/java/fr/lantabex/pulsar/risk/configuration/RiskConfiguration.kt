package fr.lantabex.pulsar.risk.configuration

import fr.lantabex.pulsar.risk.domain.usecase.RiskAssessmentUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/** The features of the risk module: ENABLE turns the device risk assessment on. */
enum class RiskFeatures { ENABLE }

/** The risk module's definitions: its one use case, shared. */
fun riskModule(): Module = module {
    single { RiskAssessmentUseCase() }
}
