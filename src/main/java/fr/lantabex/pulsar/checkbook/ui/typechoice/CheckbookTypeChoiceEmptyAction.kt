/*
 * Offers a callback that does nothing when called.
 */
package fr.lantabex.pulsar.checkbook.ui.typechoice

internal object CheckbookTypeChoiceEmptyAction {

    fun emptyAction() {
        // No action
    }
}
