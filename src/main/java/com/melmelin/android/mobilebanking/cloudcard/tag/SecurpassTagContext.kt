/*
 * Holds the Securpass tagging state in a process-wide singleton and attaches it to tags sent
 * through PulsarInitManager's tag manager. Callers set the feature and origin with setTags or
 * setFromTag, and updateUsageContext derives the usage context from a transaction. The send
 * methods read whatever was last stored, so the setters must run first or the tags report a
 * previous flow.
 */
package com.melmelin.android.mobilebanking.cloudcard.tag

import android.content.Context
import com.melmelin.android.mobilebanking.cloudcard.CloudCardParser
import com.melmelin.android.mobilebanking.cloudcard.type.CloudCardEtatTransaction
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager
import morpho.ccmid.sdk.data.Transaction

@Suppress("MemberVisibilityCanBePrivate","SameParameterValue")
object SecurpassTagContext {

    /**
     * Only updateUsageContext writes this, and only sendUsageTag reads it.
     */
    private var usageContextTag     = UsageContextTag.UNKNOWN       // Use for usage
    var featureTag                  = EnrolmentSecurpassFeatureCustomTag.ENROLMENT
        private set
    var fromTag                     = SecurpassFromCustomTag.SETTINGS
        private set

    /* **********
     * Updaters *
     * ********** */

    fun setTags(modality            : EnrolmentSecurpassFeatureCustomTag, from: SecurpassFromCustomTag) {
        featureTag = modality
        fromTag = from
    }

    fun setFromTag(from: SecurpassFromCustomTag){
        fromTag = from
    }

    /* **********
     * Senders *
     * ********** */

    fun sendUsageTag(tag: String, vararg customArguments: Pair<String, String>) {
        // Caller arguments are spread after the fixed contexte and type pairs, so they add keys
        // after those two.
        PulsarInitManager.tagManager.sendTag(
            tag,
            Pair("contexte", usageContextTag.tagValue),
            Pair("type", fromTag.departureTag),
            *customArguments
        )
    }

    fun sendFeatureTag(tag: String, vararg customArguments: Pair<String, String>) {
        PulsarInitManager.tagManager.sendTag(
            tag,
            Pair("fonctionnalite", featureTag.enrolmentTag),
            Pair("provenance", featureTag.marketingDigitalTag),
            Pair("type", fromTag.departureTag),
            *customArguments
        )
    }

    fun updateUsageContext(context: Context, transaction: Transaction?) {
        // The reset comes first, so a null transaction or a null or empty description gives
        // UNKNOWN rather than the previous transaction's context.
        usageContextTag = UsageContextTag.UNKNOWN

        val cloudCardParser = CloudCardParser(context)
        transaction?.description?.let { description ->
            if (description.isNotEmpty()) {
                cloudCardParser.parseTransaction(description, CloudCardEtatTransaction.A_CONFIRMER)
                usageContextTag = findUsageContext(cloudCardParser.functionalType)
            }
        }

    }
}
