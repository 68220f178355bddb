/*
 * Wraps an ordered list of persons, exposing the first one separately along with subscribable
 * subsets computed once at construction. Equality and hashing depend only on the persons list.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model

import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsNotificationFrequency

/**
 * The list must not be empty, because first() throws NoSuchElementException otherwise.
 */
class PersonGroup(val persons: List<EdocumentsPerson>) {

    // The first person of the group provides the shared email and notification frequency
    val firstPerson: EdocumentsPerson = persons.first()
    /**
     * A view over the persons after the first; a group of one person gives an empty list.
     */
    val otherPersons: List<EdocumentsPerson> = persons.subList(1, persons.size)
    val email = firstPerson.email
    val notificationFrequency: DocumentsNotificationFrequency? = firstPerson.notificationFrequency
    val subscribablePersons = persons.filter { it.canBeSubscribed }
    val subscribableOtherPersons = otherPersons.filter { it.canBeSubscribed }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PersonGroup -> false
            persons != other.persons -> false
            else -> true
        }
    }

    override fun hashCode(): Int = persons.hashCode()

    override fun toString(): String = "PersonGroup(persons=$persons)"
}
