package fr.lantabex.pulsar.profile.domain.model.professionalsituation

/**
 * What the professional situation steps choose from: the socio-professional categories (CSP)
 * descriptions, the contract typologies, and for each typology its contracts (activity sector and
 * the level-1 CSP codes it allows). Written from the personal-information step's callers.
 */
internal data class CspDecisionMaking(
    val professionalSituationDescriptions: List<ProfessionalSituationDescription>? = null,
    val contractTypologies: List<ContractTypology>? = null,
    val contractTypes: ContractTypes? = null
)

internal data class ContractTypology(val id: Int, val label: String)

/**
 * The contracts of each typology.
 */
internal data class ContractTypes(
    val cdd: List<ContractType>? = null,
    val cdi: List<ContractType>? = null,
    val interim: List<ContractType>? = null,
    val employers: List<ContractType>? = null,
    val freeLances: List<ContractType>? = null,
    val withoutActivities: List<ContractType>? = null,
    val others: List<ContractType>? = null
)

internal data class ContractType(val sector: ActivitySectorDescription? = null, val cspN1: List<String>? = null)

internal data class ActivitySectorDescription(val code: String? = null, val label: String? = null)
