package fr.lantabex.pulsar.securpass.ui.model

/**
 * The type of an OPS operation to validate (its "ops_Type"); only the beneficiary activation and the
 * access operations have their own texts.
 */
enum class SecurPassOpsType {
    OPS_VIRT_UNIT,
    OPS_VIRT_GROUPE,
    OPS_ACTIV_BENEF,
    OPS_ACCES
}
