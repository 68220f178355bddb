package com.melmelin.android.mobilebanking.utils

class RiceFieldFormatUtils {
    companion object {

        /**
         * Returns an IBAN string where a space is added to the string every 4 characters
         */
        fun formatIban(ibanCode: String): String {
            var result = ""
            // Loop on count instead of idx to have a one-based loop
            for (i in 1..ibanCode.length){
                result += ibanCode[i-1]
                if (i % 4 == 0 && i < ibanCode.length)
                    result += " "
            }

            return result
        }

        fun joinAddress(address: List<String>): String {
            return if (address.isEmpty()) "" else address.reduce { acc, s -> if(s.length > 1) "$acc\n$s" else acc } + "\n"
        }
    }
}
