/*
 * A category node, linked to its parent and children by id.
 */
package fr.lantabex.pulsar.accounts.domain.model

data class Category(val id: Int, val name: String, val parentId: Int?, val childrenId: List<Int>) {

    companion object
}
