package fr.lantabex.pulsar.sdk.ui.utils.text

/**
 * Texts shown for a person and their identifier (written from the settings' contact row).
 */

/** The first letter of the first name and of the last name, in capitals ("Jean Dupont" gives "JD"). */
fun getInitials(firstName: String, lastName: String): String =
    listOf(firstName, lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }.joinToString("")

/** The first name then the last name, one space between them. */
fun getFullName(firstName: String, lastName: String): String =
    listOf(firstName.trim(), lastName.trim()).filter { it.isNotEmpty() }.joinToString(" ")

/** The identifier in groups of four characters ("1234567890" gives "1234 5678 90"). */
fun formatIdentifier(identifier: String): String =
    identifier.filterNot { it.isWhitespace() }.chunked(4).joinToString(" ")

/** The identifier's arguments for a screen reader: one, its characters read one by one. */
fun identifierAccessibilityArgs(identifier: String): Array<String> =
    arrayOf(identifier.filterNot { it.isWhitespace() }.toList().joinToString(" "))
