package fr.lantabex.pulsar.sdk.datasource.phonecontact

import android.graphics.Bitmap
import android.net.Uri

/** A contact of the phone's address book, with its phone numbers and its photo when it has one. */
data class PhoneContact(
    val contactId: String,
    val name: String,
    val phoneNumbers: List<String>,
    val photoUri: Uri? = null,
    val photo: Bitmap? = null
)
