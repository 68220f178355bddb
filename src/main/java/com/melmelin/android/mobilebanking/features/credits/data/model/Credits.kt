/*
 * Extends CreditPermanents with many per-credit dates, amounts, codes and types. fromCredit fills
 * them from a Credit by building a new instance and copying every field of both classes one by
 * one.
 */
package com.melmelin.android.mobilebanking.features.credits.data.model

import com.melmelin.android.mobilebanking.commons.entities.credits.Credit
import com.melmelin.android.mobilebanking.commons.utils.Constantes

import java.util.Date

/**
 * Numeric fields start at 0.0 or 0 and the others at null, so an instance not built through
 * fromCredit reports zeros rather than missing values.
 */
class Credits: CreditPermanents() {
    var nucona: String? = null
    var cdidCred: String? = null
    var dateOuvert: Date? = null
    var datePremEch: Date? = null
    var dateProEch: Date? = null
    var cdtCre: Constantes.TypeCredit? = null
    var mcapitInit = 0.0
    var cdvCaprir: String? = null
    var mcapitInitBis = 0.0
    var mecheance = 0.0
    var cdvCaprirBis: String? = null
    var mcapitRest = 0.0
    var cdvCapr: String? = null
    var mcapitRestBis = 0.0
    var cdvCaprBis: String? = null
    var cdvEchean: String? = null
    var mecheanceBis = 0.0
    var cdvEcheanBis: String? = null
    var dateDerEch: Date? = null
    var nbEchean = 0
    var taux = 0.0
    var mntiIntPe = 0.0
    var cdvInt: String? = null
    var mntiIntPeBis = 0.0
    var cdvIntBis: String? = null
    var teg = 0.0
    var periodicite: String? = null
    var objectType: Constantes.TypeObject? = null

    companion object {
        /**
         * Sets all 28 Credits fields and all 7 inherited ones, so none keeps its default; a field
         * added to either class stays at its default here until a line copying it is added.
         */
        fun fromCredit(credit: Credit): Credits {
            val cr = Credits()

            cr.objectType = credit.objectType

            cr.cdtCre = credit.cdtCre

            cr.cdidCred = credit.cdidCred
            cr.nucona = credit.nucona

            cr.dateOuvert = credit.dateOuvert
            cr.datePremEch = credit.datePremEch
            cr.dateProEch = credit.dateProEch

            cr.mcapitInit = credit.mcapitInit
            cr.cdvCaprir = credit.cdvCaprir

            // Each Bis value is copied on its own line rather than derived from its base
            // counterpart.
            cr.mcapitInitBis = credit.mcapitInitBis

            cr.cdvCaprirBis = credit.cdvCaprirBis
            cr.mcapitRest = credit.mcapitRest

            cr.cdvCapr = credit.cdvCapr

            cr.mcapitRestBis = credit.mcapitRestBis
            cr.cdvCaprBis = credit.cdvCaprBis
            cr.mecheance = credit.mecheance
            cr.cdvEchean = credit.cdvEchean
            cr.mecheanceBis = credit.mecheanceBis
            cr.cdvEcheanBis = credit.cdvEcheanBis
            cr.dateDerEch = credit.dateDerEch

            cr.nbEchean = credit.nbEchean
            cr.taux = credit.taux

            cr.mntiIntPe = credit.mntiIntPe
            cr.cdvInt = credit.cdvInt
            cr.mntiIntPeBis = credit.mntiIntPeBis
            cr.cdvIntBis = credit.cdvIntBis

            cr.periodicite = credit.periodicite
            cr.teg = credit.teg

            // The inherited CreditPermanents fields are filled from here on; Credit's
            // clientFinancable lands in isClientFinancable, the one place where the source and
            // target names differ.
            cr.montantDisponible = credit.montantDisponible
            cr.isClientFinancable = credit.clientFinancable
            cr.typeProduit = credit.typeProduit
            cr.montantCMA = credit.montantCMA
            cr.montantMensualite = credit.montantMensualite
            cr.capitalRestantDu = credit.capitalRestantDu
            cr.dateCapitalRestantDu = credit.dateCapitalRestantDu

            return cr
        }
    }
}
