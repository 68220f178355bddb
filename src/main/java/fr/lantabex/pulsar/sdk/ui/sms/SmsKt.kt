package fr.lantabex.pulsar.sdk.ui.sms

/**
 * The one-time code of an SMS: its first group of 4 to 8 digits, or null when there is none.
 */
fun String.extractOtpCode(): String? = Regex("(?<!\\d)\\d{4,8}(?!\\d)").find(this)?.value
