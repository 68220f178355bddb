/*
 * Builds the insurance synthesis shown to the user by merging the main synthesis source with legal
 * protection contracts from a second repository. It also holds the last synthesis passed to
 * setSynthesis, sorted, which the hasContracts and hasSynthesis checks read. Fetching and storing
 * are separate steps, so a caller must pass the fetched result to setSynthesis before those checks
 * reflect it. Feature flags from the configuration decide whether the second source is queried and
 * whether the health portal is enabled.
 */
package fr.lantabex.pulsar.insurancesred.domain.usecase

import fr.lantabex.pulsar.insurancesred.configuration.InsurancesRedFeatures
import fr.lantabex.pulsar.insurancesred.domain.SynthesisSorter
import fr.lantabex.pulsar.insurancesred.domain.model.InsurancesSynthesis
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.domain.repository.InsurancesBapiRepository
import fr.lantabex.pulsar.insurancesred.domain.repository.InsurancesWsBadRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

import io.reactivex.rxjava3.core.Single

internal class InsurancesSynthesisUseCase(
    private val configuration: PulsarConfiguration,
    private val insurancesWsBadRepository: InsurancesWsBadRepository,
    private val insurancesBapiRepository: InsurancesBapiRepository,
) {

    /**
     * Stays null until setSynthesis runs; getInsurancesSynthesis never writes it.
     */
    var synthesis: InsurancesSynthesis? = null
        private set

    fun getInsurancesSynthesis(): Single<InsurancesSynthesis> {
        // Zip emits only when both sources succeed. An error from the main source fails the whole
        // Single, while second-source errors are already turned into an empty list. The
        // second-source contracts are added after the main ones, so 3 plus 2 gives 5 contracts in
        // that order.
        return Single.zip(
            insurancesWsBadRepository.getInsurancesSynthesis(),
            loadLegalProtectionContracts(),
        ) { insurancesSynthesis, bapiContracts ->
            insurancesSynthesis.copy(contracts = insurancesSynthesis.contracts + bapiContracts)
        }
    }

    fun hasContracts(): Boolean {
        // Returns false both when no synthesis is stored and when its contract list is empty.
        return !synthesis?.contracts.isNullOrEmpty()
    }

    fun hasSynthesis(): Boolean = synthesis != null

    fun isHealthPortalEnabled(): Boolean {
        return configuration.isFeatureEnabled(InsurancesRedFeatures.HEALTH_PORTAL_ENABLED)
    }

    fun setSynthesis(synthesis: InsurancesSynthesis) {
        // The sorted copy is stored, not the argument as given, so readers always see the
        // SynthesisSorter order.
        this.synthesis = with(SynthesisSorter) { synthesis.sort() }
    }

    /**
     * Load the legal protection contracts from the BAPI repository.
     * In case of error, an empty list is returned.
     */
    private fun loadLegalProtectionContracts(): Single<List<InsurancesContract>> {
        return if (isPensionContractEnabled()) {
            insurancesBapiRepository.findByTypes(InsuranceElementType.LEGAL_PROTECTION)
                .onErrorReturn { emptyList() }
        } else {
            // Returning an empty list when the flag is off lets the zip still emit the main
            // synthesis alone.
            Single.just(emptyList())
        }
    }

    private fun isPensionContractEnabled(): Boolean {
        return configuration.isFeatureEnabled(InsurancesRedFeatures.PENSION_CONTRACT_ENABLED)
    }
}
