package com.melmelin.android.mobilebanking.commons.entities.edocument

import java.io.Serializable

open class PersonneContexteEdocument : Serializable {
    /**
     * Contient une liste d'identifiants de clients bancaires
     */
    var listClientBancairesDeLaPersonne: ArrayList<String>? = null

    /**
     * Contient une liste de clients bancaires
     * Chaque ClientBancaire contient en plus une liste de contrats
     */
    var listClientsBancaires: ArrayList<ClientBancaire>? = null

    /**
     * Contient une liste de contrats
     */
    var listContratsDeLaPersonne: ArrayList<String>? = null
    var identifiantPersonne: String? = null
    var prenom: String? = null
    var nomDeFamille: String? = null

    var etatSouscription: String? = null
    /**
     * Unlike canModifyStatus, these two flags start false.
     */
    var isExMinor: Boolean = false
    var email: String? = null
    var autreRepresentantLegalAvecEDoc: Boolean = false
    /*
     * par defaut true
     */
    var canModifyStatus = true

    /**
     * If either name part is null, the result contains the literal text null, and two nulls give
     * "null null".
     */
    val fullName get() = "$prenom $nomDeFamille"

    companion object {

        private const val serialVersionUID = -1283680880354013705L
    }
}
