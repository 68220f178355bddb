package com.melmelin.android.mobilebanking.features.documents.rice.data.model

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneEnCoursSynt
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt
import com.melmelin.android.mobilebanking.commons.entities.HistoOp
import com.melmelin.android.mobilebanking.commons.entities.Historique
import com.melmelin.android.mobilebanking.commons.entities.Rice
import com.melmelin.android.mobilebanking.commons.entities.TitreDetailPortefeuille

import java.io.Serializable

/**
 * Entité Server/BDD Compte Interne
 */
class ComptesInterneSynt : ManagedObject(), Serializable {

	var codeCategorieProduit: String? = null
    private var listHistoDashboard: ArrayList<HistoOp>? = null
    private var rice: Rice? = null
	var codeDevise: String? = null
	var numeroCompteReduit: String? = null
	var codeProduit: String? = null
	private var histoAccount: Historique? = null
	var encoursM: CompteInterneEnCoursSynt? = null
	var libelleTypeProduit: String? = null
	var isClicable: Boolean? = null
	@JvmField var id: Long = 0
	var intituleProduit: String? = null
	/**
	 * The balance is a Double while montantDecouvert and montantLiquidite are Long. Both mappings
	 * copy them without conversion, so the types must match on each side.
	 */
	var montantSoldeCompte: Double = 0.toDouble()
	var codeSensDecouvert: String? = null
	var montantDecouvert: Long = 0
	var montantLiquidite: Long = 0

	private var securitiesDetails: TitreDetailPortefeuille? = null
	var encoursM1: CompteInterneEnCoursSynt? = null
	var codeSens: String? = null
    var libelleAbregeTypeProduit: String? = null

	/**
	 * Non-null backing field. The public Boolean? getter always returns true or false.
	 */
	private var IsTitulaire: Boolean = false

	val isTitulaire: Boolean?
        get() = IsTitulaire

	protected fun setTitulaire(value: Boolean) {
		IsTitulaire = value
	}


	var numeroRib: String? = null
    var numeroRibCompteLie: String? = null
    var codeDeviseDecouvert: String? = null

	companion object {
        /**
         * Copies only the listed fields. listHistoDashboard, rice, histoAccount, securitiesDetails
         * and any ManagedObject state stay null on the result.
         */
        fun fromCompteInterneSynt(compteInterneSynt: CompteInterneSynt): ComptesInterneSynt {
            val compteInterne = ComptesInterneSynt()
            compteInterne.id = compteInterneSynt.id
            compteInterne.numeroRib = compteInterneSynt.numeroRib
            compteInterne.numeroRibCompteLie = compteInterneSynt.numeroRibCompteLie
            compteInterne.numeroCompteReduit = compteInterneSynt.numeroCompteReduit
            compteInterne.libelleTypeProduit = compteInterneSynt.libelleTypeProduit
            compteInterne.montantSoldeCompte = compteInterneSynt.montantSoldeCompte
            compteInterne.intituleProduit = compteInterneSynt.intituleProduit
            compteInterne.libelleAbregeTypeProduit = compteInterneSynt.libelleAbregeTypeProduit
            compteInterne.isClicable = compteInterneSynt.isClicable
            compteInterne.codeSens = compteInterneSynt.codeSens
            compteInterne.montantDecouvert = compteInterneSynt.montantDecouvert
            compteInterne.codeSensDecouvert = compteInterneSynt.codeSensDecouvert
            compteInterne.montantLiquidite = compteInterneSynt.montantLiquidite
            compteInterne.codeProduit = compteInterneSynt.codeProduit
            compteInterne.codeCategorieProduit = compteInterneSynt.codeCategorieProduit
            // encoursM and encoursM1 are assigned, not copied, so source and result share the same
            // objects.
            compteInterne.encoursM = compteInterneSynt.encoursM
            compteInterne.encoursM1 = compteInterneSynt.encoursM1
            // The companion may call the protected setter. Outside code can only read isTitulaire.
            compteInterne.setTitulaire(compteInterneSynt.isTitulaire)
            compteInterne.codeDevise = compteInterneSynt.codeDevise
            compteInterne.codeDeviseDecouvert = compteInterneSynt.codeDeviseDecouvert
            return compteInterne
        }

        /**
         * Reverse of fromCompteInterneSynt over the same field set. A round trip through
         * CompteInterneSynt loses the private fields.
         */
        fun toCompteInterneSynt(compteInterneSynt: ComptesInterneSynt): CompteInterneSynt {
            val compteInterne = CompteInterneSynt()
            compteInterne.id = compteInterneSynt.id
            compteInterne.numeroRib = compteInterneSynt.numeroRib
            compteInterne.numeroRibCompteLie = compteInterneSynt.numeroRibCompteLie
            compteInterne.numeroCompteReduit = compteInterneSynt.numeroCompteReduit
            compteInterne.libelleTypeProduit = compteInterneSynt.libelleTypeProduit
            compteInterne.montantSoldeCompte = compteInterneSynt.montantSoldeCompte
            compteInterne.intituleProduit = compteInterneSynt.intituleProduit
            compteInterne.libelleAbregeTypeProduit = compteInterneSynt.libelleAbregeTypeProduit
            compteInterne.isClicable = compteInterneSynt.isClicable
            compteInterne.codeSens = compteInterneSynt.codeSens
            compteInterne.montantDecouvert = compteInterneSynt.montantDecouvert
            compteInterne.codeSensDecouvert = compteInterneSynt.codeSensDecouvert
            compteInterne.montantLiquidite = compteInterneSynt.montantLiquidite
            compteInterne.codeProduit = compteInterneSynt.codeProduit
            compteInterne.codeCategorieProduit = compteInterneSynt.codeCategorieProduit
            compteInterne.encoursM = compteInterneSynt.encoursM
            compteInterne.encoursM1 = compteInterneSynt.encoursM1
            // isTitulaire is typed Boolean? here but never null, because its backing field is a
            // non-null Boolean defaulting to false.
            compteInterne.isTitulaire = compteInterneSynt.isTitulaire
            compteInterne.codeDevise = compteInterneSynt.codeDevise
            compteInterne.codeDeviseDecouvert = compteInterneSynt.codeDeviseDecouvert
            return compteInterne
        }
    }
}
