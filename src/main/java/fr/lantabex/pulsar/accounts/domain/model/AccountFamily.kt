/*
 * Turns a BAPI short typology into an account family: its code picks the type, falling back to
 * AUTRES, and its label becomes the name.
 */
package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi

data class AccountFamily(val type: AccountFamilyType, val name: String?) {

    companion object {

        fun fromShortTypology(shortTypology: ShortTypologyBapi) = AccountFamily(
                type = AccountFamilyType.fromCode(shortTypology.code),
                name = shortTypology.label)
    }
}
