package fr.lantabex.pulsar.accounts.ui.transaction.model

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * Information for the last item in the list of categories
 */
data class MoreCategoryUIModel(val message: StringFactory? = null) : CategoryUIModel(1)
