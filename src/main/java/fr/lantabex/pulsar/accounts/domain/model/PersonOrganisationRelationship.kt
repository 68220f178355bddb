/*
 * Holds a loyalty point balance with an organisation type and an update date, and compares them by
 * value; only the point balance is readable from outside.
 */
package fr.lantabex.pulsar.accounts.domain.model

class PersonOrganisationRelationship(
    private val organisationType : String,
    val loyaltyPoints    : Float,
    private val loyaltyUpdateDate: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonOrganisationRelationship) return false

        if (organisationType != other.organisationType) return false
        // Float compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float hashCode, so equal objects hash equally.
        if (loyaltyPoints.compareTo(other.loyaltyPoints) != 0) return false
        if (loyaltyUpdateDate != other.loyaltyUpdateDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = organisationType.hashCode()
        result = 31 * result + loyaltyPoints.hashCode()
        result = 31 * result + loyaltyUpdateDate.hashCode()
        return result
    }

    override fun toString() = "PersonOrganisationRelationship(organisationType=$organisationType, " +
            "loyaltyPoints=$loyaltyPoints, loyaltyUpdateDate=$loyaltyUpdateDate)"

}
