package fr.lantabex.pulsar.accountssdk.utils.extension

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper

/**
 * The icon of a category: the drawable "accounts_ic_category_<id>" when the app has one, a plain
 * badge otherwise (also without a category).
 */
fun Category?.iconRes(resourceWrapper: AndroidResourceWrapper): Int =
    this?.let { resourceWrapper.getDrawableResourceId("accounts_ic_category_${it.id}") } ?: R.drawable.accounts_ic_mia_badge

/**
 * The colour of a category: the colour "accounts_category_<id>" when the app has one, the
 * neutral grey otherwise.
 */
fun Category?.colorRes(resourceWrapper: AndroidResourceWrapper): Int =
    this?.let { resourceWrapper.getColorResourceId("accounts_category_${it.id}") } ?: R.color.g4

/** The category of id [categoryId] in the list; none without an id or a match. */
fun List<Category>.findCategory(categoryId: Int?): Category? = firstOrNull { it.id == categoryId }
