package fr.lantabex.pulsar.accounts.domain.model

/**
 * One field of a bank's sign-in form for aggregation, as the personal finance server describes it.
 */
data class AggregationField(
    val name: String?,
    val displayName: String?,
    val regularExpression: String?,
    val minLength: Int?,
    val maxLength: Int?,
    val isPassword: Boolean?,
    val isHidden: Boolean?,
    val isDropDown: Boolean?,
    val dropDownValues: String?,
    val parentId: String?,
    val canSave: Boolean?,
    val isEncrypted: Boolean?,
    val isIdentity: Boolean?,
    val authenticationUrl: Boolean?
)
