/*
 * Builds the subscription section: a header followed by one switch per subscribable person in the
 * group. Whether a switch is enabled depends on the group's first person, treated as the legal
 * responsible, through one shared rule. The same rule is used again when existing switches are
 * refreshed after that responsible changes.
 */
package fr.lantabex.pulsar.edocumentsred.domain

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.PersonGroup
import fr.lantabex.pulsar.edocumentsred.ui.documents.adapter.SubscriptionSwitchItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionWithSubtitleEntry
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SectionWithSubtitleItemAdapter
import fr.lantabex.pulsar.edocumentsred.ui.documents.settings.adapter.SubscriptionStateEntry
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal fun buildSubscriptionStateAdapters(
    personGroup: PersonGroup,
    onPersonSubscriptionSwitchChange: ((EdocumentsPerson, Boolean) -> Unit)?
): List<ItemAdapter<*>> {
    val title: StringFactory
    val subtitle: StringFactory?
    title = R.string.subscription_state_title.stringFactory
    // The subtitle is shown only when more than one person can subscribe. With one or zero
    // subscribable persons, the header has a title only.
    subtitle = R.string.subscription_state_subtitle.stringFactory
        .takeIf { personGroup.subscribablePersons.size > 1 }
    val sectionWithSubtitle = SectionWithSubtitleEntry(title, subtitle)
    // The header comes first, then the switches in subscribablePersons order.
    return listOf(
        SectionWithSubtitleItemAdapter(sectionWithSubtitle)
    ) + buildSubscriptionSwitchAdapters(
        personGroup, onPersonSubscriptionSwitchChange
    )
}

internal fun buildSubscriptionSwitchAdapters(
    personGroup: PersonGroup,
    onPersonSubscriptionSwitchChange: ((EdocumentsPerson, Boolean) -> Unit)?
): List<SubscriptionSwitchItemAdapter> {
    // Each switch starts checked when its person is subscribed. It is enabled according to
    // isSelfOrResponsible against the group's first person.
    return personGroup.subscribablePersons.map { person ->
        SubscriptionSwitchItemAdapter(
            SubscriptionStateEntry(
                person = person,
                isEnabled = isSelfOrResponsible(
                    person = person, legalResponsible = personGroup.firstPerson
                ),
                isInitiallyChecked = person.isSubscribed,
                onPersonSubscriptionSwitchChange = onPersonSubscriptionSwitchChange
            )
        )
    }
}

/**
 * The responsible's own switch is always enabled. Other switches are enabled only while the
 * responsible is subscribed. For example, if the responsible is unsubscribed, only the
 * responsible's own switch can be toggled.
 */
private fun isSelfOrResponsible(
    person: EdocumentsPerson, legalResponsible: EdocumentsPerson
) = person == legalResponsible || legalResponsible.isSubscribed

/**
 * Recomputes the enabled state against the given responsible. The checked state is read from the
 * person stored in this adapter's model, not from a fresh group.
 */
fun SubscriptionSwitchItemAdapter.updateSubscriptionSwitch(legalResponsible: EdocumentsPerson) {
    val person = model.person
    updateState(
        isEnabled = isSelfOrResponsible(person, legalResponsible),
        isInitiallyChecked = person.isSubscribed
    )
}
