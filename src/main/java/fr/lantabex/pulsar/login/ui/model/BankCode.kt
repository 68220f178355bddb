/*
 * Maps a user identifier to a five-digit code by looking it up in a fixed table. The key must
 * match the whole identifier, ignoring case. For example, both "e" and "E" give "16807". Because
 * the match is exact, "2" and "21" are separate keys, and "21" gives "43199". mapOf keeps
 * insertion order, so "first matching" follows the order in which the table is written. Any
 * identifier not in the table, including an empty one, gives an empty string.
 */
package fr.lantabex.pulsar.login.ui.model

private val BANK_CODES = mapOf(
    "84" to "11315", "13" to "11315",
    "20" to "11425", "98" to "11425", "05" to "11425", "76" to "11425",
    "31" to "13135", "00" to "13135",
    "43" to "13485", "34" to "13485",
    "22" to "14445", "55" to "14445", "11" to "14445", "44" to "14445",
    "36" to "14505", "90" to "14505", "37" to "14505", "45" to "14505",
    "50" to "16275", "60" to "16275", "23" to "16275", "24" to "16275", "62" to "16275", "80" to "16275", "59" to "16275",
    "66" to "18315", "06" to "18315",
    "30" to "18715", "87" to "18715",
    "77" to "12135", "88" to "12135",
    "71" to "12579", "26" to "12579",
    "40" to "13335", "79" to "13335", "93" to "13335", "86" to "13335", "64" to "13335", "03" to "13335",
    "08" to "13825", "01" to "13825",
    "18" to "14265", "19" to "14265",
    "57" to "15135", "51" to "15135", "54" to "15135", "09" to "15135", "17" to "15135", "02" to "15135",
    "95" to "17515", "16" to "17515", "10" to "17515", "14" to "17515", "75" to "17515", "15" to "17515",
    "27" to "62108",
    "68" to "12548", "67" to "12548",
    "29" to "13798", "28" to "13798",
    "70" to "30051", "69" to "30051",
    "52" to "30258", "25" to "30258",
    "46" to "42559", "42" to "42559",
    "21" to "43199", "12" to "43199",
    "2" to "10807",
    "3" to "16807", "E" to "16807", "F" to "16807",
    "C" to "10207",
    "S" to "10548",
    "1" to "11307",
    "8" to "18707",
    "J" to "13507",
    "P" to "16607", "5" to "16607", "A" to "16607", "4" to "16607",
    "D" to "13807", "B" to "13807", "W" to "13807", "Z" to "13807",
    "G" to "14607", "I" to "14607", "V" to "14607",
    "M" to "10907",
    "N" to "14707",
    "Q" to "17807",
    "T" to "17169"
)

// Returns the bank code of the first matching key, or an empty string when none matches.
fun getBankCode(userId: String) = BANK_CODES.entries.firstOrNull { userId.equals(it.key, true) }?.value ?: ""
