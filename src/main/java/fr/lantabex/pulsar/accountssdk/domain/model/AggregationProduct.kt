/*
 * Models what an external bank's connection holds as a sealed pair: accounts carry a family, a
 * business type and a balance, and cards point at their account through cardAccountId. The shared
 * abstract members let code treat either kind alike, and an exhaustive when over the class must
 * cover both subclasses.
 */
package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.accounts.domain.model.AccountFamilyType
import fr.lantabex.pulsar.comm.meniga.AccountBusinessTypeCode
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

/** An account or a card that an external bank's connection holds. */
sealed class AggregationProduct {
    abstract val identifier: String
    abstract val name: String?
    abstract val accountExists: Boolean
    abstract val accountTypeId: Int?

    data class AggregationAccount(
        override val identifier: String,
        override val name: String?,
        override val accountExists: Boolean,
        override val accountTypeId: Int?,
        val familyType: AccountFamilyType?,
        val businessTypeCode: AccountBusinessTypeCode?,
        val balance: Amount?
    ) : AggregationProduct()

    data class AggregationCard(
        override val identifier: String,
        override val name: String?,
        override val accountExists: Boolean,
        override val accountTypeId: Int?,
        val cardAccountId: String?
    ) : AggregationProduct()
}
