/*
 * Masks the middle digits of a card number and restores them from the unmasked number. Both
 * methods strip spaces first and change nothing for numbers of 15 characters or fewer.
 */
package com.melmelin.android.mobilebanking.activities.cloudcard.enrollcard

class CloudCardCardFormat {
    fun maskCard(card: String): String {
        var copyCard = card.replace(" ","")
        if (copyCard.length > 15) {
            // Positions 4 to 11 become underscores, so 1234567812345678 gives 1234________5678.
            copyCard = copyCard.mapIndexed { index, c -> if ((index>3) && (index < 12)) "_" else c.toString() }.joinToString("")
        }
        return copyCard
    }

    fun fillCard(card: String, incompletCard: String): String {
        var copyCard = card.replace(" ","")
        var newCard = incompletCard.replace(" ","")
        val min = Math.min(copyCard.length, newCard.length)
        if (copyCard.length > 15) {
            copyCard = (0 until min ).map {idx ->
                if (newCard[idx] == '_') copyCard[idx] else newCard[idx]
            }.joinToString("")
        }
        return copyCard
    }

    companion object
}
