/*
 * Holds a merchant's optional id, name and address together with how the payment took place, and
 * compares them by value.
 */
package fr.lantabex.pulsar.accounts.domain.model

class Merchant(
        val id            : Int?,
        val name          : String?,
        val address       : Address?,
        val paymentLocationType: PaymentLocationType
) {
    /**
     * Two merchants are equal only when all four fields match, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Merchant) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (address != other.address) return false
        if (paymentLocationType != other.paymentLocationType) return false

        return true
    }

    /**
     * Uses the same four fields as equals, with null fields counting as 0, so equal merchants hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + paymentLocationType.hashCode()
        return result
    }

    override fun toString() =
        "Merchant(id=$id, name=$name, address=$address, paymentLocationType=$paymentLocationType)"

}
