/*
 * Defines the three notification frequencies a user can choose. Each entry ties a local id, the
 * name exchanged with the web service, a string resource label and a tag rule string, and
 * fromWebServiceName maps a service name back to its entry.
 */
package fr.lantabex.pulsar.edocumentsred.domain.model.documents

import androidx.annotation.StringRes
import fr.lantabex.pulsar.edocumentsred.R

enum class DocumentsNotificationFrequency(
    val id: String,
    val webServiceName: String,
    @StringRes val labelRes: Int,
    val tagRule: String
) {
    EACH_DOCUMENT(
        id = "1",
        webServiceName = "EACH_DOCUMENT",
        labelRes = R.string.y,
        tagRule = "eDocuments_application_Clickevent_edocuments:titulairedesedocuments_achaquefois"
    ),

    ONCE_A_DAY(
        id = "2",
        webServiceName = "ONCE_A_DAY",
        labelRes = R.string.A,
        tagRule = "eDocuments_application_Clickevent_edocuments:titulairedesedocuments_unefoisparjour"
    ),

    ONCE_A_WEEK(
        id = "3",
        webServiceName = "ONCE_A_WEEK",
        labelRes = R.string.B,
        tagRule = "eDocuments_application_Clickevent_edocuments:titulairedesedocuments_unefoisparsemaine"
    )
}

/**
 * Matches webServiceName exactly and is case-sensitive, so any unknown name gives null; for
 * example, "once_a_day" returns null while "ONCE_A_DAY" returns ONCE_A_DAY.
 */
fun fromWebServiceName(notificationFrequencyName: String): DocumentsNotificationFrequency? {
    return DocumentsNotificationFrequency.entries
        .firstOrNull { it.webServiceName == notificationFrequencyName }
}
