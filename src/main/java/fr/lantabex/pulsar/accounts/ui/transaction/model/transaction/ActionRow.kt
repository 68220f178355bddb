/*
 * Lists row kinds for an action list. Each kind passes a fixed viewType to the base class: 1202
 * for clickable actions and 0 for headers.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.transaction

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

sealed class ActionRow(val viewType: Int) {

    /**
     * onClick is a lambda, so the generated equals compares it by reference.
     */
    data class ActionUIModel(
            val name: StringFactory,
            val onClick: () -> Unit
    ) : ActionRow(1202)

    data class HeaderUIModel(
            val name: StringFactory
    ) : ActionRow(0)

}
