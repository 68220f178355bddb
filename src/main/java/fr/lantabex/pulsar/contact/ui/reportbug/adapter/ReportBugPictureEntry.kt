package fr.lantabex.pulsar.contact.ui.reportbug.adapter

import android.net.Uri

/**
 * A slot of the report's pictures: a picked picture, or a free slot to add one.
 */
sealed interface ReportBugPictureEntry

data class ReportBugPicture(val uri: Uri) : ReportBugPictureEntry

object ReportBugPictureAdd : ReportBugPictureEntry
