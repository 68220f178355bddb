package fr.lantabex.pulsar.sdk.datasource.phonecontact

import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds.Phone
import io.reactivex.Observable

/** The phone's contacts that have a phone number, read from the contacts provider. */
class ContactListResolver(private val contentResolver: ContentResolver) {

    /** Each contact once, with all its numbers, in the order of their names. */
    fun fetchContacts(): Observable<PhoneContact> = Observable.fromCallable {
        val contacts = linkedMapOf<String, PhoneContact>()
        contentResolver.query(
            Phone.CONTENT_URI,
            arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI),
            null, null, Phone.DISPLAY_NAME
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(0) ?: continue
                val number = cursor.getString(2) ?: continue
                val known = contacts[id]
                contacts[id] = known?.copy(phoneNumbers = known.phoneNumbers + number) ?: PhoneContact(
                    contactId = id,
                    name = cursor.getString(1).orEmpty(),
                    phoneNumbers = listOf(number),
                    photoUri = cursor.getString(3)?.let(android.net.Uri::parse)
                )
            }
        }
        contacts.values.toList()
    }.flatMapIterable { it }
}
