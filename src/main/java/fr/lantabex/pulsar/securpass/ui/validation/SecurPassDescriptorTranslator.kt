/*
 * Turns a transaction descriptor and a validation state into localized display text, reading every
 * template from the Android string resources of the given Context. translate picks a branch from
 * the server function type: 3DS fills a template with amount, currency and merchant, CONTELEC
 * selects a message set from the folder type, and OPS dispatches on the operation type to
 * beneficiary or access messages. In the CONTELEC and OPS branches, each of the four states
 * TO_CONFIRM, CONFIRMED, EXPIRED and DENIED chooses its own template, and any other state falls
 * back to the ALREADY_TREATED default text.
 */
package fr.lantabex.pulsar.securpass.ui.validation

import android.content.Context
import fr.lantabex.pulsar.securpass.R
import fr.lantabex.pulsar.securpass.ui.model.SecurPassCaseType
import fr.lantabex.pulsar.securpass.ui.model.SecurPassCreditorType
import fr.lantabex.pulsar.securpass.ui.model.SecurPassFunctionType
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOpsIdType
import fr.lantabex.pulsar.securpass.ui.model.SecurPassOpsType
import fr.lantabex.pulsar.securpass.ui.model.SecurPassStateType

class SecurPassDescriptorTranslator(
        private val context: Context
) {

    // region Private methods

    private fun format3dsMessage(descriptor: SecurPassTransactionDescriptor, type: SecurPassStateType): String {
        return context.getString(
                type.getMessage3ds(), descriptor.amount.toString(), descriptor.currency, descriptor.merchant
        )
    }

    private fun formatOpsBeneficiaryMessage(descriptor: SecurPassTransactionDescriptor, type: SecurPassStateType): String {
        val beneficiaryIban = descriptor.opsIban
        val beneficiaryName = descriptor.opsNumber
        // SIMPLE or COMPLETE decides which template set is used, so templates with fewer
        // placeholders are chosen when the IBAN or name is missing.
        val beneficiaryCase = resolveCreditorType(beneficiaryIban, beneficiaryName)
        return when (type) {
            SecurPassStateType.TO_CONFIRM -> formatWithArguments(
                    beneficiaryCase.getToConfirm(), beneficiaryIban, beneficiaryName, descriptor.country
            )
            SecurPassStateType.CONFIRMED -> formatWithArguments(
                    beneficiaryCase.getConfirmed(), beneficiaryIban, beneficiaryName, descriptor.country
            )
            // Expired and denied messages pass a null country, so formatCountry yields an empty
            // string for the third argument.
            SecurPassStateType.EXPIRED -> formatWithArguments(
                    beneficiaryCase.getExpired(), beneficiaryIban, beneficiaryName, null
            )
            SecurPassStateType.DENIED -> formatWithArguments(
                    beneficiaryCase.getDenied(), beneficiaryIban, beneficiaryName, null
            )
            else -> getDefaultMessage(SecurPassStateType.ALREADY_TREATED)
        }
    }

    private fun formatContelecMessage(descriptor: SecurPassTransactionDescriptor, stateType: SecurPassStateType): String {
        val formattedContelecMessage = descriptor.folderType?.let {
            // Enum valueOf throws IllegalArgumentException unless folderType is exactly a constant
            // name, so unknown server values are not absorbed here.
            val contelecCase = SecurPassCaseType.valueOf(it)
            when (stateType) {
                // Contelec templates take no origin, so the plain getString overload is used.
                SecurPassStateType.TO_CONFIRM -> contelecCase.getToConfirm().getStringWithOrigin(origin = null)
                SecurPassStateType.CONFIRMED -> contelecCase.getConfirmed().getStringWithOrigin(origin = null)
                SecurPassStateType.EXPIRED -> contelecCase.getExpired().getStringWithOrigin(origin = null)
                SecurPassStateType.DENIED -> contelecCase.getDenied().getStringWithOrigin(origin = null)
                else -> getDefaultMessage(SecurPassStateType.ALREADY_TREATED)
            }
        }
        // A null folderType falls back to the default text of the requested state, unlike the else
        // branch, which always uses ALREADY_TREATED.
        return formattedContelecMessage ?: getDefaultMessage(stateType)
    }

    private fun formatOpsAccessMessage(descriptor: SecurPassTransactionDescriptor, stateType: SecurPassStateType): String {
        val formattedOpsAccessMessage = descriptor.opsId?.let {
            // As with folder types, an opsId that matches no constant name makes valueOf throw.
            val opsAccessCase = SecurPassOpsIdType.valueOf(it)
            when (stateType) {
                // The origin is substituted into the template only when the descriptor carries
                // one; otherwise the raw string is returned.
                SecurPassStateType.TO_CONFIRM -> opsAccessCase.toConfirm.getStringWithOrigin(descriptor.origin)
                SecurPassStateType.CONFIRMED -> opsAccessCase.confirmed.getStringWithOrigin(descriptor.origin)
                SecurPassStateType.EXPIRED -> opsAccessCase.expired.getStringWithOrigin(descriptor.origin)
                SecurPassStateType.DENIED -> opsAccessCase.denied.getStringWithOrigin(descriptor.origin)
                else -> getDefaultMessage(SecurPassStateType.ALREADY_TREATED)
            }
        }
        return formattedOpsAccessMessage ?: getDefaultMessage(stateType)
    }

    private fun formatOpsMessage(descriptor: SecurPassTransactionDescriptor, type: SecurPassStateType): String {
        // A null opsType skips valueOf and reaches the else branch, giving the default text for
        // the requested state.
        val opsType = descriptor.opsType?.let { SecurPassOpsType.valueOf(it) }
        val formattedOpsMessage = when (opsType) {
            SecurPassOpsType.OPS_ACTIV_BENEF -> formatOpsBeneficiaryMessage(descriptor, type)
            SecurPassOpsType.OPS_ACCES -> formatOpsAccessMessage(descriptor, type)
            else -> getDefaultMessage(type)
        }
        return formattedOpsMessage ?: getDefaultMessage(type)
    }

    // endregion

    fun translate(descriptor: SecurPassTransactionDescriptor, stateType: SecurPassStateType) =
            when (SecurPassFunctionType.fromServerValue(descriptor.functionType)) {
                // Each branch returns a Pair whose first element is always an empty string and
                // whose second is the formatted message.
                SecurPassFunctionType.TYPE_3DS -> "" to format3dsMessage(descriptor, stateType)
                SecurPassFunctionType.TYPE_CONTELEC -> "" to formatContelecMessage(descriptor, stateType)
                SecurPassFunctionType.TYPE_OPS -> "" to formatOpsMessage(descriptor, stateType)
            }

    // region Private methods

    private fun Int.getStringWithOrigin(origin: String?): String {
        // With no origin the resource is read as is; with one it becomes the single format
        // argument of the resource.
        return if (origin == null) {
            context.getString(this)
        } else {
            context.getString(this, origin)
        }
    }

    private fun resolveCreditorType(beneficiaryIban: String?, beneficiaryName: String?) =
            when {
                // Either value null or empty gives SIMPLE, e.g. IBAN "FR76…" with an empty name
                // still yields SIMPLE; both present gives COMPLETE.
                beneficiaryIban.isNullOrEmpty() || beneficiaryName.isNullOrEmpty() -> SecurPassCreditorType.SIMPLE
                else -> SecurPassCreditorType.COMPLETE
            }

    /**
     * Always passes three arguments in order IBAN, name, country phrase; a template that uses
     * fewer placeholders leaves the extra arguments unused by the formatter.
     */
    private fun formatWithArguments(messageId: Int, beneficiaryIban: String?, beneficiaryName: String?, country: String?) =
            String.format(context.getString(messageId), beneficiaryIban, beneficiaryName, formatCountry(country))

    private fun formatCountry(country: String?): String {
        // A present country is wrapped in its own localized phrase before insertion; a null
        // country becomes an empty string, not "null".
        return country?.let {
            String.format(context.getString(R.string.securpass_add_creditor_country), it)
        } ?: ""
    }

    private fun getDefaultMessage(type: SecurPassStateType): String {
        return context.getString(type.getDefaultMessage())
    }

    // endregion
}
