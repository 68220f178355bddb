/*
 * Holds a person from the e-document context together with a flag telling whether they are
 * subscribing. The flag starts as true and can be changed later through its setter.
 */
package com.melmelin.android.mobilebanking.features.documents.edocument.model

import com.melmelin.android.mobilebanking.commons.entities.edocument.PersonneContexteEdocument

class SubscriberEdocumentModel(private var isSubscribing: Boolean = true) : PersonneContexteEdocument() {

    /**
     * Copies eight fields from the given person. Because it calls this(), the subscribing flag
     * keeps its default of true.
     */
    constructor(person: PersonneContexteEdocument) : this() {
        this.identifiantPersonne = person.identifiantPersonne
        this.nomDeFamille = person.nomDeFamille
        this.prenom = person.prenom
        this.etatSouscription = person.etatSouscription
        this.autreRepresentantLegalAvecEDoc = person.autreRepresentantLegalAvecEDoc
        this.listClientsBancaires = person.listClientsBancaires
        this.listClientBancairesDeLaPersonne = person.listClientBancairesDeLaPersonne
        this.listContratsDeLaPersonne = person.listContratsDeLaPersonne
    }

    /**
     * The flag is read and written only through this getter and setter pair, since the property
     * itself is private.
     */
    fun setSubscribing(mIsSubscribing: Boolean) {
        this.isSubscribing = mIsSubscribing
    }

    fun isSubscribing(): Boolean {
        return isSubscribing
    }

}
