/*
 * Builds the businessObject value of the Pega URL, a chain of items each shaped
 * "businessObjectType:<code>,businessObjectId:<bankCode>-<id>". build joins a person item, an
 * optional product item and an optional contract item in that order. Each item brings its own
 * leading separator from buildBusinessObject, so only the person item goes without a semicolon. An
 * item is dropped when its id is empty, and the whole chain is dropped when bankCode or personId
 * is empty.
 */
package fr.lantabex.pulsar.insurancesred.domain.pega

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel.RedirectionModelPega
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaBusinessObjectKey
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaBusinessObjectValue
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.joinFactories
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.textFactory

internal class PegaBusinessObjectBuilder(
    private val bankCode: String,
    private val personId: String,
) {

    /**
     * Example : businessObjectType:000,businessObjectId:BANK-PERSON;businessObjectType:004,businessObjectId:BANK-PRODUCT;businessObjectType:001,businessObjectId:BANK-CONTRACT
     * The normalized BO chain is separated by a semicolon and the fields of a BO item are separated by a comma
     */
    fun build(redirectionModelPega: RedirectionModelPega): StringFactory? {
        // The list order fixes the chain order. The product and contract entries may be null when
        // their conditions fail.
        val businessObjects: StringFactory = listOf(
            buildPersonObject(),
            buildProductObject(redirectionModelPega),
            buildContractObject(redirectionModelPega.pegaNavigation.pegaBusinessObjectType, redirectionModelPega.contractId)
        ).joinFactories()
        // The chain is built before this check but is discarded as null when either constructor
        // value is empty, and PegaUrlBuilder then builds no URL.
        return businessObjects.takeIf {
            personId.isNotEmpty() && bankCode.isNotEmpty()
        }
    }

    private fun formatKeyValue(key: PegaBusinessObjectKey, value: String): String = "${key.value}:$value"

    /**
     * Example: businessObjectType:000,businessObjectId:BANK-PERSON
     */
    private fun buildPersonObject(): StringFactory? =
        buildBusinessObject(
            businessObjectType = PegaBusinessObjectValue.PERSON,
            objectId = personId,
            separator = ""
        )

    /**
     * Example: ;businessObjectType:004,businessObjectId:BANK-PRODUCT
     */
    private fun buildProductObject(redirectionModelPega: RedirectionModelPega): StringFactory? =
        buildBusinessObject(
            businessObjectType = PegaBusinessObjectValue.PRODUCT,
            objectId = redirectionModelPega.resolveProductCode(),
        )
            .takeIf {
                // The product item is kept only when the navigation asks for it, even if
                // resolveProductCode gives a non-empty code.
                redirectionModelPega.pegaNavigation.hasProductObjectType
            }

    /**
     * Example: ;businessObjectType:001,businessObjectId:BANK-CONTRACT
     */
    private fun buildContractObject(
        businessObjectType: PegaBusinessObjectValue?,
        contractId: String,
    ): StringFactory? =
        businessObjectType?.let {
            // A null type from the navigation means no contract item at all. Otherwise the item
            // uses whatever type the navigation supplies, which need not be CONTRACT.
            buildBusinessObject(
                businessObjectType = it,
                objectId = contractId,
            )
        }

    /**
     * For bankCode "BANK", objectId "P1", type PRODUCT and the default separator, the text is
     * ";businessObjectType:004,businessObjectId:BANK-P1". An empty objectId gives null.
     */
    private fun buildBusinessObject(
        businessObjectType: PegaBusinessObjectValue,
        objectId: String,
        separator: String = ";",
    ): StringFactory? =
        textFactory(
            text = "$separator${
                formatKeyValue(PegaBusinessObjectKey.BUSINESS_OBJECT_TYPE, businessObjectType.code)
            },${
                formatKeyValue(PegaBusinessObjectKey.BUSINESS_OBJECT_ID, "$bankCode-$objectId")
            }"
        )
            .takeIf { objectId.isNotEmpty() }

}
