/*
 * Holds the group of persons the screens work on, and derives subscription views from the group's
 * other persons. personGroup only changes through setPersons.
 */
package fr.lantabex.pulsar.edocumentsred.domain

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.PersonGroup

internal open class EdocumentsPersonUseCase {

    /**
     * lateinit: reading it, or either derived property, before setPersons throws.
     */
    lateinit var personGroup: PersonGroup
        private set

    lateinit var selectedPerson: EdocumentsPerson

    /**
     * Other persons without another legal representative who are subscribed.
     */
    val activePersons: List<EdocumentsPerson>
        get() = personGroup.otherPersons
            .filterNot { it.hasAnotherLegalRepresentativePerson }
            .filter { it.isSubscribed }

    /**
     * True when at least one subscribable other person who has another legal representative is
     * subscribed.
     */
    val hasNotifiedResponsible: Boolean
        get() = personGroup.subscribableOtherPersons
            .filter { it.hasAnotherLegalRepresentativePerson }
            .any { it.isSubscribed }

    /**
     * Each call replaces the whole group.
     */
    fun setPersons(persons: List<EdocumentsPerson>) {
        personGroup = PersonGroup(persons)
    }
}
