package fr.lantabex.pulsar.accounts.utils

import java.text.Normalizer

/**
 * Decomposes [string], drops every non-ASCII character (such as diacritics) and returns it in upper case.
 */
fun normalizeToAscii(string: String) =
    Normalizer.normalize(string, Normalizer.Form.NFD)
        .replace("[^\\p{ASCII}]".toRegex(), "")
        .uppercase()
