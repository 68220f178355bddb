/*
 * Links each function type to the string the server uses for it.
 */
package fr.lantabex.pulsar.securpass.ui.model

enum class SecurPassFunctionType(private val serverValue: String?) {

    TYPE_3DS("3DS"),
    TYPE_CONTELEC("CONTELEC"),
    TYPE_OPS("OPS");

    fun getServerValue(): String? = serverValue

    companion object {

        /**
         * Unknown or null values fall back to TYPE_3DS; for example, "OPS" gives TYPE_OPS.
         */
        fun fromServerValue(str: String?): SecurPassFunctionType =
                values().find { it.getServerValue() == str } ?: TYPE_3DS
    }
}
