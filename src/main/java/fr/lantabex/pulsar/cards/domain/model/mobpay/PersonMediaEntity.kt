package fr.lantabex.pulsar.cards.domain.model.mobpay

/**
 * Every field has a default, so a bare instance can be built; type and usage default to null.
 */
data class PersonMediaEntity(
    val mediaId: String = "",
    /** Exemple : un numéro de téléphone ou une adresse e-mail */
    val reference: String = "",
    val type: MediaType? = null,
    val usage: MediaUsage? = null,
    /**
     * Permet de définir si le média est le "favori" pour l'utilisateur sur la thématique
     * opérations sécurisées en ligne 0=non favori,1=favori
     */
    val favorite: Boolean = false,
    /**
     * Indique si le média est utilisé comme média de contact (courrier, SMS pour notification mais
     * ne sert pas à sécuriser les opérations - 1 seul média dans ce cas) 0=non,1=oui
     */
    val contact: Boolean = false,
    /**
     * Définit si le média peut être ou non utilisé comme média pour sécuriser les opérations Cet
     * indicateur permet d'intervenir dans la sécurisation d'autres opérations pour la même
     * thématique : compte sensibles, opérations sensibles, annulation du solde … 0=non,1=oui
     */
    val onLineSecuredOperations: Boolean = false,
    /**
     * Indique si le média est utilisé dans la thématique de prospection commerciale 0=non,1=oui
     */
    val commercialInformations: Boolean = false,
    val comments: String = ""
)
