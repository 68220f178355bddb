/*
 * Keeps a mutable selection of persons next to the inherited person group and rebuilds that group
 * after subscription or notification changes. Each change builds a new list and passes it to
 * setPersons, so personGroup must already be set before these methods run.
 */
package fr.lantabex.pulsar.edocumentsred.domain

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsNotificationFrequency
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsSubscriptionState

internal class DocumentsPersonUseCase : EdocumentsPersonUseCase() {

    private val selectedPersons = mutableListOf<EdocumentsPerson>()

    fun cancelSubscriptions(persons: List<EdocumentsPerson>) {
        // Keeps the group's order. Group members found in persons are replaced by CANCELED copies,
        // and the others are kept as they are. Persons that are not in the group are ignored.
        val updatedPersons = personGroup.persons.map { person ->
            person.takeUnless { person in persons }
                ?: person.copy(subscriptionState = DocumentsSubscriptionState.CANCELED)
        }
        setPersons(updatedPersons)
    }

    fun clearSelection() = selectedPersons.clear()

    /**
     * Returns a snapshot, so later changes to the selection do not reach callers.
     */
    fun getSelectedPersons(): List<EdocumentsPerson> = selectedPersons.toList()

    fun setSelectedPersons(vararg persons: EdocumentsPerson) {
        with(selectedPersons) {
            clear()
            addAll(persons)
        }
    }

    fun updateNotificationFrequency(selectedFrequency: DocumentsNotificationFrequency) {
        val updatedPerson = personGroup.firstPerson.copy(notificationFrequency = selectedFrequency)
        // The updated first person is placed ahead of otherPersons, and the group is rebuilt from
        // that list.
        setPersons(listOf(updatedPerson).plus(personGroup.otherPersons))
    }
}
