/*
 * Flattens categories into one list of domain categories. Most categories map to one entry each,
 * but a top-level category with a non-empty otherCategoryName yields two entries.
 */
package fr.lantabex.pulsar.accounts.datasource.mappers.category

import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.sdk.datasource.meniga.model.category.CategoriesMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.category.CategoryMeniga

fun CategoriesMeniga.toDomain() =
    data.flatMap { it.toDomain() }

fun CategoryMeniga.toDomain(): List<Category> {
    val isGroup = parentCategoryId == null && !otherCategoryName.isNullOrEmpty()

    return mutableListOf<Category>().also {
        val childIds = children.map { child -> child.id }
        if (isGroup) {
            // The group lists its own id among its children; for example, id 5 with children 7 and
            // 8 gets [7, 8, 5].
            it.add(Category(id, name, parentCategoryId, childIds + id))
            // This second entry shares id 5, has itself as parent, and takes the other name.
            it.add(Category(id, otherCategoryName.orEmpty(), id, listOf()))
        } else {
            it.add(Category(id, name, parentCategoryId, childIds))
        }
    }
}
