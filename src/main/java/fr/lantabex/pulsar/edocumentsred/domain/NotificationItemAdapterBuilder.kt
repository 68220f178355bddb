/*
 * Builds the notification-frequency section: a header plus a radio group listing every frequency
 * entry, with the current one preselected. When notifications are inactive, it returns an empty
 * list instead.
 */
package fr.lantabex.pulsar.edocumentsred.domain

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.domain.model.documents.DocumentsNotificationFrequency
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryWith
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

internal fun buildNotificationFrequencyAdapters(
    email: String?,
    currentNotificationFrequency: DocumentsNotificationFrequency?,
    isNotificationActive: Boolean,
    onNotificationClicked: (DocumentsNotificationFrequency) -> Unit
): List<ItemAdapter<*>> {
    val notificationFrequencies: List<DocumentsNotificationFrequency> =
        DocumentsNotificationFrequency.entries
    // indexOfFirst gives -1 when the current frequency is null or not found. That -1 is passed on
    // as the selected index.
    val currentNotificationFrequencyIndex =
        notificationFrequencies.indexOfFirst { it == currentNotificationFrequency }
    val eachDocumentNotificationFrequencyIndex =
        notificationFrequencies.indexOf(DocumentsNotificationFrequency.EACH_DOCUMENT)
    val title = R.string.notification_frequency_title.stringFactory
    // The subtitle includes the email. It is dropped (null) when the email is null or empty, so
    // the header then shows only the title.
    val subTitle = R.string.notification_frequency_subtitle.stringFactoryWith(email)
        .takeUnless { email.isNullOrEmpty() }
    // The adapters are built in every case, and the result is replaced by an empty list when
    // isNotificationActive is false. Each radio label comes from the entry's labelRes.
    return buildRadioButtonAdapters(
        title,
        subTitle,
        notificationFrequencies,
        currentNotificationFrequencyIndex,
        onNotificationClicked,
    ) { it.labelRes.stringFactory }.takeIf { isNotificationActive } ?: listOf()
}
