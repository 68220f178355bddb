package fr.lantabex.pulsar.transfer.ui.utils.formatter.iban

class IbanOwnerUtils {

    /**
     * List order decides which title wins, because the first title contained anywhere in the text
     * is used. "MLLE" must stay before "ML".
     */
    private val titles = listOf(
        "MR", "MME", "MM", "MLLE", "ML", "M "
    )

    /**
     * returns the text starting at the first known title, or an empty string if there is none
     */
    fun normalizeOwnerName(item: String): String {
        val titleFound = titles.firstOrNull { item.contains(it) }
        return if (titleFound == null) "" else titleFound + item.substringAfter(titleFound)
    }

    fun hasTitle(item: String) = titles.any { item.contains(it) }
}
