package fr.lantabex.pulsar.sdk.datasource.cache

import fr.lantabex.pulsar.sdk.domain.cache.CachedResourceKey

/**
 * Enumération des collections de données pouvant être mises en cache liées aux comptes utilisateurs.
 */
@Suppress("EnumEntryName")
internal enum class AccountsCollectionKey: CachedResourceKey {
    /** La liste des comptes. */
    ACCOUNTS_LIST,
    /** La liste des organismes. */
    ORGANIZATION_LIST,
    /** La liste des catégories. */
    CATEGORY_LIST,
    /** La clé indiquant quand la base de données PFM a été synchronisée pour la dernière fois. */
    PFM_SYNCHRONIZATION,
    /** Les realms de l'utilisateur. */
    USER_REALMS,
    /** La liste des realms de synchronisation. */
    SYNC_REALMS,
    /** Les relations entre personnes et organismes. */
    PERSON_ORGANISATION_RELATIONSHIPS,
}
