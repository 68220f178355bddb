/*
 * Pairs an icon id and a StringFactory title with text content that defaults to empty.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

class InternationalOptionChoiceDetail(
        val icon: Int,
        val title: StringFactory,
        val content: String = ""
)
