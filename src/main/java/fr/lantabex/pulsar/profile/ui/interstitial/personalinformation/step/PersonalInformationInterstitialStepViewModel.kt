/*
 * Private extension functions on CspDecisionMaking that turn its contract types and professional
 * situation descriptions into the entries a step shows. A chosen contract typology picks one
 * contract type list, from which activity sectors are listed or the matching sector's cspN1 is
 * taken. Descriptions are narrowed from level 1, chosen by id, down to labels under a level 3
 * label. Every function here returns null when its source list is null, except getActivitySectors,
 * which returns an empty list.
 */
package fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step

import fr.lantabex.pulsar.profile.domain.model.professionalsituation.CspDecisionMaking
import fr.lantabex.pulsar.profile.domain.model.professionalsituation.ProfessionalSituationDescription
import fr.lantabex.pulsar.profile.ui.interstitial.personalinformation.step.adapter.StepEntry

/**
 * Only the first character of each code is compared with the ids, so ids [1, 4] keep codes
 * starting with '1' or '4'; one entry is kept per labelLevel1.
 */
private fun CspDecisionMaking.getLevel1ByIds(professionalSituationIds: List<Int>): List<ProfessionalSituationDescription>? {
    return professionalSituationDescriptions?.filter { item ->
        professionalSituationIds
            .map(Int::toString)
            .contains(item.code?.first().toString())
    }?.distinctBy { it.labelLevel1 }
}

/**
 * Entries whose own label equals the level 3 label are dropped, leaving one entry per distinct
 * label.
 */
private fun CspDecisionMaking.getLabelsByLevel3(thirdLevel: String?): List<ProfessionalSituationDescription>? {
    return professionalSituationDescriptions?.filter {
        it.labelLevel3 == thirdLevel && it.label != thirdLevel
    }?.distinctBy { it.label }
}

private fun CspDecisionMaking.findCspN1BySector(
    currentSelectedTopChipsIndex: ContractTypologiesTypes,
    currentSelectedActivitySector: StepEntry.ActivitySector?,
): List<*>? {
    // WITHOUT_ACTIVITY ignores the selected sector and returns the first entry's cspN1; other
    // typologies match on sector, where a null code counts as empty.
    return when (currentSelectedTopChipsIndex) {
        ContractTypologiesTypes.CDD -> contractTypes?.cdd
        ContractTypologiesTypes.CDI -> contractTypes?.cdi
        ContractTypologiesTypes.INTERIM -> contractTypes?.interim
        ContractTypologiesTypes.EMPLOYER -> contractTypes?.employers
        ContractTypologiesTypes.FREE_LANCE -> contractTypes?.freeLances
        ContractTypologiesTypes.WITHOUT_ACTIVITY -> {
            return contractTypes?.withoutActivities?.get(0)?.cspN1
        }

        ContractTypologiesTypes.OTHER -> contractTypes?.others
    }?.find {
        (it.sector?.code ?: "") == (currentSelectedActivitySector?.code ?: "")
                && it.sector?.label == currentSelectedActivitySector?.label
    }?.cspN1
}


private fun CspDecisionMaking.getActivitySectors(
    currentSelectedChipsIndex: ContractTypologiesTypes,
): List<StepEntry.ActivitySector> {
    // One sector per entry of the chosen list, with duplicates kept.
    return when (currentSelectedChipsIndex) {
        ContractTypologiesTypes.CDD -> contractTypes?.cdd
        ContractTypologiesTypes.CDI -> contractTypes?.cdi
        ContractTypologiesTypes.INTERIM -> contractTypes?.interim
        ContractTypologiesTypes.EMPLOYER -> contractTypes?.employers
        ContractTypologiesTypes.FREE_LANCE -> contractTypes?.freeLances
        ContractTypologiesTypes.WITHOUT_ACTIVITY -> contractTypes?.withoutActivities
        ContractTypologiesTypes.OTHER -> contractTypes?.others
    }?.map {
        StepEntry.ActivitySector(it.sector)
    } ?: emptyList()
}

private fun CspDecisionMaking.findDescriptionByCode(descriptionCode: String?): ProfessionalSituationDescription? {
    return professionalSituationDescriptions?.find {
        it.code == descriptionCode
    }
}

/**
 * Entries whose level 2 label repeats the level 1 label are excluded.
 */
private fun CspDecisionMaking.getLevel2ByLevel1(firstLevel: String?): List<ProfessionalSituationDescription>? {
    return professionalSituationDescriptions?.filter {
        it.labelLevel1 == firstLevel && it.labelLevel2 != firstLevel
    }?.distinctBy { it.labelLevel2 }
}

private fun CspDecisionMaking.getLevel3ByLevel2(secondLevel: String?): List<ProfessionalSituationDescription>? {
    return professionalSituationDescriptions?.filter {
        it.labelLevel2 == secondLevel && it.labelLevel3 != secondLevel
    }?.distinctBy { it.labelLevel3 }
}

private fun CspDecisionMaking.getContractTypologyItems(): List<StepEntry.ProfessionalSituation>? {
    // Every typology starts unselected.
    return contractTypologies?.map {
        StepEntry.ProfessionalSituation(id = it.id, label = it.label, isSelected = false)
    }
}
