/*
 * Pager pages expose a title resource and ignore search queries unless they override the hook.
 */
package fr.lantabex.pulsar.transfer.ui.pager

interface ListPageFragment {

    val titleId: Int

    fun setSearchQuery(query: String?) {}
}
