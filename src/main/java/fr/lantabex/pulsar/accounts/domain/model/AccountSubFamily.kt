/*
 * Turns a BAPI short typology into an account sub-family: its code picks the type, falling back to
 * UNKNOWN, and its label becomes the name.
 */
package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

data class AccountSubFamily(val type: AccountSubFamilyType, val name: String?) {

    companion object {

        fun fromShortTypology(shortTypology: ShortTypologyBapi) = AccountSubFamily(
                type = AccountSubFamilyType.fromCode(shortTypology.code),
                name = shortTypology.label)
    }
}
