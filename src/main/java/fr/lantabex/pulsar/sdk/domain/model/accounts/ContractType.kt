package fr.lantabex.pulsar.sdk.domain.model.accounts

import fr.lantabex.pulsar.sdk.datasource.bapi.model.contract.AugmentedSynthesisViewsBapi

/** The kind of contract the user's synthesis is for. No file names one but NONE. */
enum class ContractType { NONE }

/** The contract type of the synthesis; the answer gives none, so NONE. */
fun AugmentedSynthesisViewsBapi.getAccountsContractTypeFromBapi(): ContractType = ContractType.NONE
