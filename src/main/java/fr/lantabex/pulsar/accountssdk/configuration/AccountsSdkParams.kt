package fr.lantabex.pulsar.accountssdk.configuration

/** The accounts parameters a host may set: the page size of the augmented lists. */
enum class AccountsSdkParams {
    AUGMENTED_PAGINATION_SIZE
}
