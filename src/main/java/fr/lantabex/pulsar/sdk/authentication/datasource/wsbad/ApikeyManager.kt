/*
 * Turns a numeric identifier into an API key string. It zero-pads the identifier to ten digits,
 * adds to each digit the byte at the same position across three offset arrays of three, four and
 * three entries, and concatenates the sums in decimal.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

class ApikeyManager {
    /**
     * generate APIKEY
     *
     * @param key numeric identifier, padded to ten digits
     * @return API Key generated
     */
    fun generateAPIKey(key: String): String {
        
        val OFFSET_PARTIE_1 = byteArrayOf(0x00, 0x00, 0x00)
        val OFFSET_PARTIE_2 = byteArrayOf(0x00, 0x00, 0x00, 0x00)
        val OFFSET_PARTIE_3 = byteArrayOf(0x00, 0x00, 0x00)
        
        // toLong rejects empty or non-numeric input with NumberFormatException, and "42" becomes
        // "0000000042". A negative value puts a minus sign first, which fails the first toInt.
        // With more than ten digits, the extra ones are ignored.
        val servIdStr = String.format("%010d", key.toLong())
        
        val tmpIpsId = intArrayOf(
                servIdStr.substring(0, 1).toInt() + OFFSET_PARTIE_1[0],
                servIdStr.substring(1, 2).toInt() + OFFSET_PARTIE_1[1],
                servIdStr.substring(2, 3).toInt() + OFFSET_PARTIE_1[2],
                servIdStr.substring(3, 4).toInt() + OFFSET_PARTIE_2[0],
                servIdStr.substring(4, 5).toInt() + OFFSET_PARTIE_2[1],
                servIdStr.substring(5, 6).toInt() + OFFSET_PARTIE_2[2],
                servIdStr.substring(6, 7).toInt() + OFFSET_PARTIE_2[3],
                servIdStr.substring(7, 8).toInt() + OFFSET_PARTIE_3[0],
                servIdStr.substring(8, 9).toInt() + OFFSET_PARTIE_3[1],
                servIdStr.substring(9, 10).toInt() + OFFSET_PARTIE_3[2]
                              )
        
        // Each sum is appended in decimal, so a sum outside 0 to 9 adds more than one character;
        // the size given here is only the starting capacity.
        val builder = StringBuilder(tmpIpsId.size)
        for (value in tmpIpsId) {
            builder.append(value)
        }
        
        return builder.toString()
    }
}
