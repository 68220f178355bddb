/*
 * Maps a one-letter sex code to its label resource; fromCode falls back to MALE for null or
 * unmatched codes.
 */
package fr.lantabex.pulsar.profilesdk.ui.model

import fr.lantabex.pulsar.profilesdk.R

enum class CivilitySexStatus(val code: String, val description: Int) {
    MALE("M",  R.string.m0),
    FEMALE("F", R.string.l0);

    companion object {
        fun fromCode(code: String?) =
            values().firstOrNull { it.code == code } ?: MALE
    }
}
