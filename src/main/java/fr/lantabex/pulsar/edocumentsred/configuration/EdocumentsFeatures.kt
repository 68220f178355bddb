/*
 * Lists e-document features as configuration keys. Each key has a parameter path and optional
 * title, description, drawable, tag rule and position values. CONTRACTS_FEATURE, DOCUMENT_FEATURE
 * and RIB_IBAN_FEATURE carry display data, and the other constants set only their key.
 */
package fr.lantabex.pulsar.edocumentsred.configuration

import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.sdk.configuration.ConfigurationKey

/**
 * Constants that pass a key plus three nulls keep the tag rule null and the position at 0.
 * RIB_IBAN_FEATURE uses the named position = 1, which skips the tag rule. The set positions are
 * DOCUMENT_FEATURE 0, RIB_IBAN_FEATURE 1 and CONTRACTS_FEATURE 2.
 */
enum class EdocumentsFeatures(
    override val paramKey: String? = null,
    val titleResource: Int? = null,
    val descriptionResource: Int? = null,
    val drawableResource: Int? = null,
    private val tagRule: String? = null,
    val position: Int = 0
) : ConfigurationKey {

    CONTRACTS_FEATURE(
        "RedEdocument/ContractEnabled",
        R.string.d,
        R.string.c,
        R.drawable.g,
        "eDocuments_application_Pageload_edocument:contrats",
        2
    ),
    DOCUMENT_FEATURE(
        "RedEdocument/EdocumentEnabled",
        R.string.e0,
        R.string.d0,
        R.drawable.g,
        "eDocuments_application_Pageload_edocuments",
        0),
    DOCUMENT_FEATURE_NOTIFICATION_FREQUENCY("RedEdocument/NotificationFrequencyEnabled", null, null, null),
    DOCUMENT_FEATURE_INSURANCES("RedEdocument/InsuranceEnabled", null, null, null),
    DOCUMENTS_SYNTHESIS_SUBSCRIPTION_FEATURE("RedEdocument/EdocumentSynthesisWithSubscription", null, null, null),
    RIB_IBAN_FEATURE("RedEdocument/RibIbanEnabled", R.string.n0, R.string.m0, R.drawable.h, position = 1),
    DOCUMENT_MORAL_PERSON("General/EDocumentPro", null, null, null);
}
