package fr.lantabex.pulsar.sdk.domain.digitalcommunication

/**
 * Where the user stands with a notification: not yet seen in the list, seen, or opened (read).
 */
enum class NotificationMessageState(private val value: String, val label: String) {
    NOT_SEEN("NOT_SEEN", "Non vue"),
    SEEN("SEEN", "Vue"),
    READ("READ", "Lue");

    /** The code the server uses for the state. */
    fun toValue(): String = value

    companion object {
        /** An unknown or missing code is a notification not yet seen. */
        fun fromValue(value: String?): NotificationMessageState = values().firstOrNull { it.value == value } ?: NOT_SEEN
    }
}
