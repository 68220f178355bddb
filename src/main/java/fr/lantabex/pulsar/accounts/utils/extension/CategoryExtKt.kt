/*
 * Maps a possibly null Category to a drawable resource id. It builds names from the category id or
 * its parent id, asks AndroidResourceWrapper for each, and falls back to a fixed drawable when no
 * lookup returns one. The plain variant uses the ic_ prefix and the reverse variants use ic_rev_.
 * A null category, or a null id or parent id, uses 210 in the name.
 */
package fr.lantabex.pulsar.accounts.utils.extension

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper

/**
 * Example: a category with id 5 and parent 2 tries ic_5, then ic_2, then R.drawable.ic_210. A null
 * category tries ic_210 twice.
 */
fun Category?.resolveCategoryIcon(resourceWrapper: AndroidResourceWrapper): Int =
        resourceWrapper.getDrawableResourceId(primaryIconName()) ?: resourceWrapper.getDrawableResourceId(secondaryIconName())
        ?: getIconRes()

/**
 * Unlike the method below, this one tries only the parent-id name, so the category's own id is
 * never used.
 */
fun Category?.resolveReverseCategoryIcon(resourceWrapper: AndroidResourceWrapper): Int =
        resourceWrapper.getDrawableResourceId(reverseSecondaryIconName())
                ?: getReverseIconRes()

fun Category?.resolveCategoryIconWithReverseFallback(resourceWrapper: AndroidResourceWrapper): Int =
        resourceWrapper.getDrawableResourceId(reversePrimaryIconName()) ?: resourceWrapper.getDrawableResourceId(reverseSecondaryIconName())
        ?: getReverseIconRes()

/**
 * A category whose parentId is null never matches, so an id that belongs only to a top-level
 * category gives null.
 */
fun List<Category>.firstChildCategoryOrNull(id: Int?): Category? = firstOrNull { category -> category.id == id && category.parentId != null }

private fun Category?.getPrimaryIconOrDefault(default: Int) = this?.id ?: default

private fun Category?.primaryIconName(): String = "ic_${getPrimaryIconOrDefault(210)}"

private fun Category?.reversePrimaryIconName(): String = "ic_rev_${getPrimaryIconOrDefault(210)}"

private fun Category?.getSecondaryIconOrDefault(default: Int) = this?.parentId ?: default

private fun Category?.secondaryIconName(): String = "ic_${getSecondaryIconOrDefault(210)}"

private fun Category?.reverseSecondaryIconName(): String = "ic_rev_${getSecondaryIconOrDefault(210)}"

fun getIconRes(): Int =
        R.drawable.ic_210

fun getReverseIconRes(): Int =
        R.drawable.ic_rev_210
