package fr.lantabex.pulsar.contact.domain.usecase.reportbug

import android.net.Uri

/**
 * Keeps the bug report while the user goes through its screens: the description and the pictures.
 */
class ReportBugUseCase {

    private var description: String = ""

    private var pictures: List<Uri> = emptyList()

    fun saveIssueDescription(description: String, pictures: List<Uri>) {
        this.description = description
        // A copy: the screen goes on changing its own list.
        this.pictures = pictures.toList()
    }
}
