package unnamed

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The kind of product that a reported transaction belongs to (account, savings, card...), by its
 * displayed name.
 */
data class AccountType(val name: StringFactory)
