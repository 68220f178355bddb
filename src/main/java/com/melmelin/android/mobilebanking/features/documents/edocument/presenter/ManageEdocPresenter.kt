/*
 * Manages e-document subscriptions for a list of people: it keeps only those who are not
 * ex-minors, shows them, and reacts when one is switched on or off. Switching on someone whose
 * etatSouscription is not "Active" hands that person to the subscriber flow. Switching off an
 * "Active" person fills personsToUpdate and dependentActive, which the next submitUpdate sends and
 * the success callback reads. So onPersonToggled must run before submitUpdate, and positions must
 * match the list last given to showContexts.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.presenter

import com.melmelin.android.mobilebanking.commons.entities.Authent
import com.melmelin.android.mobilebanking.commons.entities.RetourObject
import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.commons.proxy.facade.edocumentsDialogues.ThreadMajInformationNumerisationMultiple
import com.melmelin.android.mobilebanking.data.WSHandler
import com.melmelin.android.mobilebanking.features.documents.edocument.view.ManageEdocView
import com.melmelin.android.mobilebanking.presenter.AbstractPresenter

class ManageEdocPresenter(private val view: ManageEdocView, override var pageTitle: String) :
    AbstractPresenter(view, true, pageTitle) {

    override fun getView(): ManageEdocView = view

    /**
     * Toggle positions index into this filtered list, not into the list passed to
     * updatePersonsList.
     */
    private var enabledPersonsList: ArrayList<PersonneContexteEdocument> = ArrayList()
    var personsToUpdate: ArrayList<PersonneContexteEdocument> = ArrayList()
        private set

    private var dependentActive = false

    fun updatePersonsList(personsList: ArrayList<PersonneContexteEdocument>) {
        enabledPersonsList = ArrayList()
        personsList.forEach {
            if (!it.isExMinor) {
                enabledPersonsList.add(it)
            }
        }
        view.showContexts(enabledPersonsList)
    }

    fun onPersonToggled(position: Int, checked: Boolean) {
        if (checked) {
            // Switching on a person who is already "Active" does nothing.
            if (enabledPersonsList[position].etatSouscription != "Active") {
                view.showSubscribers(arrayListOf(enabledPersonsList[position]))
            }
        } else {
            if (enabledPersonsList[position].etatSouscription == "Active") {
                computeDependents(position)
                // Any position but the first counts as a dependent; for example, position 2 gives
                // true and position 0 gives false.
                val isDependent = position > 0
                val otherPersonName = enabledPersonsList[position].prenom ?: ""
                view.showSubscriptionResult(isDependent, otherPersonName)
            }
        }
    }

    /**
     * For position 0, others with autreRepresentantLegalAvecEDoc false are added whatever their
     * state. Others with it true are left out, and they set dependentActive if "Active". For
     * example, with [A, B(false), C(true, "Active")], personsToUpdate is [A, B] and
     * dependentActive is true.
     */
    private fun computeDependents(position: Int) {
        personsToUpdate = ArrayList()
        personsToUpdate.add(enabledPersonsList[position])
        dependentActive = false
        if (position == 0) {
            //On parcourt les autres membres pour voir si d'autres ont des representants legaux identiques
            enabledPersonsList.subList(1, enabledPersonsList.size).forEach {
                if (!it.autreRepresentantLegalAvecEDoc) {
                    personsToUpdate.add(it)
                } else if (it.etatSouscription == "Active") {
                    dependentActive = true
                }
            }
        }
    }

    /**
     * Sends whatever the last computeDependents left in personsToUpdate. Before any switch-off,
     * that is an empty list.
     */
    fun submitUpdate(authent: Authent, chargerFichierForcer: Boolean) {
        val call =
            ThreadMajInformationNumerisationMultiple(
                WSHandler(callback, "KMajInformationNumerisationMultiple"),
                authent, personsToUpdate, false
            )
        startWSCall(
            call,
            callWebService = chargerFichierForcer
        )
    }

    private val callback = object : AbstractWSCallback() {
        override fun onSuccess(result: RetourObject) {
            personsToUpdate.forEach {
                // Only the local objects are marked "Resiliee". The list itself stays as it is
                // until the next computeDependents.
                it.etatSouscription = "Resiliee"
            }
            view.hideLoader2()
            // dependentActive comes from the last computeDependents, so it reflects the same
            // switch-off that filled personsToUpdate.
            view.setLoading(dependentActive)
        }
    }
}
