/*
 * Builds the list of possible e-document subscribers from the people who are not ex-minors and
 * decides whether to ask the user to choose. With several subscribers, the view shows the first
 * person's name and the rest as choices. With one or none, the view goes straight to subscription
 * status with personsList[0] and a false flag. initSubscribers must run first, since the other
 * methods read its lateinit fields; an empty personsList throws on personsList[0].
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.presenter

import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument
import com.melmelin.android.mobilebanking.features.documents.edocument.model.SubscriberEdocumentModel
import com.melmelin.android.mobilebanking.features.documents.edocument.view.MultiSubEdocView

class MultiSubEdocPresenter(private val view: MultiSubEdocView) {

    lateinit var subscribersList: ArrayList<SubscriberEdocumentModel>
    lateinit var email: String
    lateinit var finalSubsList: ArrayList<PersonneContexteEdocument>

    fun initSubscribers(email: String?, personsList: ArrayList<PersonneContexteEdocument>) {
        this.email = email ?: ""

        //On initialise le tableau de souscripteurs
        subscribersList = ArrayList()
        personsList.forEach { person ->
            if (!person.isExMinor)
                subscribersList.add(
                    SubscriberEdocumentModel(
                        person
                    )
                )
        }

        if (subscribersList.size > 1) {
            //On récupère le nom de la personne actuellement sélectionnée
            val sessionPersonFullName = personsList[0].fullName
            // This sublist is backed by subscribersList, which is why setSubscriberSelected adds
            // one to positions coming from the view.
            val otherSubscribers = subscribersList.subList(1, subscribersList.size)
            view.showSubscriberList(sessionPersonFullName, otherSubscribers)
            //Sinon on subscribe directement la seule personne
        } else {
            view.showSubscriptionStatus(
                this.email,
                arrayListOf(
                    personsList[0]
                ),
                false
            )
        }
    }

    fun setSubscriberSelected(pos: Int, selected: Boolean) {
        //On ajoute 1 à la position car le titulaire du contexte (index 0 de subscribersList) n'est pas présenté
        val subsPos = pos + 1
        // View position 0 maps to subscribersList index 1.
        subscribersList[subsPos].setSubscribing(selected)
    }

    fun confirmSubscribers() {
        finalSubsList = ArrayList()

        subscribersList.forEach {
            // People already "Active" are skipped even when selected. The first subscriber is
            // included only if marked as subscribing.
            if (it.isSubscribing() && it.etatSouscription != "Active") {
                this.finalSubsList.add(it)
            }
        }
        view.showSubscriptionStatus(email, finalSubsList, true)
    }

}
